/*
 * Holds one red pack result: a coin amount, a true-love flag, a long time value and the
 * RedPackBean.DataBean record it refers to, each through plain accessors.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class RedPackDetail extends BaseEntity {
    private int coin;
    private boolean istruelove;
    private long time;
    /**
     * Uses the same DataBean type as the RedPackBean lists and stays null until setInfo is called.
     */
    private RedPackBean.DataBean info;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * A boolean getter with a get prefix rather than is.
     */
    public boolean getIstruelove() {
        return istruelove;
    }

    public void setIstruelove(boolean istruelove) {
        this.istruelove = istruelove;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public RedPackBean.DataBean getInfo() {
        return info;
    }

    public void setInfo(RedPackBean.DataBean info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "RedPackDetail{" +
                ", coin=" + coin +
                ", istruelove=" + istruelove +
                ", time=" + time +
                ", info=" + info +
                '}';
    }
}
