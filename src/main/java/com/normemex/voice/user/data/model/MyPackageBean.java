package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One item of the user's backpack: a coupon, a diamond voucher or a gift, with how many are held
 * and until when.
 */
public class MyPackageBean extends BaseEntity {
    private String name;
    private String img_url;
    private int num;
    /**
     * Display text, not a timestamp, so it cannot be used to sort or compare expiry.
     */
    private String expire_str;

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getNum() {
        return num;
    }

    public String getExpire_str() {
        return expire_str;
    }
}
