/*
 * Holds one user entry of a charm listing: uid, name, head image, price, avatar frame and levels.
 * Only avatar_frame and frame_ratio have setters; the other fields have getters only, so they keep
 * Java defaults (0 or null) unless filled without these methods.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class CharmEntity extends BaseEntity {

    private int uid;
    private String nickname;
    private String headimage;
    private String price;
    private String avatar_frame;//头像框地址
    private int wealth_level;
    private int credit_level;
    private int is_new_user;//0:没有连续一年登录  1:连续登录一年
    //头像框放大系数
    private float frame_ratio = 1;

    public float getFrame_ratio() {
        return frame_ratio;
    }

    public void setFrame_ratio(float frame_ratio) {
        this.frame_ratio = frame_ratio;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getPrice() {
        return price;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getCredit_level() {
        return credit_level;
    }

    public int getIs_new_user() {
        return is_new_user;
    }
}
