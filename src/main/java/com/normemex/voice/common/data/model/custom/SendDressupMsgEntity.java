package com.normemex.voice.common.data.model.custom;

/**
 * Body of a "dress-up sent to you" IM message: the item, its look and its price per period.
 */
public class SendDressupMsgEntity extends BaseCustomMsgBodyEntity {
    private String name;
    private String desc;
    private String img_url;
    /**
     * price and day stay strings as received; parse them before any arithmetic.
     */
    private String price;
    private String day;
    /**
     * Stays 0 when the message omits it.
     */
    private float frame_ratio;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPrice() {
        return price;
    }

    public String getDay() {
        return day;
    }

    public float getFrame_ratio() {
        return frame_ratio;
    }
}
