/*
 * Pairs two RedPackBean batches, truelove and welfare, each with its own type, time and entry
 * list, behind plain accessors.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class RoomRedPackEntity extends BaseEntity {
    public RedPackBean getTruelove() {
        return truelove;
    }

    public void setTruelove(RedPackBean truelove) {
        this.truelove = truelove;
    }

    public RedPackBean getWelfare() {
        return welfare;
    }

    public void setWelfare(RedPackBean welfare) {
        this.welfare = welfare;
    }

    /**
     * Either may be null, in which case toString prints null for it.
     */
    private RedPackBean truelove;
    private RedPackBean welfare;

    @Override
    public String toString() {
        return "RoomRedPackEntity{" +
                "truelove=" + truelove +
                ", welfare=" + welfare +
                '}';
    }
}
