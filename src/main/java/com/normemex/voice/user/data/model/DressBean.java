/*
 * Describes one store item (a badge, an avatar frame or a vehicle, chosen by stock_type). It
 * extends SectionEntity from the BaseRecyclerViewAdapterHelper library, so the same type also
 * serves as a section row in a sectioned list. Small helpers turn the integer flags into booleans
 * and display labels instead of storing them twice. Header rows carry a header text and a showAll
 * flag, while item rows use the no-arg constructor. Only id, stock_type and frame_ratio have
 * setters, so the other fields can only change outside these accessors.
 */
package com.normemex.voice.user.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class DressBean extends SectionEntity<Integer> {

    private String id;                  // 商品id
    private String img_url;             // 商品封面url
    private String name;                // 商品名称
    private String price;               // 商品价格
    private String desc;                // 商品简介
    private String link;                // 商品跳转链接
    private String source;              // 商品来源
    private String explain;             // 使用说明
    private int type;                   // 类型
    private int day;                    // 天数
    private int canbuy;                 // 是否可购买 1可以
    private int state;                  // 获取状态 2礼物墙 1已获取 0立即获取
    private int expired;                // 是否过期 1已过期
    private int stock_type;             // 1勋章 2头像框 3座驾
    /**
     * Defaults to 1, so an item is treated as square until setFrame_ratio is called.
     */
    private float frame_ratio = 1F;     // 头像框宽高比

    /**
     * Public and set only by the header constructor; item rows keep false.
     */
    public boolean showAll;


    /**
     * Item row: not a header, with an empty header string.
     */
    public DressBean() {
        super(false, "");
    }

    public DressBean(boolean isHeader, boolean showAll, String header) {
        super(isHeader, header);
        this.showAll = showAll;
    }

    public float getFrame_ratio() {
        return frame_ratio;
    }

    public void setFrame_ratio(float frame_ratio) {
        this.frame_ratio = frame_ratio;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getSource() {
        return source;
    }

    public String getExplain() {
        return explain;
    }

    public int getType() {
        return type;
    }

    public int getStock_type() {
        return stock_type;
    }

    public int getDay() {
        return day;
    }

    public int getCanbuy() {
        return canbuy;
    }

    public int getState() {
        return state;
    }

    public int getExpired() {
        return expired;
    }

    /**
     * Reads expired == 1, so any other value, including 0 or 2, counts as not expired; outOfTime
     * below applies the same test.
     */
    public boolean isExpired() {
        return expired == 1;
    }

    public boolean canBuy() {
        return canbuy == 1;
    }

    public boolean outOfTime() {
        return expired == 1;
    }

    /**
     * Maps state to the labels given in its field comment; a value outside 0–2, such as 3, yields
     * an empty string rather than null.
     */
    public String getObtainState() {
        if (state == 1) {
            return "已获取";
        } else if (state == 0) {
            return "立即获取";
        } else if (state == 2) {
            return "礼物墙";
        } else {
            return "";
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStock_type(int stock_type) {
        this.stock_type = stock_type;
    }

    /**
     * Label for stock_type 1–3; anything else, e.g. 0 when never set, returns an empty string.
     */
    public String getStockTypeDesc() {
        if (stock_type == 1) {
            return "勋章";
        } else if (stock_type == 2) {
            return "头像框";
        } else if (stock_type == 3) {
            return "座驾";
        } else {
            return "";
        }
    }


    /**
     * Each type check compares stock_type exactly, so an unset value of 0 matches none of them.
     */
    public boolean isBadgeType() {
        return stock_type == 1;
    }

    public boolean isFrameType() {
        return stock_type == 2;
    }

    public boolean isCarType() {
        return stock_type == 3;
    }

    @Override
    public String toString() {
        return "DressBean{" +
                "id='" + id + '\'' +
                ", img_url='" + img_url + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                ", source='" + source + '\'' +
                ", explain='" + explain + '\'' +
                ", type=" + type +
                ", day=" + day +
                ", canbuy=" + canbuy +
                ", state=" + state +
                ", expired=" + expired +
                ", stock_type=" + stock_type +
                ", showAll=" + showAll +
                '}';
    }
}
