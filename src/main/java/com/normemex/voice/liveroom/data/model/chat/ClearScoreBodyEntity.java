/*
 * Gson fills isclear from a message body's JSON; objectFromData uses a new Gson per call, and a
 * missing key leaves isclear 0.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a mic-heat reset (msgid 118); isclear 1 = clear.
 */
public class ClearScoreBodyEntity extends BaseMsgBodyEntity {
    private int isclear;

    public int getIsclear() {
        return isclear;
    }

    public static ClearScoreBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, ClearScoreBodyEntity.class);
    }
}
