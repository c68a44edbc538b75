package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The topic recommended by default: id, name and kind (type "2" = activity topic).
 */
public class DefaultTopicEntity extends BaseEntity {
    private String topic_id;
    private String name;
    /**
     * "2" marks an activity topic here, but DynamicTopicEntity uses "1", so the two cannot share
     * one check.
     */
    private String type;

    public String getTopic_id() {
        return topic_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
