package com.normemex.voice.friend.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A text to read aloud when recording the voice card.
 */
public class RecordVoiceEntity extends BaseEntity {
    /**
     * The prompt text itself; nothing here ties it to a recording.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
