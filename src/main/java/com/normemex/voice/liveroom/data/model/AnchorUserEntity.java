/*
 * Holds one user's profile for the list, exposed through getters only.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One new user listed for an anchor to chat with (sex 1 = male, status 1 = online).
 */
public class AnchorUserEntity extends BaseEntity {
    /**
     * uid is text, not a number.
     */
    private String uid;
    private String nickname;
    private String headimage;
    private String signature;
    private String constellation;
    /**
     * age, sex and status are primitives, so an absent value reads as 0, which is neither male nor
     * online.
     */
    private int age;
    private int sex;
    private int status;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getSignature() {
        return signature;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }
}
