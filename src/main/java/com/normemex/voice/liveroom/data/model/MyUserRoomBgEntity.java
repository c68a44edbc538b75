/*
 * Holds a user's room backgrounds as a count plus a list of entries. Each entry combines server
 * data (ids, expiry, price options, image address, effect) with two local flags: whether the user
 * added it and whether it is selected. The count is stored on its own and is not kept in step with
 * the list's size, so code that shows a total has to pick one of them. The list has no initializer
 * and reads null until set.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class MyUserRoomBgEntity extends BaseEntity {


    /**
     * count
     */
    private int count;

    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created without an outer instance; each instance is one
     * background entry.
     */
    public static class ListBean {
        /**
         * 是否是自定义添加
         */
        private boolean isCustomAdd;
        /**
         * 是否选中
         */
        private boolean isSelect;
        /**
         * Timing is stored in three forms: start_time and end_time_str as text, and end_time as a
         * long. None is derived from another, so they can disagree.
         */
        private String start_time;
        private String end_time_str;
        /**
         * back_id
         */
        private String back_id;
        /**
         * A nested detail object that reads null until set, so reading through it needs a null
         * check.
         */
        private BackInfoEntity backInfo;
        /**
         * end_time
         */
        private long end_time;
        /**
         * id
         */
        private String id;
        /**
         * 是否是过期背景 1是
         * is_overdue
         */
        private int is_overdue;
        /**
         * 是否丝带
         * is_ribbon
         */
        private int is_ribbon;
        /**
         * 用户id
         */
        private String uid;
        /**
         * 动画效果
         */
        private String img_extend;
        /**
         * 价格
         */
        private List<PriceListEntity> priceList;
        /**
         * upload_id
         */
        private String upload_id;
        /**
         * backimg_url  背景地址
         */
        private String backimg_url;

        public String getUpload_id() {
            return upload_id;
        }

        public void setUpload_id(String upload_id) {
            this.upload_id = upload_id;
        }

        public String getBackimg_url() {
            return backimg_url;
        }

        public void setBackimg_url(String backimg_url) {
            this.backimg_url = backimg_url;
        }

        /**
         * Both local flags start false and no other setter changes them. Selecting one entry
         * leaves the isSelect of the others unchanged, so the caller has to maintain single
         * selection.
         */
        public boolean isCustomAdd() {
            return isCustomAdd;
        }

        public void setCustomAdd(boolean customAdd) {
            isCustomAdd = customAdd;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time_str() {
            return end_time_str;
        }

        public void setEnd_time_str(String end_time_str) {
            this.end_time_str = end_time_str;
        }


        public String getBack_id() {
            return back_id;
        }

        public void setBack_id(String back_id) {
            this.back_id = back_id;
        }

        public BackInfoEntity getBackInfo() {
            return backInfo;
        }

        public void setBackInfo(BackInfoEntity backInfo) {
            this.backInfo = backInfo;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Any int is stored as given, so test it for equality with the marking code rather than
         * for nonzero.
         */
        public int getIs_overdue() {
            return is_overdue;
        }

        public void setIs_overdue(int is_overdue) {
            this.is_overdue = is_overdue;
        }

        public int getIs_ribbon() {
            return is_ribbon;
        }

        public void setIs_ribbon(int is_ribbon) {
            this.is_ribbon = is_ribbon;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getImg_extend() {
            return img_extend;
        }

        public void setImg_extend(String img_extend) {
            this.img_extend = img_extend;
        }

        /**
         * Returns the stored list itself, which is null until set, so code that shows prices has
         * to handle null as well as an empty list.
         */
        public List<PriceListEntity> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceListEntity> priceList) {
            this.priceList = priceList;
        }

    }
}
