package com.normemex.voice.user.data.model;

import java.io.Serializable;

/**
 * 房间基础信息
 */

public class RoomInfo implements Serializable {
    private final int rid;
    private final int room_type;

    private String uid;

    public RoomInfo(int rid, int room_type, String uid) {
        this.rid = rid;
        this.room_type = room_type;
        this.uid = uid;
    }

    /**
     * uid stays null when this constructor is used, so getUid returns null.
     */
    public RoomInfo(int rid, int room_type) {
        this.rid = rid;
        this.room_type = room_type;
    }

    public int getRid() {
        return rid;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getUid() {
        return uid;
    }
}
