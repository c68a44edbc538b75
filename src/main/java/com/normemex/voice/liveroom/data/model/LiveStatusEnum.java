/*
 * Three live broadcast states, each bound when constructed to a fixed integer code of 0, 1 or 2.
 */
package com.normemex.voice.liveroom.data.model;

public enum LiveStatusEnum {
    /**
     * 未直播
     */
    NONE(0),
    /**
     * 直播中
     */
    LIVE(1),
    /**
     * 直播结束
     */
    LIVE_END(2)
    ;


    private final int mStatus;

    LiveStatusEnum(int status) {
        this.mStatus = status;
    }
}
