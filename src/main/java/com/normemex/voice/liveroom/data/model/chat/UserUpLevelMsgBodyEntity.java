package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * Body of a level-up notice (msgid 10, 27): whose level, which one (identity 0 wealth, 1 credit)
 * and the new level.
 */
public class UserUpLevelMsgBodyEntity extends BaseMsgBodyEntity {
    /**
     * A string here, while P2P bodies use a long dstuid. Compare it as text.
     */
    private String uid;
    /**
     * Only 0 and 1 are described. Any other value has no meaning defined here.
     */
    private int identity;
    private int level;

    public String getUid() {
        return uid;
    }

    public int getIdentity() {
        return identity;
    }

    public int getLevel() {
        return level;
    }

    public static UserUpLevelMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, UserUpLevelMsgBodyEntity.class);
    }
}
