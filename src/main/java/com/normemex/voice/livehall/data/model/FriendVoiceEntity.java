package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The JSON sends either an integer sound_length or a decimal string duration; getTruthDuration
 * works out seconds from whichever one is present.
 */
public class FriendVoiceEntity extends BaseEntity {

    private int sound_length;
    private String sound_url;
    private String duration;

    public FriendVoiceEntity() {
    }

    public FriendVoiceEntity(int sound_length, String sound_url) {
        this.sound_length = sound_length;
        this.sound_url = sound_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVoiceurl() {
        return sound_url;
    }

    public void setVoiceurl(String voiceurl) {
        this.sound_url = voiceurl;
    }

    /**
     * A sound_length of 0 counts as missing, and duration is used then; a null duration gives 0
     * here.
     */
    public int getTruthDuration() {
        if (sound_length != 0) {
            return sound_length;
        }
        // 没有 sound_length 时取 duration 的整数部分
        String[] split = duration == null ? new String[0] : duration.split("\\.");
        if (split.length > 0 && !split[0].isEmpty()) {
            // Takes the part before the dot, so "12.7" gives 12 with no rounding; "" gives 0.
            return Integer.parseInt(split[0]);
        }
        return 0;
    }

    public void setTruthDuration(int truthDuration) {
        sound_length = truthDuration;
    }
}
