package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * What a red-pack opening view needs: the pack, the seconds left, the room and how many users.
 */
public class OpenRedPackArg extends BaseEntity {
    private String redPackId;
    /**
     * Seconds left at construction; the value does not tick down by itself.
     */
    private long countdown;
    private int roomId;
    private int count;

    public String getRedPackId() {
        return redPackId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getCount() {
        return count;
    }

    /**
     * All four values are fixed here, since the class has no setters.
     */
    public OpenRedPackArg(String redPackId, long countdown, int roomId, int count) {
        this.redPackId = redPackId;
        this.countdown = countdown;
        this.roomId = roomId;
        this.count = count;
    }
}
