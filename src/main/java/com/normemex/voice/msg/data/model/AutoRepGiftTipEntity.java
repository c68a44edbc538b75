package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.custom.BaseCustomMsgBodyEntity;

/**
 * An IM tip about a gift sent as an automatic reply: the gift, its picture, how many and what to
 * do on tap (action_type).
 */
public class AutoRepGiftTipEntity extends BaseCustomMsgBodyEntity {
    private String gid;
    private String gift_name;
    private String image;
    /**
     * There are no setters. count and action_type stay 0 when the body omits them, and the strings
     * stay null.
     */
    private int count;
    private int action_type;

    public String getGid() {
        return gid;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }

    public int getAction_type() {
        return action_type;
    }
}
