/*
 * Holds the profile data of a post's author behind getters only; nothing here computes or checks
 * values.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The author of a feed post: profile summary, noble state and the room they are in.
 */
public class DynamicInfoEntity extends BaseEntity {
    private String uid;
    private String nickname;
    private String headimage;
    private String address;
    private int age;
    /**
     * sex is an int here, while BlackLisEntity keeps sex as a String, so the two can't be compared
     * directly.
     */
    private int sex;
    private int identity;
    private int noble_id;
    private int stealth;
    private int room_type;
    private int user_track_rid;
    /**
     * Like the int fields, which read 0 when never set, inRoom reads false when never set.
     */
    private boolean inRoom;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getIdentity() {
        return identity;
    }

    public int getNoble_id() {
        return noble_id;
    }

    public int getStealth() {
        return stealth;
    }

    public int getRoom_type() {
        return room_type;
    }

    public int getUser_track_rid() {
        return user_track_rid;
    }

    public boolean isInRoom() {
        return inRoom;
    }
}
