/*
 * Message body carrying only roomcount, read from JSON by objectFromData. The sample value 0
 * equals the default that a missing key would also give, so the two cases look the same.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class ExitRoomBodyEntity extends BaseMsgBodyEntity {

    /**
     * roomcount : 0
     */

    private int roomcount;

    public static ExitRoomBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, ExitRoomBodyEntity.class);
    }

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }
}
