package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a gift discount change (msgid 143): the gift and how many discounted ones are left.
 */
public class DiscountBodyEntity extends BaseMsgBodyEntity {
    private int gid;
    /**
     * A missing field also reads 0, so 0 cannot tell "none left" from "not sent".
     */
    private int odd_num;

    public int getGid() {
        return gid;
    }

    public int getOdd_num() {
        return odd_num;
    }

    public static DiscountBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, DiscountBodyEntity.class);
    }
}
