package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a system line in the room chat (msgid 34, and locally built notices): the text, the room
 * and an optional activity runway.
 */
public class SystemMsgBodyEntity extends BaseMsgBodyEntity {
    private String content;
    private int rid;
    /**
     * Null for plain text lines. Only some system lines carry an activity runway, so check it
     * before use.
     */
    private ActivityRunway runwayNew;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRid() {
        return rid;
    }

    public ActivityRunway getRunwayNew() {
        return runwayNew;
    }

    /**
     * Missing fields keep Java defaults: null content, rid 0.
     */
    public static SystemMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, SystemMsgBodyEntity.class);
    }
}
