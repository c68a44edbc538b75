/*
 * Declares two notifications: one when a gift starts playing and one when it finishes.
 */
package com.normemex.voice.liveroom.widget.svga;

public interface GiftPlayCallback {
    /**
     * 礼物开始播放
     */
    void onStart();

    /**
     * 礼物播放完毕
     */
    void onFinish();
}
