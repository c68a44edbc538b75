/*
 * Holds a batch of red pack entries: an int type, an int time and a list of DataBean records. Each
 * record carries two user ids with their nicknames and head images, a price, counts, timing
 * values, an id string and a status. Every value sits behind a plain getter and setter. The only
 * logic is the is_super check and the -1 starting value of red_status. RedPackDetail and
 * RoomRedPackEntity build on these types.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class RedPackBean extends BaseEntity {

    private int type;
    private int time;
    /**
     * Null until setData is called, since no empty list is created here; callers that iterate it
     * must check first.
     */
    private List<DataBean> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RedPackBean{" +
                "type=" + type +
                ", time=" + time +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so a DataBean can exist without a RedPackBean around it, as in
     * RedPackDetail.info.
     */
    public static class DataBean {

        private int rid;
        private int srcUid;
        private int dstUid;
        private int price;
        private int gid;
        private int count;
        private int userCount;
        private int sendTime;
        private int handletime;
        private String src_nickname;
        private String src_headimage;
        private String dst_nickname;
        private String dst_headimage;
        private int is_super;
        private String red_id;
        /**
         * Starts at -1 instead of the int default of 0, so an entry whose status was never set can
         * be told apart from one set to 0; setRed_status overwrites it.
         */
        private int red_status=-1;
        private int down_time;
        /**
         * A long, unlike the int down_time, and a separate field: setting one never changes the
         * other.
         */
        private long current_down_time;

        /**
         * True only when is_super is exactly 1, so 0, 2 or -1 all give false. The setter takes the
         * raw int, so the stored code is kept rather than the boolean.
         */
        public boolean isIs_super() {
            return is_super == 1;
        }

        public void setIs_super(int is_super) {
            this.is_super = is_super;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public int getSrcUid() {
            return srcUid;
        }

        public void setSrcUid(int srcUid) {
            this.srcUid = srcUid;
        }

        public int getDstUid() {
            return dstUid;
        }

        public void setDstUid(int dstUid) {
            this.dstUid = dstUid;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getSendTime() {
            return sendTime;
        }

        public void setSendTime(int sendTime) {
            this.sendTime = sendTime;
        }

        public int getHandletime() {
            return handletime;
        }

        public void setHandletime(int handletime) {
            this.handletime = handletime;
        }

        public String getSrc_nickname() {
            return src_nickname;
        }

        public void setSrc_nickname(String src_nickname) {
            this.src_nickname = src_nickname;
        }

        public String getSrc_headimage() {
            return src_headimage;
        }

        public void setSrc_headimage(String src_headimage) {
            this.src_headimage = src_headimage;
        }

        public String getDst_nickname() {
            return dst_nickname;
        }

        public void setDst_nickname(String dst_nickname) {
            this.dst_nickname = dst_nickname;
        }

        public String getDst_headimage() {
            return dst_headimage;
        }

        public void setDst_headimage(String dst_headimage) {
            this.dst_headimage = dst_headimage;
        }

        public String getRed_id() {
            return red_id;
        }

        public void setRed_id(String red_id) {
            this.red_id = red_id;
        }

        public int getRed_status() {
            return red_status;
        }

        public void setRed_status(int red_status) {
            this.red_status = red_status;
        }


        public int getDown_time() {
            return down_time;
        }

        public void setDown_time(int down_time) {
            this.down_time = down_time;
        }

        public long getCurrent_down_time() {
            return current_down_time;
        }

        public void setCurrent_down_time(long current_down_time) {
            this.current_down_time = current_down_time;
        }

        /**
         * Lists every field except current_down_time. is_super and red_status are printed in
         * quotes, so a fresh entry marked super shows is_super='1', red_status='-1'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "rid=" + rid +
                    ", srcUid=" + srcUid +
                    ", dstUid=" + dstUid +
                    ", price=" + price +
                    ", gid=" + gid +
                    ", count=" + count +
                    ", userCount=" + userCount +
                    ", sendTime=" + sendTime +
                    ", handletime=" + handletime +
                    ", src_nickname='" + src_nickname + '\'' +
                    ", src_headimage='" + src_headimage + '\'' +
                    ", dst_nickname='" + dst_nickname + '\'' +
                    ", dst_headimage='" + dst_headimage + '\'' +
                    ", is_super='" + is_super + '\'' +
                    ", red_id='" + red_id + '\'' +
                    ", red_status='" + red_status + '\'' +
                    ", down_time="+down_time+
                    '}';
        }
    }
}
