/*
 * Holds a game status record keyed by rid: end and luck times as longs plus an int outcome code,
 * with plain getters and setters.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class GameStatusEntity extends BaseEntity {

    private String rid;
    private long endtime;
    private long lucktime;
    /**
     * The unset default 0 is none of the listed codes, so a status that was never filled reads as
     * none of them.
     */
    private int isluck;//1中奖  -1可能 -2不中

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public long getLucktime() {
        return lucktime;
    }

    public void setLucktime(long lucktime) {
        this.lucktime = lucktime;
    }

    public int getIsluck() {
        return isluck;
    }

    public void setIsluck(int isluck) {
        this.isluck = isluck;
    }
}
