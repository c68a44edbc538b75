/*
 * Holds one video gift resource (gift id, added time as a long, name and resource type) with a
 * getter and setter for each.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class VideoGiftResourceBean extends BaseEntity {

    private int gid;
    private long addtime;
    private String name;
    private int restype;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    /**
     * toString prints gid under the label giftId and leaves out name and restype, so logs show
     * only the id and the time.
     */
    @Override
    public String toString() {
        return "VideoGiftResourceBean{" +
                "giftId=" + gid +
                ", addtime=" + addtime +
                '}';
    }
}
