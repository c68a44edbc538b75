/*
 * Wraps one SpringSportEntity that Gson reads from the JSON key data. objectFromData builds it,
 * and getSpringSportEntity returns it, or null when that key is absent.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.liveroom.data.model.SpringSportEntity;

public class SpringSportMsgEntity extends BaseMsgBodyEntity {

    private SpringSportEntity data;

    public SpringSportEntity getSpringSportEntity() {
        return data;
    }

    public static SpringSportMsgEntity objectFromData(String str) {

        return new Gson().fromJson(str, SpringSportMsgEntity.class);
    }
}
