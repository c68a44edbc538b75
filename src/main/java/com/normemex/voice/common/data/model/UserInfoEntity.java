/*
 * Adds profile counters and flags on top of UserEntity, such as visit, friend, gift and follower
 * counts, a love flag and a noble expiry string. Each is exposed through a getter and setter with
 * no extra logic. Equality is still inherited from UserEntity, so a UserInfoEntity only equals
 * another UserInfoEntity with the same uid.
 */
package com.normemex.voice.common.data.model;

public class UserInfoEntity extends UserEntity {


    private int access_count;
    /**
     * Kept as text, and nothing here parses it into a date or time.
     */
    private String noble_expire;
    private int friend_count;
    private int is_love;
    private int get_gift;
    private int gift_total;
    private int love_fans; //我的粉丝
    private int noble_entrance;
    /**
     * followNum and follow_num further down are separate fields with separate JSON keys. Setting
     * one leaves the other unchanged.
     */
    private int followNum;

    public int getAccess_count() {
        return access_count;
    }

    public void setAccess_count(int access_count) {
        this.access_count = access_count;
    }

    public String getNoble_expire() {
        return noble_expire;
    }

    public void setNoble_expire(String noble_expire) {
        this.noble_expire = noble_expire;
    }

    public int getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(int friend_count) {
        this.friend_count = friend_count;
    }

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

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    private int follow_num;

    /**
     * A raw int with no boolean helper, so callers read it through getIs_banspeek and compare the
     * value themselves.
     */
    private int is_banspeek;


    public int getIs_banspeek() {
        return is_banspeek;
    }

    public void setIs_banspeek(int is_banspeek) {
        this.is_banspeek = is_banspeek;
    }

    /**
     * Returns the same int as getFollowNum despite the is prefix. Nothing here turns it into true
     * or false.
     */
    public int isFollowNum() {
        return followNum;
    }




}
