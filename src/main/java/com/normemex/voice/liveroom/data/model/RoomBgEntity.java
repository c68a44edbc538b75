package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * The free room backgrounds a room can pick from.
 */
public class RoomBgEntity extends BaseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One background: its id, its picture and the picture's kind (img_extend, e.g. "gif"); select marks the room's current one.
     */
    public static class ListBean extends BaseEntity {
        private int id;
        private String backimg;
        /**
         * Compare as text, e.g. "gif", to choose how to show backimg.
         */
        private String img_extend;
        /**
         * Starts false on every item; the list sets it on the room's current background.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getBackimg() {
            return backimg;
        }

        public String getImg_extend() {
            return img_extend;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
