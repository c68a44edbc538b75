/*
 * Parses a mic-application body, but declares no fields, so the object it returns carries no data
 * of its own.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a mic-application notice (msgid 152).
 */
public class ApplyMicBodyEntity extends BaseMsgBodyEntity {

    public static ApplyMicBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, ApplyMicBodyEntity.class);
    }
}
