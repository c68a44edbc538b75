/*
 * Read-only banner record of a title, an image URL and a link, exposed through getters.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class DressStoreBanner extends BaseEntity {

    private String title;               // 商品名称
    private String img_url;             // 封面
    private String link;                // 商品跳转链接

    public String getTitle() {
        return title;
    }

    /**
     * The getter is named getImgUrl in camel case although the field is img_url, unlike
     * DressBean's getImg_url.
     */
    public String getImgUrl() {
        return img_url;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "DressStoreBanner{" +
                "title='" + title + '\'' +
                ", img_url='" + img_url + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
