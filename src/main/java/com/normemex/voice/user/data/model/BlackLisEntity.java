/*
 * Holds one block-list user as loaded: uid, nickname, avatar, signature, sex as a string and age,
 * exposed through getters only.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One user of the block list (sex "1" = male).
 */
public class BlackLisEntity extends BaseEntity {
    private String uid;
    private String nickname;
    private String headimage;
    private String signature;
    private String sex;
    /**
     * An int, so it reads 0 when never set.
     */
    private int age;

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

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }
}
