/*
 * Holds the invite body values, with a getter and setter for each of its four fields; the head
 * picture comes from BaseCustomMsgBodyEntity, so an invite body carries five values.
 */
package com.normemex.voice.common.data.model.custom;

/**
 * Body of a room-invite IM message: the room to enter and what to show for it.
 */
public class InvateMsgEntity extends BaseCustomMsgBodyEntity {
    /**
     * rid and room_type are plain ints with no range check, and rid here is narrower than the long
     * rid of HtmlUserInfoEntiry.
     */
    private int rid;
    private int room_type;
    private String topic_title;
    private String phone_hall_poster;

    public int getRid() {
        return rid;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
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

    public void setRid(int rid) {
        this.rid = rid;
    }
}
