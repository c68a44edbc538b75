/*
 * Holds an end time and two user ids as a plain BaseEntity data holder with no logic; both ids are
 * Strings, so no numeric parsing or range check happens here.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class GuardBuyTrueEntity extends BaseEntity {

    private long endtime;
    private String love_uid;
    private String uid;

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getLove_uid() {
        return love_uid;
    }

    public void setLove_uid(String love_uid) {
        this.love_uid = love_uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
