package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * An emoji sent in the room chat (the emoj of a speak message): which one, its animation and, for
 * games like dice, its result.
 */
public class MsgEmojEntity extends BaseEntity {
    private int id;
    private int type;
    /**
     * Only filled for game emojis such as dice. Other emojis leave it at 0.
     */
    private int result;
    /**
     * The host seat plays the animation only when this is non-empty. A null or empty url still
     * lets the emoji appear as a chat line.
     */
    private String source_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }
}
