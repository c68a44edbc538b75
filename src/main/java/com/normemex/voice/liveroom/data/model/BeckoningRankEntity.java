/*
 * Holds one user's row of a ranking page, filled from data by reflection since no field has a
 * setter. Price stays a String as received, and frame_ratio falls back to its own default.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One user of a room's heart-beat ranking.
 */
public class BeckoningRankEntity extends BaseEntity {
    private String nickname;
    private String headimage;
    private String price;
    private String avatar_frame;
    /**
     * Starts at 1 rather than 0, so when the data leaves this field out the ratio reads 1.
     */
    private float frame_ratio = 1f;
    private int wealth_level;
    private int is_new_user;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getPrice() {
        return price;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public float getFrame_ratio() {
        return frame_ratio;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getIs_new_user() {
        return is_new_user;
    }
}
