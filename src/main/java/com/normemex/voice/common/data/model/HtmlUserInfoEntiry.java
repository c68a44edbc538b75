package com.normemex.voice.common.data.model;

/**
 * The signed-in user's data handed to H5 pages through the JS bridge (serialised to JSON as is).
 * status is 200 when a user is signed in, 4001 when not; rid is -1 for a user without a room.
 */
public class HtmlUserInfoEntiry extends BaseEntity {
    /**
     * Serialised as is, so field names are the JSON keys the H5 page reads; renaming a field
     * changes them.
     */
    private int status;
    private String token;
    private String nickName;
    private long uid;
    /**
     * -1 marks a user without a room; getRid is the one getter, so callers can check for it.
     */
    private long rid;
    private String credit;
    private String roomID;
    private String shuMeiDeviceId;
    private long wealth;
    private String imei;
    private int os;
    private String versionName;
    private int versionCode;

    /**
     * Only setters: the object is filled field by field and then serialised.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setShuMeiDeviceId(String shuMeiDeviceId) {
        this.shuMeiDeviceId = shuMeiDeviceId;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
