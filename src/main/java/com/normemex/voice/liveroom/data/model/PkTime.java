package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Seconds left in a team fight.
 */
public class PkTime extends BaseEntity {
    /**
     * A snapshot in seconds taken when received; it does not count down by itself.
     */
    private long countdown;

    public long getCountdown() {
        return countdown;
    }
}
