/*
 * Describes one topic as parsed from the server, plus a nested list of preview entries for its
 * feed. Only name has a setter, so a caller can replace the title in place; every other field is
 * read-only after parsing. The counters stay strings, so any arithmetic or number formatting needs
 * a parse first.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * A feed topic: name, cover, counters (follow_num, dynamic_num as numeric strings), kind (type "2"
 * = activity topic) and preview pictures.
 */
public class TopicDetailEntity extends BaseEntity {
    private String id;
    /**
     * Kept beside id; both are read from the answer and nothing here derives one from the other.
     */
    private String topic_id;
    private String name;
    private String type;
    private String cover_url;
    private String intro;
    private String activity_title;
    private String activity_url;
    private String follow_num;
    private String dynamic_num;
    /**
     * The only boolean flag of the topic; is_filter next to it stays a string code.
     */
    private boolean is_follow;
    private String is_filter;
    /**
     * Null when the answer has no previews; it is not replaced with an empty list.
     */
    private List<PriviewListBean> priview_list;

    public String getId() {
        return id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getIntro() {
        return intro;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getDynamic_num() {
        return dynamic_num;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public String getIs_filter() {
        return is_filter;
    }

    public List<PriviewListBean> getPriview_list() {
        return priview_list;
    }

    /**
     * One preview of a topic's feed: a picture (type "1", photothumburl) or a video (type "2", imageurl cover).
     */
    public static class PriviewListBean extends BaseEntity {
        /**
         * A string code, not an int, so compare it with equals against "1" or "2".
         */
        private String type;
        private String photothumburl;
        private String imageurl;

        public String getType() {
            return type;
        }

        public String getPhotothumburl() {
            return photothumburl;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
