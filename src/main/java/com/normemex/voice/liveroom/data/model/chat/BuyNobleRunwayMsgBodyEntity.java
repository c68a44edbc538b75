package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.UserEntity;

/**
 * Headline body of a noble purchase (headline type 31): buyer, the user it was bought for (may be
 * absent) and the noble rank.
 */
public class BuyNobleRunwayMsgBodyEntity extends BaseHeadLineMsgBodyEntity {
    private UserEntity sender;
    /**
     * Check for null before reading the user, since the field may be absent.
     */
    private UserEntity getter;
    private NobleGift gift;

    public UserEntity getSender() {
        return sender;
    }

    public UserEntity getGetter() {
        return getter;
    }

    public NobleGift getGift() {
        return gift;
    }

    public static BuyNobleRunwayMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, BuyNobleRunwayMsgBodyEntity.class);
    }

    /**
     * The noble rank bought (1-based index into the noble names).
     */
    public static class NobleGift extends BaseEntity {
        private int noble_id;

        /**
         * 1-based, so subtract 1 before indexing the names: noble_id 3 reads index 2; a missing
         * field reads 0.
         */
        public int getNoble_id() {
            return noble_id;
        }
    }
}
