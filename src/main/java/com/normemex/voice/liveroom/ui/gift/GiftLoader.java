/*
 * Requests the gift panel makes: stock gifts, category lists, and a user's follow state or a
 * follow action.
 */
package com.normemex.voice.liveroom.ui.gift;

/**
 * 礼物面板要的数据：礼物列表、背包、送礼对象的关注状态；结果交回GiftDialogNew
 */
public interface GiftLoader {

    /**
     * 背包礼物
     */
    void loadGifts(String token);

    /**
     * 按房间类型加载礼物分类列表
     */
    void loadCategory(int roomType);

    void queryFollowState(String uid);

    void followUser(String uid);
}
