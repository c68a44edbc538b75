/*
 * Callback for a chosen gift-count grade and for the gift list once it is available.
 */
package com.normemex.voice.liveroom.ui.gift;

import com.normemex.voice.liveroom.data.model.GiftEntity;

import java.util.List;

public interface GiftSelectListener {
    void onNumSelected(int grade);

    void onGiftsReady(List<GiftEntity> gifts);
}
