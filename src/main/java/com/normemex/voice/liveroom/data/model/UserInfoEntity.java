/*
 * Extends UserEntity with int counters and flags for gifts, follows, is_love and is_banspeek. Each
 * has a plain getter and setter, and none is derived from another.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.UserEntity;

public class UserInfoEntity extends UserEntity {

    private int noble_entrance;
    private int gift_total;
    private int get_gift;
    private int is_love;
    private int love_fans;
    private int follow_num;
    private int is_banspeek;
    /**
     * followNum and follow_num are separate fields that are set and read independently. Setting
     * one leaves the other unchanged, so code must read the one its source actually fills.
     */
    private int followNum;

    public int getIs_love() {
        return is_love;
    }

    public void setIs_love(int is_love) {
        this.is_love = is_love;
    }

    public int getGet_gift() {
        return get_gift;
    }

    public void setGet_gift(int get_gift) {
        this.get_gift = get_gift;
    }

    public int getGift_total() {
        return gift_total;
    }

    public void setGift_total(int gift_total) {
        this.gift_total = gift_total;
    }

    public int getLove_fans() {
        return love_fans;
    }

    public void setLove_fans(int love_fans) {
        this.love_fans = love_fans;
    }

    public int getNoble_entrance() {
        return noble_entrance;
    }

    public void setNoble_entrance(int noble_entrance) {
        this.noble_entrance = noble_entrance;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getIs_banspeek() {
        return is_banspeek;
    }

    public void setIs_banspeek(int is_banspeek) {
        this.is_banspeek = is_banspeek;
    }

    /**
     * Returns the same followNum value as getFollowNum. Its result is an int despite the is
     * prefix, which bean-style tools reserve for boolean properties.
     */
    public int isFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }
}
