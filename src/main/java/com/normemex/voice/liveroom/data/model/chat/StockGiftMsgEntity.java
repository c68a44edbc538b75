package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a stock (backpack) gift count change (msgid 36): the gift, or the item type, and how
 * many are left.
 */
public class StockGiftMsgEntity extends BaseMsgBodyEntity {
    private int gid;
    /**
     * A string, unlike gid. A body that names only the type leaves gid at 0 after parsing.
     */
    private String type;
    private int nums;

    public int getGid() {
        return gid;
    }

    public String getType() {
        return type;
    }

    public int getNums() {
        return nums;
    }

    public static StockGiftMsgEntity objectFromData(String str) {
        return new Gson().fromJson(str, StockGiftMsgEntity.class);
    }
}
