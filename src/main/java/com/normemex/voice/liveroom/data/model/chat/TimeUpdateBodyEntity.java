package com.normemex.voice.liveroom.data.model.chat;

import com.blankj.utilcode.util.GsonUtils;

/**
 * 倒计时更新
 */
public class TimeUpdateBodyEntity extends BaseMsgBodyEntity {

    private int socketType;
    private long countdown;

    public int getType() {
        return socketType;
    }

    public long getCountdown() {
        return countdown;
    }

    /**
     * A socketType of 1 marks a PK countdown; any other value, including 0 from an absent key,
     * reads as false.
     */
    public boolean isPkTimeUpdate() {
        return socketType == 1;
    }


    /**
     * Parses through GsonUtils.fromJson rather than Gson directly, unlike the other message bodies.
     */
    public static TimeUpdateBodyEntity objectFromData(String str) {

        return GsonUtils.fromJson(str, TimeUpdateBodyEntity.class);
    }
}
