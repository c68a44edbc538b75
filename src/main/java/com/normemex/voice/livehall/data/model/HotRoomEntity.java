package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The room a quick match found.
 */
public class HotRoomEntity extends BaseEntity {
    /**
     * Kept as a string, so it must be parsed before any API that takes an integer.
     */
    private String rid;

    public String getRid() {
        return rid;
    }
}
