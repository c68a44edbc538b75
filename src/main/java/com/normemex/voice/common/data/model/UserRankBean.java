/*
 * Flat record for one entry of a ranked list. It holds user identity fields, level and experience
 * numbers, badge and time strings, and a rank position, each exposed through a getter and setter
 * that add no logic. No field has an initializer, so anything not set stays null for Strings or 0
 * for ints.
 */
package com.normemex.voice.common.data.model;

public class UserRankBean extends BaseEntity {


    /**
     * is_expire and is_spo are Strings, not ints or booleans, so any check on them compares text.
     */
    private String is_expire;
    private String expire_str;
    private String is_spo;
    /**
     * Has its own uid field, independent of UserEntity. This class defines no equals or hashCode
     * of its own.
     */
    private String uid;
    private String headimage;
    private String nickname;
    private int love_level;
    private String badge_title;
    /**
     * start_time and start_str are independent strings, and so is expire_str. Nothing here derives
     * one from another.
     */
    private String start_time;
    private String start_str;
    private int exper;
    private String str;
    /**
     * A plain int, so a rank that was never set reads as 0, the same as an explicit 0.
     */
    private int rank_num;

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }

    public String getExpire_str() {
        return expire_str;
    }

    public void setExpire_str(String expire_str) {
        this.expire_str = expire_str;
    }

    public String getIs_spo() {
        return is_spo;
    }

    public void setIs_spo(String is_spo) {
        this.is_spo = is_spo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLove_level() {
        return love_level;
    }

    public void setLove_level(int love_level) {
        this.love_level = love_level;
    }

    public String getBadge_title() {
        return badge_title;
    }

    public void setBadge_title(String badge_title) {
        this.badge_title = badge_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_str() {
        return start_str;
    }

    public void setStart_str(String start_str) {
        this.start_str = start_str;
    }

    public int getExper() {
        return exper;
    }

    public void setExper(int exper) {
        this.exper = exper;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getRank_num() {
        return rank_num;
    }

    public void setRank_num(int rank_num) {
        this.rank_num = rank_num;
    }
}
