package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One picture or video (type 2) of a user's feed previewed on the user card.
 */
public class UserInfoDynamicImageEntity extends BaseEntity {
    /**
     * Compare with 2 for a video; any other value falls to the picture case.
     */
    private int type;
    private String imageurl;
    private String photothumburl;

    public int getType() {
        return type;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getPhotothumburl() {
        return photothumburl;
    }
}
