/*
 * Message body holding a single chat_type int, read from JSON by objectFromData. It is 0 when the
 * key is missing.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class ChangeRoomChatBodyEntity extends BaseMsgBodyEntity {

    /**
     * chat_type : 1
     */

    private int chat_type;

    public static ChangeRoomChatBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, ChangeRoomChatBodyEntity.class);
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }
}
