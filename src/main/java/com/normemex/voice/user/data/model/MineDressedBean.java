package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/**
 * Holds a user's dressed state: profile fields, a frame id, a car id and image, an image URL and a
 * list of badge strings. isNewUser and isHost turn the int codes is_new_user and identity into
 * booleans by exact match, and toString prints the fields for logging.
 */
public class MineDressedBean extends BaseEntity {

    private String uid;
    private int level;
    private int identity;
    private String nickname;
    private String headimage;
    /**
     * id is exposed through getFrameId and appears as frameId in toString; there is no getter
     * named getId.
     */
    private int id;
    private int is_new_user;
    private int car_id;
    private String car_img;
    private String img_url;

    /**
     * badge_list is the only collection here and, with the car fields, one of the few fields that
     * have a setter.
     */
    private List<String> badge_list;


    public String getUid() {
        return uid;
    }

    public int getLevel() {
        return level;
    }

    public int getIdentity() {
        return identity;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getFrameId() {
        return id;
    }

    public List<String> getBadge_list() {
        return badge_list;
    }

    public void setBadge_list(List<String> badge_list) {
        this.badge_list = badge_list;
    }

    /**
     * Only the exact value 1 counts: 0, 2 or -1 all give false.
     */
    public boolean isNewUser() {
        return is_new_user == 1;
    }

    /**
     * True only when identity is exactly 2; any other value, such as 1 or 3, gives false.
     */
    public boolean isHost() {
        return identity == 2;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    @Override
    public String toString() {
        return "MineDressedBean{" +
                "uid='" + uid + '\'' +
                ", level=" + level +
                ", identity=" + identity +
                ", nickname='" + nickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", frameId=" + id +
                ", is_new_user=" + is_new_user +
                ", car_id=" + car_id +
                ", img_url='" + img_url + '\'' +
                ", badge_list=" + badge_list +
                '}';
    }
}
