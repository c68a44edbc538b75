package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One room theme tag to build a room with; select marks the picked one.
 */
public class TagListEntity extends BaseEntity {
    /**
     * tag is the value passed to requestRandomTitle and buildRoom.
     */
    private String tag;
    private String name;
    private String tag_img;
    /**
     * Changed only through setSelect; the picker moves the mark between tags.
     */
    private boolean select;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getTag_img() {
        return tag_img;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
