/*
 * Data holder pairing a user uid with a love_uid and an endtime. Its accessors only copy values in
 * and out.
 */
package com.normemex.voice.common.data.model;

public class BuyTrueLoveEntity extends BaseEntity {
    private String uid;
    private String love_uid;
    /**
     * Held as a long, so values beyond the int range fit. No unit is fixed here.
     */
    private long endtime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLove_uid() {
        return love_uid;
    }

    public void setLove_uid(String love_uid) {
        this.love_uid = love_uid;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
