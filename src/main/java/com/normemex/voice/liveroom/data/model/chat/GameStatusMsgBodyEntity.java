package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a room game state change (msgid 86): which lock (type 1 or 2), its state and when it
 * ends.
 */
public class GameStatusMsgBodyEntity extends BaseMsgBodyEntity {
    private int type;
    private int isluck;
    private long endtime;

    public int getType() {
        return type;
    }

    public int getIsluck() {
        return isluck;
    }

    public long getEndtime() {
        return endtime;
    }

    /**
     * Parses with a new Gson each call. Fields missing from the JSON stay at their defaults: type,
     * isluck and endtime all read 0.
     */
    public static GameStatusMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, GameStatusMsgBodyEntity.class);
    }
}
