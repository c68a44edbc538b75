package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One entry of the activity centre: its picture, its page and state (0 running, 1 ended...).
 */
public class ActivityCenterEntity extends BaseEntity {
    private String act_img;
    private String link;
    /**
     * An unset state reads 0, which is the same as running.
     */
    private int state;

    public String getAct_img() {
        return act_img;
    }

    public String getLink() {
        return link;
    }

    public int getState() {
        return state;
    }
}
