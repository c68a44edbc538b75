/*
 * Read-only record of one notice about a user and a store item, with getters for every field and a
 * toString that prints them all.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class DressNoticeEntity extends BaseEntity {

    private String uid;             // 用户id
    private String nickname;        // 用户昵称
    private String stock_name;      // 商品名字
    /**
     * The time is kept as a String; nothing in this class parses or formats it.
     */
    private String date_time;       // 时间
    private String img_url;
    /**
     * Int type code with no label helper here, unlike DressBean's stock_type, whose codes map to
     * text.
     */
    private int type;               // 商品类型

    public int getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStock_name() {
        return stock_name;
    }

    public String getDate_time() {
        return date_time;
    }

    @Override
    public String toString() {
        return "DressNoticeEntity{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", stock_name='" + stock_name + '\'' +
                ", date_time='" + date_time + '\'' +
                ", img_url='" + img_url + '\'' +
                ", type=" + type +
                '}';
    }
}
