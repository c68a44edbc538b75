/*
 * Body of a gift message from one sender to several recipients, parsed from JSON by Gson. The
 * recipients are held in a GiftMoreUserEntity and the gift in a GiftMoreEntity, whose helper
 * methods split the count and read the per-recipient maps. is_all is false unless the JSON sets
 * it.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;

public class GiftMsgMoreBodyEntity extends BaseMsgBodyEntity {
    private UserEntity sender;
    private GiftMoreUserEntity getter;
    private GiftMoreEntity gift;
    /**
     * Gson matches the literal key "is_all"; the field stays false when that key is absent.
     */
    private boolean is_all = false;


    /**
     * Creates a fresh Gson per call and returns null for null or empty input.
     */
    public static GiftMsgMoreBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, GiftMsgMoreBodyEntity.class);
    }

    public UserEntity getSender() {
        return sender;
    }

    public void setSender(UserEntity sender) {
        this.sender = sender;
    }

    public GiftMoreUserEntity getGetter() {
        return getter;
    }

    public void setGetter(GiftMoreUserEntity getter) {
        this.getter = getter;
    }


    public GiftMoreEntity getGift() {
        return gift;
    }

    public void setGift(GiftMoreEntity gift) {
        this.gift = gift;
    }

    public boolean isIs_all() {
        return is_all;
    }

    public void setIs_all(boolean is_all) {
        this.is_all = is_all;
    }
}
