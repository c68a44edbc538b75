package com.normemex.voice.common.data.model;

/**
 * A user's voice introduction: the sound file and its length in seconds.
 */
public class UserInfoVoiceEntity extends BaseEntity {
    private String sound_url;
    /**
     * Whole seconds as an int; 0 when never set.
     */
    private int duration;

    public String getSound_url() {
        return sound_url;
    }

    public int getDuration() {
        return duration;
    }
}
