/*
 * Carries the free-mic switch value as an int, allow_mic, parsed from a message body's JSON by
 * objectFromData.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a "free mic" switch change (msgid 132).
 */
public class AllowMicMsgBodyEntity extends BaseMsgBodyEntity {
    private int allow_mic;

    public int getAllow_mic() {
        return allow_mic;
    }

    /**
     * Makes a new Gson on each call. A null or empty string gives null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static AllowMicMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, AllowMicMsgBodyEntity.class);
    }
}
