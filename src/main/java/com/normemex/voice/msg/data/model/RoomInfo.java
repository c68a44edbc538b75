/*
 * Identifies a room by a final id and type, with an optional user id. It is Serializable, so
 * instances can travel through Java serialization.
 */
package com.normemex.voice.msg.data.model;

import java.io.Serializable;

public class RoomInfo implements Serializable {

    private String uid;
    private final int rid;
    private final int room_type;

    public RoomInfo(int rid, int room_type, String uid) {
        this.rid = rid;
        this.room_type = room_type;
        this.uid = uid;

    }

    /**
     * Leaves uid null, so getUid must be null-checked for objects built this way.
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
