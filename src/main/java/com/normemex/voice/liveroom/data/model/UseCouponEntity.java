package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Result of applying (state 1) or releasing (state 0) a gift coupon.
 */
public class UseCouponEntity extends BaseEntity {
    /**
     * An int flag; compare with 1 and 0 explicitly.
     */
    private int state;

    public int getState() {
        return state;
    }
}
