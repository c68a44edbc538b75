/*
 * Data holder for a customer-service contact: a nickname, a uid, an array of service account
 * strings and a public useNewSkin flag. Two getter and setter pairs, differing only in the case of
 * "name", both reach the same nickname field.
 */
package com.normemex.voice.common.data.model;

public class CustomerServiceEntity extends BaseEntity {
    private String nickname;
    private String uid;
    private String[] serviceQQ;
    /**
     * Public with no accessors, so callers read and write it directly. It is 0 when never set.
     */
    public int useNewSkin;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public String[] getServiceQQ() {
        return serviceQQ;
    }

    public void setServiceQQ(String[] serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    /**
     * Same field as getNickname. Either spelling returns the same value.
     */
    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
