package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

/**
 * Headline body of a gift put "on the wall" (headline type 35, msgid 144): sender with the wall
 * text, recipients, gift and room.
 */
public class UpWallMsgBodyEntity extends BaseHeadLineMsgBodyEntity {
    private Sender sender;
    /**
     * Recipients use the same JSON shape as multi-recipient gifts. The subclass adds no fields.
     */
    private GiftMoreRunwayUserEntity getter;
    private GiftEntity gift;
    private RoomInfoEntity roominfo;
    /**
     * Gson maps the JSON key is_all by its field name. A missing key reads as false.
     */
    private boolean is_all;

    public Sender getSender() {
        return sender;
    }

    public GiftMoreRunwayUserEntity getGetter() {
        return getter;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public RoomInfoEntity getRoominfo() {
        return roominfo;
    }

    public boolean isIs_all() {
        return is_all;
    }

    public static UpWallMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, UpWallMsgBodyEntity.class);
    }

    /**
     * The sender and the text they put on the wall.
     */
    public static class Sender extends UserEntity {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
