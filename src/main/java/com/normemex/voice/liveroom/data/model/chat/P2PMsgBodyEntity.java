package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a message between the room and one user (kick, mic down...): the user it targets and the
 * mic number ("0" = off the mic).
 */
public class P2PMsgBodyEntity extends BaseMsgBodyEntity {
    /**
     * Kick handling compares this, turned into a string, with the current user's uid, so both must
     * use the same decimal form.
     */
    private long dstuid;
    private String micNum;

    public long getDstuid() {
        return dstuid;
    }

    public String getMicNum() {
        return micNum;
    }

    public static P2PMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, P2PMsgBodyEntity.class);
    }
}
