/*
 * Pairs a section's total count with its entries. Each ResBean can also stand as a header row of a
 * sectioned list, since it extends SectionEntity. The outer count and the list size are both read
 * as sent and neither is derived from the other. ResBean keeps setters for id, type and count, so
 * a caller can build or adjust rows such as headers in code.
 */
package com.normemex.voice.user.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * One section of a user's showcase (relations, photos, gift wall, frames, badges): how many and
 * the entries.
 */
public class UserResBean extends BaseEntity {
    private int count;
    private List<ResBean> list;

    public int getCount() {
        return count;
    }

    public List<ResBean> getList() {
        return list;
    }

    /**
     * One showcase entry, or a section header (title) of kind type (1 gift wall, 2 frame, 3 badge, 4 photo, 5 relation).
     */
    public static class ResBean extends SectionEntity<Integer> {
        private String id;
        private String title;
        private String name;
        private String img_url;
        private String baseimg_url;
        private String frame_url;
        private int type;
        /**
         * A per-entry count, separate from the section count held by the outer class.
         */
        private int count;
        private int relation;
        private String level_class_str;
        private String user_s;

        /**
         * Passes the header flag and text to the base class and also copies the text into title,
         * so getTitle returns it for header rows; the other fields stay at their defaults until
         * set.
         */
        public ResBean(boolean isHeader, String header) {
            super(isHeader, header);
            this.title = header;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getBaseimg_url() {
            return baseimg_url;
        }

        public String getFrame_url() {
            return frame_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRelation() {
            return relation;
        }

        public String getLevel_class_str() {
            return level_class_str;
        }

        public String getUser_s() {
            return user_s;
        }
    }
}
