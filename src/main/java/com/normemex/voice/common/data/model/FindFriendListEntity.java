/*
 * Read-only holder of one user's profile card values. It exposes each field through a getter and
 * has no setters or logic of its own, so everything it returns is whatever was put into its fields
 * when the object was filled.
 */
package com.normemex.voice.common.data.model;

import java.util.List;

/**
 * One find-friend card: a user's profile summary. sex is "1" for male.
 */
public class FindFriendListEntity extends BaseEntity {
    private String nickname;
    private String headimage500;
    private String signature;
    private String sex;
    private String province;
    private int age;
    private int user_status;
    private List<String> user_hobby_label;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage500() {
        return headimage500;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public int getAge() {
        return age;
    }

    public int getUser_status() {
        return user_status;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it show in this
     * entity.
     */
    public List<String> getUser_hobby_label() {
        return user_hobby_label;
    }
}
