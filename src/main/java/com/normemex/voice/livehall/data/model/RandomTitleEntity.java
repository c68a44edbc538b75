/*
 * Holds a single title string, read-only once filled, with no setter or other fields.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A random room title.
 */
public class RandomTitleEntity extends BaseEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
