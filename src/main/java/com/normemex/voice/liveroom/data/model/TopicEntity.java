/*
 * Holds a room notice's title and text as Strings, filled from data. Both are null when the data
 * leaves them out.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A room's notice: title and text.
 */
public class TopicEntity extends BaseEntity {
    private String topic_title;
    private String topic_content;

    public String getTopic_title() {
        return topic_title;
    }

    public String getTopic_content() {
        return topic_content;
    }
}
