/*
 * Holds VIP seat values: my_money and vip_money as longs, plus vip_uid, nickname, head image and
 * end times, all through plain accessors. RoomInfoEntity keeps one of these in vipInfo.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class RoomVipSeatEntity extends BaseEntity {
    private long my_money;

    public long getMy_money() {
        return my_money;
    }

    public void setMy_money(long my_money) {
        this.my_money = my_money;
    }

    public long getVip_money() {
        return vip_money;
    }

    public void setVip_money(long vip_money) {
        this.vip_money = vip_money;
    }

    public int getVip_uid() {
        return vip_uid;
    }

    public void setVip_uid(int vip_uid) {
        this.vip_uid = vip_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    private long vip_money;
    private int vip_uid;
    private String nickname;
    private String headimage;
    /**
     * end_time (an int) and endTime (a long) are two independent fields with their own accessors.
     * Setting one leaves the other at its old value, so readers must know which one was filled.
     */
    private int end_time;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private long endTime;

}
