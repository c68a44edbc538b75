/*
 * Body of a gift message with a single sender and a single receiver, both UserEntity, plus the
 * gift. It is parsed from JSON by Gson through objectFromData, which creates a fresh Gson per call
 * and returns null for null or empty input.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;

public class GiftMsgBodyEntity extends BaseMsgBodyEntity {

    private UserEntity sender;
    private UserEntity getter;
    private GiftEntity gift;

    public static GiftMsgBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, GiftMsgBodyEntity.class);
    }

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
}
