package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Describes the user's own room: title, poster, rid, status, game tag, and a numeric tag with its
 * name, background and new name. The title and poster each exist twice, as
 * mobilelivetitle/phonehallposter and as mobile_live_title/phone_hall_poster. These are separate
 * fields with separate accessors, and nothing copies one into the other, so a reader must use the
 * pair that was actually filled.
 */
public class MyRoomEntity extends BaseEntity {

    private String mobilelivetitle;
    private String phonehallposter;
    /**
     * rid and status are strings here, while FollowBean and RoomInfo hold rid as an int.
     */
    private String rid;
    private String status;
    private String gameTag;
    /**
     * tag is an int, and tag_name, tag_background and tag_new_name are independent strings;
     * nothing here links them to the value of tag.
     */
    private int tag;
    private String tag_name;
    private String tag_background;
    private String tag_new_name;

    /**
     * These fields hold the same kind of data as phonehallposter and mobilelivetitle but are
     * stored apart from them.
     */
    private String phone_hall_poster;
    private String mobile_live_title;

    public String getTag_new_name() {
        return tag_new_name;
    }

    public void setTag_new_name(String tag_new_name) {
        this.tag_new_name = tag_new_name;
    }

    public String getTag_background() {
        return tag_background;
    }

    public void setTag_background(String tag_background) {
        this.tag_background = tag_background;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGameTag() {
        return gameTag;
    }

    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getMobilelivetitle() {
        return mobilelivetitle;
    }

    public void setMobilelivetitle(String mobilelivetitle) {
        this.mobilelivetitle = mobilelivetitle;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public void setPhonehallposter(String phonehallposter) {
        this.phonehallposter = phonehallposter;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public void setPhone_hall_poster(String phone_hall_poster) {
        this.phone_hall_poster = phone_hall_poster;
    }

    public String getMobile_live_title() {
        return mobile_live_title;
    }

    public void setMobile_live_title(String mobile_live_title) {
        this.mobile_live_title = mobile_live_title;
    }
}
