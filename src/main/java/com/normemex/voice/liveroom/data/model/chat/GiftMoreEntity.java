/*
 * Describes one gift sent to several recipients at once and is parsed from JSON by Gson. The four
 * maps group, isGroup, streamerId and streamerNum hold per-recipient data under string keys. The
 * helper methods derive a per-recipient count, a group flag, a group value and a mic number from
 * these maps. Apart from the count, each helper reads only the first entry in the map's iteration
 * order and ignores the others.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;

import java.util.Map;

public class GiftMoreEntity extends BaseEntity {

    private String giftname;
    private int giftcount;
    private int gid;
    private int restype;
    private String hotprice;
    private int userdrawid;
    private String msg;
    /**
     * Its size is taken as the number of recipients when splitting giftcount. Its keys are also
     * looked up in streamerNum.
     */
    private Map<String, Integer> group;
    private Map<String, Integer> isGroup;//是否群点0 单点 1群点
    private Map<String, String> streamerId;//麦手id
    private Map<String, Integer> streamerNum;//麦手号


    public static GiftMoreEntity objectFromData(String str) {

        return new Gson().fromJson(str, GiftMoreEntity.class);
    }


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

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public String getHotprice() {
        return hotprice;
    }

    public void setHotprice(String hotprice) {
        this.hotprice = hotprice;
    }

    public int getUserdrawid() {
        return userdrawid;
    }

    public void setUserdrawid(int userdrawid) {
        this.userdrawid = userdrawid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public Map<String, Integer> getGroup() {
        return group;
    }

    public void setGroup(Map<String, Integer> group) {
        this.group = group;
    }

    public Map<String, Integer> getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Map<String, Integer> isGroup) {
        this.isGroup = isGroup;
    }

    public Map<String, String> getStreamerId() {
        return streamerId;
    }

    public void setStreamerId(Map<String, String> streamerId) {
        this.streamerId = streamerId;
    }

    public Map<String, Integer> getStreamerNum() {
        return streamerNum;
    }

    public void setStreamerNum(Map<String, Integer> streamerNum) {
        this.streamerNum = streamerNum;
    }


    /**
     * 1次赠送的礼物数量 , 分给每个用户的礼物数量
     */
    public int getOneUserGetGiftCount() {
        // Integer division drops the remainder: giftcount 10 over 3 entries gives 3 each. A null
        // or empty group returns the whole count.
        if (group != null && group.size() > 0) {
            return giftcount / group.size();
        }
        return giftcount;
    }

    /**
     * 是否群点
     */
    public boolean isGroupGift() {
        // The loop returns on its first pass either way, so only the first entry decides. With
        // {"a":1} the result is true; with {"a":0,"b":1} it is false if "a" comes first. A null or
        // empty map gives false.
        if (isGroup != null) {
            for (String key : isGroup.keySet()) {
                Integer isGroupItem = isGroup.get(key);
                if (isGroupItem != null && isGroupItem == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 固定只有一个
     */
    public int getMsgGroup() {
        // Returns the value of the first entry, or -1 as a sentinel when group is null or empty.
        if (group == null) return -1;
        for (String key : group.keySet()) {
            Integer groupItem = group.get(key);
            return groupItem;
        }
        return -1;
    }


    /**
     * 单点麦位号
     */
    public int getSingleStreamNum() {
        // Takes the first key of group and looks it up in streamerNum, so both maps must share
        // keys and streamerNum must be non-null. It returns -1 when group is null or empty.
        if (group == null) return -1;
        for (String key : group.keySet()) {   //group中key是麦手Id
            return streamerNum.get(key);
        }
        return -1;
    }
}
