package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a room notice change (msgid 44): the new title and text.
 */
public class TopicMsgBodyEntity extends BaseMsgBodyEntity {
    private String title;
    private String content;

    /**
     * Only the title goes to the room head. The whole message is still added to the chat.
     */
    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public static TopicMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, TopicMsgBodyEntity.class);
    }
}
