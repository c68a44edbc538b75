package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Result of grabbing a red pack: the coins won.
 */
public class WelfareRedPackResult extends BaseEntity {
    /**
     * Reads 0 when the field is absent, the same as winning nothing.
     */
    private int coin;

    public int getCoin() {
        return coin;
    }
}
