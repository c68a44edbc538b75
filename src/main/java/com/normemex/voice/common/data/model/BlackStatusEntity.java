package com.normemex.voice.common.data.model;

/**
 * Block-list state after a block / unblock request (1 = blocked).
 */
public class BlackStatusEntity extends BaseEntity {
    /**
     * 1 means blocked; as an int it is 0 when never set.
     */
    private int type;

    public int getType() {
        return type;
    }
}
