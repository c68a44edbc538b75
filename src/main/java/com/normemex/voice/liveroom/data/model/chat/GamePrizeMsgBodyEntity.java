/*
 * Gson turns a game prize message body into the winner (getter), the game name, the content text,
 * the time text and a nested prize record. The prize carries a list of won gifts, a single gift
 * name with its count, and an award gift name with its count. GiftArr is one entry of that list.
 * Only the time has a setter, so it can be restamped after parsing.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.UserEntity;
import java.util.List;

/**
 * Body of a game prize line (msgid 26, 74, 78, 79, 90): winner, game, prize and the time text
 * shown before it.
 */
public class GamePrizeMsgBodyEntity extends BaseMsgBodyEntity {
    private String time;
    private UserEntity getter;
    private String gamename;
    private String content;
    private GiftPrizeEntity gift;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public UserEntity getGetter() {
        return getter;
    }

    public String getGamename() {
        return gamename;
    }

    public String getContent() {
        return content;
    }

    public GiftPrizeEntity getGift() {
        return gift;
    }

    /**
     * Each call uses a new Gson. Any key missing from the JSON leaves its field null or 0, so
     * getGetter and getGift can return null.
     */
    public static GamePrizeMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, GamePrizeMsgBodyEntity.class);
    }

    /**
     * What was won: the gifts (giftArr), or one gift (giftname x count), plus an optional award.
     */
    public static class GiftPrizeEntity extends BaseEntity {
        private String giftname;
        private int count;
        private int awardCount;
        private String awardGiftName;
        /**
         * Null when the JSON has no giftArr key.
         */
        private List<GiftArr> giftArr;

        public String getGiftname() {
            return giftname;
        }

        public int getCount() {
            return count;
        }

        public int getAwardCount() {
            return awardCount;
        }

        public String getAwardGiftName() {
            return awardGiftName;
        }

        public List<GiftArr> getGiftArr() {
            return giftArr;
        }
    }

    /**
     * One won gift and how many.
     */
    public static class GiftArr extends BaseEntity {
        private String giftname;
        private int giftcount;

        public String getGiftname() {
            return giftname;
        }

        public int getGiftcount() {
            return giftcount;
        }
    }
}
