package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a VIP notice (msgid 101).
 */
public class VipMsgBodyEntity extends BaseMsgBodyEntity {

    /**
     * The class has no fields of its own, so only what BaseMsgBodyEntity declares gets filled.
     */
    public static VipMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, VipMsgBodyEntity.class);
    }
}
