/*
 * Holds a single gift id, readable through a getter but with no setter.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class GiftPreviewEntity extends BaseEntity {
    private int giftId;

    public int getGiftId() {
        return giftId;
    }

}
