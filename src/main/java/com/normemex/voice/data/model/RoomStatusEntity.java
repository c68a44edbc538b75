package com.normemex.voice.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Whether an ad's room is live (status 1), else the user to open.
 */
public class RoomStatusEntity extends BaseEntity {
    private int status;
    /**
     * Only used when status is not 1: the user whose page opens instead of the room.
     */
    private String uid;

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }
}
