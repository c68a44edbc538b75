/*
 * Headline-style message body for a gift sent to several recipients. It carries the sender, the
 * recipient side, the room info and the gift, and is parsed from JSON by Gson through
 * objectFromData. is_all is false unless the JSON sets it.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

public class GiftMoreRunwayMsgBodyEntity extends BaseHeadLineMsgBodyEntity {

    private UserEntity sender;
    /**
     * Gson matches the literal key "is_all", and the field stays false when that key is absent.
     */
    private boolean is_all = false;
    /**
     * Typed as GiftMoreRunwayUserEntity rather than UserEntity, unlike the sender.
     */
    private GiftMoreRunwayUserEntity getter;
    private RoomInfoEntity roominfo;
    private GiftEntity gift;


    /**
     * A fresh Gson is used per call; null or empty input yields null.
     */
    public static GiftMoreRunwayMsgBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, GiftMoreRunwayMsgBodyEntity.class);
    }

    public UserEntity getSender() {
        return sender;
    }

    public void setSender(UserEntity sender) {
        this.sender = sender;
    }

    public boolean isIs_all() {
        return is_all;
    }

    public void setIs_all(boolean is_all) {
        this.is_all = is_all;
    }

    public GiftMoreRunwayUserEntity getGetter() {
        return getter;
    }

    public void setGetter(GiftMoreRunwayUserEntity getter) {
        this.getter = getter;
    }

    public RoomInfoEntity getRoominfo() {
        return roominfo;
    }

    public void setRoominfo(RoomInfoEntity roominfo) {
        this.roominfo = roominfo;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }
}
