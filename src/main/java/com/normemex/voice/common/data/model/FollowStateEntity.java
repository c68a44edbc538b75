package com.normemex.voice.common.data.model;

/**
 * Follow and block state between the current user and another user (1 = following; isBlack as
 * UiUtils.isBlack reads it).
 */
public class FollowStateEntity extends BaseEntity {
    /**
     * 1 means following; as an int it is 0 when never set.
     */
    private int isFollow;
    private int isBlack;

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsBlack() {
        return isBlack;
    }
}
