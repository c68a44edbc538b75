package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A room guessing game's hint and answer.
 */
public class GuessDataEntity extends BaseEntity {
    /**
     * Both fields stay null until filled, so check before display.
     */
    private String hint;
    private String answer;

    public String getHint() {
        return hint;
    }

    public String getAnswer() {
        return answer;
    }
}
