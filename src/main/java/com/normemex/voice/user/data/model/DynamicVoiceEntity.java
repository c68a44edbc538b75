package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Holds a voice clip's url with two duration forms: a string and an int that overrides it when
 * non-zero.
 */
public class DynamicVoiceEntity extends BaseEntity {
    public DynamicVoiceEntity() {
    }

    /**
     * Sets only truthDuration and voiceurl; duration stays null, so a zero truthDuration here
     * later gives 0 from getTruthDuration.
     */
    public DynamicVoiceEntity(int truthDuration, String voiceurl) {
        this.truthDuration = truthDuration;
        this.voiceurl = voiceurl;
    }

    private String duration;
    private String voiceurl;
    private int truthDuration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public void setTruthDuration(int truthDuration) {
        this.truthDuration = truthDuration;
    }

    // Falls back to the whole-number part of the duration string
    public int getTruthDuration() {
        // Zero means unset, so a real zero-length clip also falls through to the string.
        if (truthDuration != 0) {
            return truthDuration;
        } else {
            // Example: "12.5" gives 12. A null or empty duration gives 0 and a
            // non-numeric prefix throws NumberFormatException.
            String[] ss = duration == null ? new String[0] : duration.split("\\.");
            if (ss.length > 0 && !ss[0].isEmpty()) {
                return Integer.parseInt(ss[0]);
            } else {
                return 0;
            }
        }
    }
}
