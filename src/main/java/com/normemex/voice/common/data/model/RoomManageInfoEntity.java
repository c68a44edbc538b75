package com.normemex.voice.common.data.model;

import java.util.List;

/**
 * A room's editable settings (title, topic text, theme tag, poster) and the theme tags to pick
 * from.
 */
public class RoomManageInfoEntity extends BaseEntity {
    private int rid;
    private String topic_title;
    private String topic_content;
    /**
     * Text of the picked theme tag, not an index into tag_list.
     */
    private String tag;
    private String phone_hall_poster;
    private int is_check;
    /**
     * Null when the answer carries no tags.
     */
    private List<TagListBean> tag_list;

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

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * No setter, unlike title, topic and tag, so the poster is not changed through this object.
     */
    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public int getIs_check() {
        return is_check;
    }

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    /**
     * One theme tag a room can pick; select marks the picked one in the list.
     */
    public static class TagListBean extends BaseEntity {
        private String tag;
        /**
         * The only settable field of a tag entry; tag stays as received.
         */
        private boolean select;

        public String getTag() {
            return tag;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
