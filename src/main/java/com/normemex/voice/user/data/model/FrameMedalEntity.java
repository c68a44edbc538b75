package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * A relation frame / medal: picture, text and the frames / medals to pick from.
 */
public class FrameMedalEntity extends BaseEntity {
    private String img;
    private String text;
    /**
     * Null, not empty, when nothing was filled, so check it before iterating.
     */
    private List<FrameMedalItemEntity> lists;

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public List<FrameMedalItemEntity> getLists() {
        return lists;
    }
}
