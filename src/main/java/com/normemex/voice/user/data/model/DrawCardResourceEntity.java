package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One draw-card resource of the local list, by address.
 */
public class DrawCardResourceEntity extends BaseEntity {
    /**
     * The only field of an entry; it stays null when absent.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
