package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Describes one user in a mutual-follow list: id, nickname, avatar, signature, sex, age and
 * is_invite. It also holds a checked flag, the only field with a setter. toString prints all eight
 * fields.
 */
public class MutualFollowBean extends BaseEntity {

    private String uid;
    private String nickname;
    private String headimage;
    /**
     * checked starts false and changes only through setChecked.
     */
    private boolean checked;
    private String signature;
    /**
     * sex is a String here, while HomeViewerEntity holds sex as an int.
     */
    private String sex;
    private int age;
    private int is_invite;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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

    public int getIs_invite() {
        return is_invite;
    }

    @Override
    public String toString() {
        return "MutualFollowBean{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", checked=" + checked +
                ", signature='" + signature + '\'' +
                ", sex='" + sex + '\'' +
                ", age=" + age +
                ", is_invite=" + is_invite +
                '}';
    }
}
