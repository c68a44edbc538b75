/*
 * Message body for a box gift. It carries the sender and receiver as UserEntity objects and,
 * separately, as plain nickname and mic-number fields. It also holds one gift, a list of gifts and
 * an end flag, all parsed from JSON by Gson. The nested BoxGiftEntity describes each gift in gift
 * and gift_arr. Each BoxGiftEntity also carries a baoji flag that toString leaves out.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.UserEntity;

import java.util.List;

public class GiftMsgBoxBodyEntity extends BaseMsgBodyEntity {

    private String gift_content;
    /**
     * An int, so it is 0 when the key is missing.
     */
    private int dst_micnum;
    private String src_nick;
    private String dst_nick;
    private UserEntity getter;
    private UserEntity sender;
    private BoxGiftEntity gift;
    /**
     * Null when the JSON has no gift_arr key, so callers must check before iterating.
     */
    private List<BoxGiftEntity> gift_arr;
    /**
     * Kept as a raw int; only the nested BoxGiftEntity has an isEnd helper that turns such a flag
     * into a boolean.
     */
    private int is_end;
    /**
     * A String here, while BoxGiftEntity.gid is an int, so comparing the two needs a conversion.
     */
    private String gid;

    public static GiftMsgBoxBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, GiftMsgBoxBodyEntity.class);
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

    public BoxGiftEntity getGift() {
        return gift;
    }

    public void setGift(BoxGiftEntity gift) {
        this.gift = gift;
    }

    public List<BoxGiftEntity> getGift_arr() {
        return gift_arr;
    }

    public void setGift_arr(List<BoxGiftEntity> gift_arr) {
        this.gift_arr = gift_arr;
    }

    public int getDst_micnum() {
        return dst_micnum;
    }

    public void setDst_micnum(int dst_micnum) {
        this.dst_micnum = dst_micnum;
    }

    public String getSrc_nick() {
        return src_nick;
    }

    public void setSrc_nick(String src_nick) {
        this.src_nick = src_nick;
    }

    public String getDst_nick() {
        return dst_nick;
    }

    public void setDst_nick(String dst_nick) {
        this.dst_nick = dst_nick;
    }

    public String getGift_content() {
        return gift_content;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Declared static so Gson can construct it without an enclosing GiftMsgBoxBodyEntity instance.
     */
    public static class BoxGiftEntity extends BaseEntity {

       /**
        * These fields are package-private, not private; Gson still fills them by reflection from
        * keys of the same names.
        */
       String giftname;
       int giftcount;
       int gid;
       int restype;
       int is_end;
       //本地定义一个 :该礼物是否爆出礼物
       private boolean isBaoji;

       public boolean isBaoji() {
              return isBaoji;
       }

       public void setBaoji(boolean baoji) {
              isBaoji = baoji;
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

       public int getIs_end() {
              return is_end;
       }

       public void setIs_end(int is_end) {
              this.is_end = is_end;
       }


       /**
        * Only 1 counts as ended; 0, a missing key (which gives 0) or any other value yields false.
        */
       public boolean isEnd() {
              return is_end == 1;
       }


       /**
        * Leaves out isBaoji, so two entries that differ only in that flag print the same.
        */
       @Override
       public String toString() {
              return "BoxGiftEntity{" +
                      "giftname='" + giftname + '\'' +
                      ", giftcount=" + giftcount +
                      ", gid=" + gid +
                      ", restype=" + restype +
                      ", is_end=" + is_end +
                      '}';
       }
}

}
