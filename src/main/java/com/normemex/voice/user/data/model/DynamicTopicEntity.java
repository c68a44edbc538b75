package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One topic a feed post belongs to (type "1" = activity topic).
 */
public class DynamicTopicEntity extends BaseEntity {
    private String topic_id;
    private String topic_name;
    /**
     * "1" marks an activity topic here, while DefaultTopicEntity uses "2".
     */
    private String type;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getType() {
        return type;
    }
}
