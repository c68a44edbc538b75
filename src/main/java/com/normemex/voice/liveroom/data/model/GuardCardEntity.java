package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The user's guard cards: how many.
 */
public class GuardCardEntity extends BaseEntity {
    /**
     * A count kept as text; parse it before comparing or adding.
     */
    private String guardNum;

    public String getGuardNum() {
        return guardNum;
    }
}
