package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One privilege of a relation level: picture, title, text, kind ("frame", "notice"...) and whether
 * unlocked (unlock_class 1).
 */
public class RelationPrivilegeEntity extends BaseEntity {
    private String type;
    private String title;
    private String description;
    private String img;
    /**
     * The name follows the JSON key. As an int, an absent key reads as 0, which counts as locked.
     */
    private int unlock_class;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public int getUnlock_class() {
        return unlock_class;
    }
}
