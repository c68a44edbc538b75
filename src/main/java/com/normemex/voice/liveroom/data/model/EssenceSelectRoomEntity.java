/*
 * Wraps the list of featured room backgrounds, each a ListBean. ListBean mixes fields read from
 * data (id, title, type, picture, link, ownership, prices) with row state the list screen sets
 * through setters (chosen period, buy, open, select). A screen that changes ownership or selection
 * edits these objects in place.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * The featured (paid or event) room backgrounds.
 */
public class EssenceSelectRoomEntity extends BaseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One featured background: picture, kind (type "1" buy, "3" event...), link, prices per period and the list row's UI state.
     */
    public static class ListBean extends BaseEntity {
        private int id;
        private String title;
        /**
         * A String, so the kind must be compared as text, for example "1".equals(getType()), not
         * against the int 1.
         */
        private String type;
        private String img_extend;
        private String jump_url;
        /**
         * Has a setter, so callers can change ownership on the object in place without reading the
         * list again.
         */
        private boolean is_has;
        /**
         * Null when the data carries no price list, so check it before indexing.
         */
        private List<PriceListEntity> priceList;
        /**
         * A plain int starting at 0, so a fresh row reads position 0 until setmSelectTimePosition
         * is called. Nothing here checks it against priceList's size.
         */
        private int mSelectTimePosition;
        /**
         * These three flags are not read from any shown data and start false. Only the setters
         * below change them.
         */
        private boolean goBuy;
        private boolean open;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getImg_extend() {
            return img_extend;
        }

        public String getJump_url() {
            return jump_url;
        }

        public boolean isIs_has() {
            return is_has;
        }

        public void setIs_has(boolean is_has) {
            this.is_has = is_has;
        }

        public List<PriceListEntity> getPriceList() {
            return priceList;
        }

        public int getmSelectTimePosition() {
            return mSelectTimePosition;
        }

        public boolean isGoBuy() {
            return goBuy;
        }

        public void setGoBuy(boolean goBuy) {
            this.goBuy = goBuy;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setmSelectTimePosition(int mSelectTimePosition) {
            this.mSelectTimePosition = mSelectTimePosition;
        }

        public boolean isOpen() {
            return open;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
