/*
 * Message body for a gift award: the user who used the item, the user who received it, the gift,
 * the anchor and the room. Each is a nested entity that objectFromData fills from JSON.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

public class AwardMsgBodyEntity extends BaseMsgBodyEntity {
    /**
     * Nested objects are built from the sender, getter, gift, anchor and roominfo keys. Any key
     * missing from the JSON leaves its field null, so callers check before dereferencing.
     */
    public static AwardMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, AwardMsgBodyEntity.class);
    }

    //使用道具的人
    private UserEntity sender;
    //获取礼物道具的人。
    private UserEntity getter;
    //礼物。
    private GiftEntity gift;
    //主播信息。
    private UserEntity anchor;
    //房间信息。
    private RoomInfoEntity roominfo;

    public UserEntity getSender() {
        return sender;
    }

    public void setSender(UserEntity sender) {
        this.sender = sender;
    }

    public UserEntity getGetter() {
        return getter;
    }

    public void setGetter(UserEntity getter) {
        this.getter = getter;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }

    public UserEntity getAnchor() {
        return anchor;
    }

    public void setAnchor(UserEntity anchor) {
        this.anchor = anchor;
    }

    public RoomInfoEntity getRoominfo() {
        return roominfo;
    }

    public void setRoominfo(RoomInfoEntity roominfo) {
        this.roominfo = roominfo;
    }

}
