/*
 * Carries a follow-list result: three separate lists of FollowBean entries (list, follow,
 * recommend) and a follow_num count. Each FollowBean describes one user and their room. Both
 * classes implement Serializable, so the whole tree can go through Java serialization.
 */
package com.normemex.voice.user.data.model;

import java.io.Serializable;
import java.util.List;

public class FollowListBean implements Serializable {

    /**
     * The getters return the stored list references, not copies, so a caller that changes a
     * returned list changes the bean. Any of the three lists is null until it is set.
     */
    private List<FollowBean> list;
    /**
     * follow_num is stored on its own, and nothing here keeps it equal to the size of follow or
     * list.
     */
    private int follow_num;
    private List<FollowBean> follow;
    private List<FollowBean> recommend;


    public List<FollowBean> getList() {
        return list;
    }

    public void setList(List<FollowBean> list) {
        this.list = list;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public List<FollowBean> getFollow() {
        return follow;
    }

    public void setFollow(List<FollowBean> follow) {
        this.follow = follow;
    }

    public List<FollowBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<FollowBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * Must stay Serializable: the outer class holds it in lists, and serializing a FollowListBean
     * with a non-empty list fails with NotSerializableException if the elements cannot be
     * serialized.
     */
    public static class FollowBean implements Serializable {


        private String uid;
        /**
         * rid is an int here, while uid is a String.
         */
        private int rid;
        private String nickname;
        private String identity;
        private String headimage;
        private String headimage150;
        private String province;
        private String phonehallposter;
        private int status;
        private int timeLength;
        private String publicnotice;
        private int creditLevel;
        private int wealthLevel;
        private String signature;
        private int fanscount;
        /**
         * room_type has two accessor pairs, getRoom_type/setRoom_type and getRoomType/setRoomType.
         * Both read and write this one field, so a write through either pair is seen by the other.
         */
        private int room_type;
        /**
         * is_follow is kept as an int, not a boolean, and this class does not interpret its
         * values.
         */
        private int is_follow;
        private String room_status;
        private int usercount;
        /**
         * This recommend is a single String on each user. It is separate from the outer class's
         * recommend list of FollowBean.
         */
        private String recommend;
        /**
         * noble_id and stealth have getters but no setters in this class.
         */
        private int noble_id;
        private int is_lock;
        /**
         * online_time is held as a String, not a numeric time.
         */
        private String online_time;
        private int stealth;

        public int getStealth() {
            return stealth;
        }

        public int getNoble_id() {
            return noble_id;
        }

        public int getIs_lock() {
            return is_lock;
        }

        public void setIs_lock(int is_lock) {
            this.is_lock = is_lock;
        }

        public int getRoom_type() {
            return room_type;
        }

        public void setRoom_type(int room_type) {
            this.room_type = room_type;
        }

        public String getOnline_time() {
            return online_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getHeadimage150() {
            return headimage150;
        }

        public void setHeadimage150(String headimage150) {
            this.headimage150 = headimage150;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getPhonehallposter() {
            return phonehallposter;
        }

        public void setPhonehallposter(String phonehallposter) {
            this.phonehallposter = phonehallposter;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }

        public String getPublicnotice() {
            return publicnotice;
        }

        public void setPublicnotice(String publicnotice) {
            this.publicnotice = publicnotice;
        }

        public int getCreditLevel() {
            return creditLevel;
        }

        public void setCreditLevel(int creditLevel) {
            this.creditLevel = creditLevel;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getFanscount() {
            return fanscount;
        }

        public void setFanscount(int fanscount) {
            this.fanscount = fanscount;
        }

        /**
         * This is a second accessor pair over room_type; it behaves exactly like getRoom_type and
         * setRoom_type.
         */
        public int getRoomType() {
            return room_type;
        }

        public void setRoomType(int room_type) {
            this.room_type = room_type;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getRoom_status() {
            return room_status;
        }

        public void setRoom_status(String room_status) {
            this.room_status = room_status;
        }

        public int getUsercount() {
            return usercount;
        }

        public void setUsercount(int usercount) {
            this.usercount = usercount;
        }


    }

}
