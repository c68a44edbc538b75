/*
 * Holds a user's noble status: the user id, the highest noble level, a noble score and a list of
 * NobleListBean entries. Each entry names a noble with its id, nick, status, avatar frame, end
 * time, car id and protect score. The outer class and the nested bean are plain holders with a
 * getter and setter per field.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class UserNobleInfoEntity extends BaseEntity {


    /**
     * noble_score : 222
     * top_noble : 2
     */

    private int top_noble;
    private int uid;
    /**
     * The score field is a double, but setNoble_score takes an int, so any value set through it is
     * whole: setNoble_score(222) stores 222.0, and getNoble_score returns 222.0.
     */
    private double noble_score;
    /**
     * The list is stored and returned as the same reference, so changes made through it are seen
     * by every holder, and it is null until set.
     */
    private List<NobleListBean> noble_list;

    public int getTop_noble() {
        return top_noble;
    }

    public void setTop_noble(int top_noble) {
        this.top_noble = top_noble;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public double getNoble_score() {
        return noble_score;
    }

    public void setNoble_score(int noble_score) {
        this.noble_score = noble_score;
    }

    public List<NobleListBean> getNoble_list() {
        return noble_list;
    }

    public void setNoble_list(List<NobleListBean> noble_list) {
        this.noble_list = noble_list;
    }

    /**
     * As a static nested bean it can be built without an outer instance, and unlike the outer
     * class it does not extend BaseEntity.
     */
    public static class NobleListBean {
        /**
         * nobleId : 1
         * name : 骑士
         * nick : 骑士
         * status : 0
         */

        private int nobleId;
        private String name;
        private String nick;
        private int status;
        private String avatar_frame;
        private String endtime;
        private int car_id;
        //当前保级积分数
        private int protectScore;

        public int getCar_id() {
            return car_id;
        }

        public void setCar_id(int car_id) {
            this.car_id = car_id;
        }

        public int getNobleId() {
            return nobleId;
        }

        public void setNobleId(int nobleId) {
            this.nobleId = nobleId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAvatar_frame() {
            return avatar_frame;
        }

        public void setAvatar_frame(String avatar_frame) {
            this.avatar_frame = avatar_frame;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        /**
         * Returns the protect score as an int, and an unset value reads as 0, which looks the same
         * as a real score of zero.
         */
        public int getProtectScore() {
            return protectScore;
        }

        public void setProtectScore(int protectScore) {
            this.protectScore = protectScore;
        }

        @Override
        public String toString() {
            return "NobleListBean{" +
                    "nobleId=" + nobleId +
                    ", name='" + name + '\'' +
                    ", nick='" + nick + '\'' +
                    ", status=" + status +
                    ", avatar_frame='" + avatar_frame + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", car_id='" + car_id + '\'' +
                    ", protectScore=" + protectScore +
                    '}';
        }
    }
}
