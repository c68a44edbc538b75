/*
 * Holds one gift entry with catalog data (price, tab, animation flags), coupon data with a nested
 * Discount, ownership and timing counters, lucky-gift draw results, group-send targets,
 * naming-event details, and UI state such as selection and page position. Implementing
 * MultiItemEntity lets a BaseRecyclerViewAdapterHelper multi-type adapter choose a layout per
 * entry through getItemType. Fields are set and read independently; only getItemType and toString
 * read fields beyond their own accessor.
 */
package com.normemex.voice.liveroom.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.normemex.voice.common.data.model.BaseEntity;

public class GiftEntity extends BaseEntity implements MultiItemEntity {

    private int tid;
    private String title;
    private String img_url;
    /**
     * Defaults to false and is independent of discount, so a Discount can be present while this
     * stays false; callers decide which one governs the price.
     */
    private boolean usedCoupon;//是否使用优惠卷
    private String expire_time;//有效期
    private String ticket_desc;//优惠券描述
    /**
     * Null until setDiscount is called, so readers must null-check before touching Discount
     * fields.
     */
    private Discount discount;//优惠券信息
    /**
     * Read through isEnd() and written through setEnd(); as a boolean it holds only true or false.
     */
    private boolean isEnd;//策划活动结束时间 1表示结束
    /**
     * The only field getItemType reads: gid 2 maps to item type 0 and every other value to 1.
     */
    private int gid;
    private String name;
    private String type;
    /**
     * price and profit are kept as text, so any arithmetic needs parsing by the caller.
     */
    private String price;
    private String profit;
    private String tab;//属于哪个列表 1010 11 全民+炫酷  ，20全民+王者，40 后面后面
    private String newtab;
    /**
     * An int, unlike the String tab and newtab, so comparing it with them needs a conversion.
     */
    private int restype;//原始tab
    /**
     * isshow and show_time are strings and are not parsed here.
     */
    private String isshow;
    private String show_time;
    private String addtime;
    private String desc;//介绍
    /**
     * streamer_num and streamer_level are strings and are separate from the int streamerNum
     * further down; setting one does not change the other.
     */
    private String streamer_num;//主播数量
    private String streamer_level;//主播等级
    private int issvg;//1 是svg动画   0：不是
    private int x;
    private int y;
    private int num;//礼物自定义的数量
    /**
     * Selection state lives on the entity itself, so one instance shown in two lists shares a
     * single selected flag; it starts false.
     */
    private boolean isSelected = false;
    private boolean baoji;//此礼物是否爆机


    public boolean isBaoji() {
        return baoji;
    }

