/*
 * Holds a headline message body that objectFromData parses from JSON with Gson. The body carries
 * sender and getter users, room info, a gift, a time, a game name, content, a show type and a
 * runwayNew object. The class constants are numeric codes for kinds of headline and are not used
 * inside the class itself.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

/**
 * The type codes are all distinct but not declared in numeric order (2, 19, 26, 29, 40, 17, 18,
 * 31, 30, then 32 to 35). They can therefore serve as switch cases, and a new code must not reuse
 * any of them.
 */
public class HeadLineMsgBodyEntity extends BaseHeadLineMsgBodyEntity {

    /**
     * 巴西守门员 、神射手大奖
     */
    public static final int TYPE_AWARD_EGG = 2;
    /**
     * 阿根廷中锋大奖
     */
    public static final int TYPE_AWARD_LUCK_FOOTBALL = 19;
    /**
     * 玩家在大航海游戏中中最高倍数大奖
     */
    public static final int TYPE_AWARD_BIG_SAILING = 26;

    /**
     * 玩家在飞镖中中最高倍数大奖
     */
    public static final int TYPE_AWARD_DARTS = 29;
    /**
     * 玩家在巴西运最高倍数大奖
     */
    public static final int TYPE_AWARD_BIG_CRYSTAL = 40;
    /**
     * 飞镖类单笔投注中了某一奖励 (海底捞月...)
     */
    public static final int TYPE_SEND_GIFT_AWARD_500_BETS = 17;
    /**
     * 超过500的Ｕ币（这是独家盲盒的通道）
     */
    public static final int TYPE_SEND_GIFT_ABOVE_500 = 18;
    /**
     * 购买贵族信息和有效期
     */
    public static final int TYPE_BUY_NOBLE = 31;
    /**
     * 玩家多笔或单笔投注中了某一奖励
     */
    public static final int TYPE_GIFT_MORE = 30;
    /**
     * 大对话结果公布
     */
    public static final int TYPE_ACTIVITY = 32;
    /**
     * 大对话活动跑马灯全服
     */
    public static final int TYPE_ACTIVITY_ALL = 33;
    /**
     * 贺新春跑马灯
     */
    public static final int TYPE_ACTIVITY_NEW_YEAR = 34;
    /**
     * 上墙跑马灯
     */
    public static final int TYPE_UP_WALL = 35;

    private UserEntity sender;
    private UserEntity getter;
    private RoomInfoEntity roominfo;
    private GiftEntity gift;

    private long time;

    private String gamename;
    private String content;

    private int show_type;

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Gson fills parent-class fields from the same JSON object. A null or empty string returns
     * null.
     */
    public static HeadLineMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, HeadLineMsgBodyEntity.class);
    }

    public UserEntity getSender() {
        return sender;
    }

    public void setSender(UserEntity sender) {
        this.sender = sender;
    }

    public UserEntity getGetter() {
        return getter;
    }

    public void setGetter(UserEntity getter) {
        this.getter = getter;
    }

    public RoomInfoEntity getRoominfo() {
        return roominfo;
    }

    public void setRoominfo(RoomInfoEntity roominfo) {
        this.roominfo = roominfo;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    //入场坐骑
    private ActivityRunway runwayNew;

    /**
     * runwayNew has no setter, so only the parsed JSON can set it; without its key it stays null.
     */
    public ActivityRunway getRunwayNew() {
        return runwayNew;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    @Override
    public String toString() {
        // Only sender, getter, roominfo, gift and time are printed, each through its own toString
        // or as null. gamename, content, show_type and runwayNew do not appear.
        return "HeadLineMsgBodyEntity{" +
                "sender=" + sender +
                ", getter=" + getter +
                ", roominfo=" + roominfo +
                ", gift=" + gift +
                ", time=" + time +
                '}';
    }
}
