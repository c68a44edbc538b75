/*
 * Groups a user's dynamic content into a list of image entries and a list of text entries. Each
 * list is stored and returned as passed in, with no copying and no null guard.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class UserInfoDynamicDataEntity extends BaseEntity {

    /**
     * Both lists start as null, not empty, so callers check for null before iterating.
     */
    private List<UserInfoDynamicImageEntity> image;
    private List<UserInfoDynamicTextEntity> text;

    public List<UserInfoDynamicImageEntity> getImage() {
        return image;
    }

    public void setImage(List<UserInfoDynamicImageEntity> image) {
        this.image = image;
    }

    public List<UserInfoDynamicTextEntity> getText() {
        return text;
    }

    public void setText(List<UserInfoDynamicTextEntity> text) {
        this.text = text;
    }
}