    public void setBaoji(boolean baoji) {
        this.baoji = baoji;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTicket_desc() {
        return ticket_desc;
    }

    public void setTicket_desc(String ticket_desc) {
        this.ticket_desc = ticket_desc;
    }

    public GiftEntity.Discount getDiscount() {
        return discount;
    }

    public void setDiscount(GiftEntity.Discount discount) {
        this.discount = discount;
    }

    public boolean isUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(boolean usedCoupon) {
        this.usedCoupon = usedCoupon;
    }


    /**
     * giftCategory and giftPageIndex default to 0 until set, so 0 cannot be told apart from an
     * unset position.
     */
    private int giftCategory;
    private int giftPageIndex;
    /**
     * The icon and DIY fields are plain strings; nothing here checks that they are non-empty or
     * well formed.
     */
    private String hint_icon;
    private String banner_icon;
    private String diy_url;
    private String diy_display_type;
    private String naming_event;//概览：该字段标识当前执行的指名活动类型（”one” or “two”）。
    /**
     * The naming ids are Strings while streamerId is an int, so matching them needs a conversion.
     */
    private String naming_user_uid;//用户id
    private String naming_anchor_uid;//主播id
    private String naming_user_nickname;//用户昵称
    private String naming_anchor_nickname;//主播昵称

    public int getGiftCategory() {
        return giftCategory;
    }

    public void setGiftCategory(int giftCategory) {
        this.giftCategory = giftCategory;
    }

    public int getGiftPageIndex() {
        return giftPageIndex;
    }

    public void setGiftPageIndex(int giftPageIndex) {
        this.giftPageIndex = giftPageIndex;
    }

    public String getHint_icon() {
        return hint_icon;
    }

    public void setHint_icon(String hint_icon) {
        this.hint_icon = hint_icon;
    }

    public String getBanner_icon() {
        return banner_icon;
    }

    public void setBanner_icon(String banner_icon) {
        this.banner_icon = banner_icon;
    }

    public String getDiy_url() {
        return diy_url;
    }

    public void setDiy_url(String diy_url) {
        this.diy_url = diy_url;
    }

    public String getDiy_display_type() {
        return diy_display_type;
    }

    public void setDiy_display_type(String diy_display_type) {
        this.diy_display_type = diy_display_type;
    }

    public String getNaming_event() {
        return naming_event;
    }

    public void setNaming_event(String naming_event) {
        this.naming_event = naming_event;
    }

    public String getNaming_user_uid() {
        return naming_user_uid;
    }

    public void setNaming_user_uid(String naming_user_uid) {
        this.naming_user_uid = naming_user_uid;
    }

    public String getNaming_anchor_uid() {
        return naming_anchor_uid;
    }

    public void setNaming_anchor_uid(String naming_anchor_uid) {
        this.naming_anchor_uid = naming_anchor_uid;
    }

    public String getNaming_user_nickname() {
        return naming_user_nickname;
    }

    public void setNaming_user_nickname(String naming_user_nickname) {
        this.naming_user_nickname = naming_user_nickname;
    }

    public String getNaming_anchor_nickname() {
        return naming_anchor_nickname;
    }

    public void setNaming_anchor_nickname(String naming_anchor_nickname) {
        this.naming_anchor_nickname = naming_anchor_nickname;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getNewtab() {
        return newtab;
    }

    public void setNewtab(String newtab) {
        this.newtab = newtab;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStreamer_num() {
        return streamer_num;
    }

    public void setStreamer_num(String streamer_num) {
        this.streamer_num = streamer_num;
    }

    public String getStreamer_level() {
        return streamer_level;
    }

    public void setStreamer_level(String streamer_level) {
        this.streamer_level = streamer_level;
    }

    public int getIssvg() {
        return issvg;
    }

    public void setIssvg(int issvg) {
        this.issvg = issvg;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private int have;//是否拥有：0-不是 1-拥有

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }

    private int send;//是否已送出：1-已送出

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    //有效剩余时间 s
    private int remaintime;

    public int getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(int remaintime) {
        this.remaintime = remaintime;
    }

    //当前颜色下的数量
    private int remain;

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    //持续时间 s
    private int lengthtime;

    public int getLengthtime() {
        return lengthtime;
    }

    public void setLengthtime(int lengthtime) {
        this.lengthtime = lengthtime;
    }

    /**
     * num is kept apart from giftcount and Discount.discount_num; each one is set on its own.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int group;//道具组
    private int isGroup;//是否确认送出一组
    private int streamerId;//送出的主播ID
    private int streamerNum;//被选中的主播数量

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public int getStreamerId() {
        return streamerId;
    }

    public void setStreamerId(int streamerId) {
        this.streamerId = streamerId;
    }

    public int getStreamerNum() {
        return streamerNum;
    }

    public void setStreamerNum(int streamerNum) {
        this.streamerNum = streamerNum;
    }

    //幸运礼物字段 ********************************
    private String giftname;
    private int giftcount;
    private int userdrawid;

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public int getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(int giftcount) {
        this.giftcount = giftcount;
    }

    public int isUserdrawid() {
        return userdrawid;
    }

    public void setUserdrawid(int userdrawid) {
        this.userdrawid = userdrawid;
    }
    //幸运礼物字段 ********************************

    private String msg;
    private String time;
    private int win_multiple;
    private int win_number;
    private String win_total_price;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWin_multiple() {
        return win_multiple;
    }

    public void setWin_multiple(int win_multiple) {
        this.win_multiple = win_multiple;
    }

    public int getWin_number() {
        return win_number;
    }

    public void setWin_number(int win_number) {
        this.win_number = win_number;
    }

    public String getWin_total_price() {
        return win_total_price;
    }

    public void setWin_total_price(String win_total_price) {
        this.win_total_price = win_total_price;
    }

    private int count;//组内排序用
    private String hotprice;//热风榜
    /**
     * multiple, number and total_price are int fields kept apart from the win_ fields above, and
     * toString prints both sets.
     */
    private int multiple;//中奖倍数,1路 个数
    private int number;//中奖礼物个数
    private int total_price;//该礼物路价格


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHotprice() {
        return hotprice;
    }

    public void setHotprice(String hotprice) {
        this.hotprice = hotprice;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }


    /**
     * Returns 0 only when gid is exactly 2 and 1 otherwise: gid 2 gives 0, gid 7 gives 1, and an
     * unset gid (0) also gives 1, so an adapter places every entry in one of two layouts.
     */
    @Override
    public int getItemType() {
        return gid == 2 ? 0 : 1;
    }

    /**
     * Builds a debug string from gid through diy_display_type; tid, title, img_url, the coupon and
     * discount fields, isEnd, baoji, giftCategory and giftPageIndex are left out, and a new field
     * appears only if appended here by hand. Unset strings print as text, e.g. a null name gives
     * name='null'.
     */
    @Override
    public String toString() {
        return "GiftEntity{" +
                "gid=" + gid +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", profit='" + profit + '\'' +
                ", tab='" + tab + '\'' +
                ", newtab='" + newtab + '\'' +
                ", restype=" + restype +
                ", isshow='" + isshow + '\'' +
                ", show_time='" + show_time + '\'' +
                ", addtime='" + addtime + '\'' +
                ", desc='" + desc + '\'' +
                ", streamer_num='" + streamer_num + '\'' +
                ", streamer_level='" + streamer_level + '\'' +
                ", issvg=" + issvg +
                ", x=" + x +
                ", y=" + y +
                ", num=" + num +
                ", isSelected=" + isSelected +
                ", giftname='" + giftname + '\'' +
                ", giftcount=" + giftcount +
                ", isrunway=" + "isrunway" +
                ", userdrawid=" + userdrawid +
                ", msg='" + msg + '\'' +
                ", count=" + count +
                ", hotprice='" + hotprice + '\'' +
                ", time='" + time + '\'' +
                ", win_multiple=" + win_multiple +
                ", win_number=" + win_number +
                ", win_total_price='" + win_total_price + '\'' +
                ", multiple=" + multiple +
                ", number=" + number +
                ", total_price=" + total_price +
                ", group=" + group +
                ", isGroup=" + isGroup +
                ", streamerId=" + streamerId +
                ", streamerNum=" + streamerNum +
                ", have=" + have +
                ", send=" + send +
                ", remaintime=" + remaintime +
                ", remain=" + remain +
                ", lengthtime=" + lengthtime +
                ", naming_event='" + naming_event + '\'' +
                ", naming_user_uid='" + naming_user_uid + '\'' +
                ", naming_anchor_uid='" + naming_anchor_uid + '\'' +
                ", naming_user_nickname='" + naming_user_nickname + '\'' +
                ", naming_anchor_nickname='" + naming_anchor_nickname + '\'' +
                ", hint_icon='" + hint_icon + '\'' +
                ", banner_icon='" + banner_icon + '\'' +
                ", diy_url='" + diy_url + '\'' +
                ", diy_display_type='" + diy_display_type + '\'' +
                '}';
    }

    /**
     * Coupon discount details for one gift; its gid is a String while the outer gid is an int, so
     * comparing them needs a conversion, e.g. "2" against 2.
     */
    public static class Discount {
        private String gid;//礼物id
        private String discount;//折扣
        private String discount_price;//折扣后价格
        /**
         * The explicit 0 matches the Java default; discount and discount_price stay Strings, so
         * working out a total needs parsing.
         */
        private int discount_num  = 0;//折扣礼物数量

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public int getDiscount_num() {
            return discount_num;
        }

        public void setDiscount_num(int discount_num) {
            this.discount_num = discount_num;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }
    }


}
