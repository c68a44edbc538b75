/*
 * Holds a room-linked message payload: a numeric room id and room type plus two text fields, each
 * with a plain getter and setter, and a toString for logging.
 */
package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class CustomMessage extends BaseEntity {
    private int rid;
    private String topic_title;
    private String phone_hall_poster;
    private int room_type;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public void setPhone_hall_poster(String phone_hall_poster) {
        this.phone_hall_poster = phone_hall_poster;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    /**
     * Builds a one-line dump that wraps string fields in single quotes. For rid 5, topic_title
     * "a", an unset poster and room_type 0 it gives CustomMessage{rid=5, topic_title='a',
     * phone_hall_poster='null', room_type=0}.
     */
    @Override
    public String toString() {
        return "CustomMessage{" +
            "rid=" + rid +
            ", topic_title='" + topic_title + '\'' +
            ", phone_hall_poster='" + phone_hall_poster + '\'' +
            ", room_type=" + room_type +
            '}';
    }
}
