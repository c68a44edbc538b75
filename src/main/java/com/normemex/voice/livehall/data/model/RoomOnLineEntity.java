/*
 * Read-only data for one online user row, except voicePlaying, which alone has a setter. The int
 * fields read 0 and the lists stay null when the object is filled without them.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * One online user of the hall's friend list: profile, voice card (sound_url, truthDuration
 * seconds), photos, labels and room state (in_room 1). voicePlaying is the list row's play state.
 */
public class RoomOnLineEntity extends BaseEntity {
    private String uid;
    private String nickname;
    private String headimage;
    private String sex;
    /**
     * An int, so a missing age reads 0, not null.
     */
    private int age;
    private String city;
    private String online_time;
    private String signature;
    private String sound_url;
    /**
     * Seconds as an int; 0 when absent.
     */
    private int truthDuration;
    /**
     * Only the value 1 means in a room; any other value, including the default 0, means not.
     */
    private int in_room;
    /**
     * Neither list is created here, so each stays null unless filled.
     */
    private List<String> photo_list;
    private List<Label> label_list;
    /**
     * False for every new object; only setVoicePlaying changes it.
     */
    private boolean voicePlaying;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getOnline_time() {
        return online_time;
    }

    public String getSignature() {
        return signature;
    }

    public String getSound_url() {
        return sound_url;
    }

    public int getTruthDuration() {
        return truthDuration;
    }

    public int getIn_room() {
        return in_room;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public List<Label> getLabel_list() {
        return label_list;
    }

    public boolean getVoicePlaying() {
        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    /**
     * One label of the user.
     */
    public static class Label extends BaseEntity {
        private String label_name;

        public String getLabel_name() {
            return label_name;
        }
    }
}
