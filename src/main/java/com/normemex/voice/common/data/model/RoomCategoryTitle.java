package com.normemex.voice.common.data.model;

/**
 * One room category of the hall.
 */
public class RoomCategoryTitle extends BaseEntity {
    /**
     * Holds the category's name only; this class carries no id.
     */
    private String class_name;

    public String getClass_name() {
        return class_name;
    }
}
