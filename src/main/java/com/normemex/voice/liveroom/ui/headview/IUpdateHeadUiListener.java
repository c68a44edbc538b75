/*
 * Callbacks for refreshing the room header: online count, heart text, mic and mute state, follow
 * state, topic, live end and the gift rank list.
 */
package com.normemex.voice.liveroom.ui.headview;

import com.normemex.voice.common.data.model.GiftRankEntity;

import java.util.List;

public interface IUpdateHeadUiListener {

    void updateOnLineNumberUI(int people);

    void updateHeartUI(String pop);

    void updateBeckoning(int open);

    void updateLiveEndUI();

    void updateFollowUI();

    void updateUpMicUI();

    void updateDownUI();

    void updateMuteUI();

    void updateLiveTopic(String topic);

    void updateGiftRankList(List<GiftRankEntity> mList);
}
