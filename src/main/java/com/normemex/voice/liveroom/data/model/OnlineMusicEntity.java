/*
 * Holds one online-library song, read from data. Every data field, including duration and size,
 * stays a String, so callers must parse them to do numbers. Only select can be changed, as list
 * state, through its setter.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One song of the online (recommended) music library; select marks it in the list.
 */
public class OnlineMusicEntity extends BaseEntity {
    private String music_id;
    private String music_name;
    private String music_singer;
    private String music_url;
    /**
     * Duration and size are text, not numbers. Parse them before doing any arithmetic or
     * comparison.
     */
    private String music_duration;
    private String music_size;
    private String nickname;
    private String type;
    /**
     * Not read from data, so it starts false. Only setSelect changes it.
     */
    private boolean select;

    public String getMusic_id() {
        return music_id;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getMusic_singer() {
        return music_singer;
    }

    public String getMusic_url() {
        return music_url;
    }

    public String getMusic_duration() {
        return music_duration;
    }

    public String getMusic_size() {
        return music_size;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
