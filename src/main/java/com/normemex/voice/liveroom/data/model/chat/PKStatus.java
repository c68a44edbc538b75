package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Whether PK is switched on in a room.
 */
public class PKStatus extends BaseEntity {
    private int is_open;

    /**
     * Returns the raw int. The callers decide which values count as open.
     */
    public int is_open() {
        return is_open;
    }
}
