/*
 * Holds a list of user entries plus an int is_host flag; each ListBean row carries identity,
 * wealth and credit amounts and levels, truelove, guard, manager and new-user flags, a displayed
 * mic number and a local isMy marker. Getters and setters store and return values as given with no
 * checks, and getList hands back the stored list itself, so changes made through it affect this
 * entity.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class ApplyMicEntity extends BaseEntity {

    /**
     * No method here interprets this flag; the meaning of its values is left to the callers.
     */
    private int is_host;
    /**
     * Null until setList is called, so callers must check before iterating.
     */
    private List<ListBean> list;

    public int getIs_host() {
        return is_host;
    }

    public void setIs_host(int is_host) {
        this.is_host = is_host;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One user row; being static, a row can be created without an outer ApplyMicEntity.
     */
    public static class ListBean {
        /**
         * stealth : 0-关闭 1-开启
         * is_manager : 0未 1是房间管理
         */
        private int stealth;
        /**
         * uid is a String here but an int in CharmEntity and FensEntity, so matching rows across
         * these types needs a conversion.
         */
        private String uid;
        private String nickname;
        private String headimage;
        private String sex;
        /**
         * wealth and credit are long, so amounts beyond the int range fit, while their levels stay
         * int.
         */
        private long wealth;
        private int wealth_level;
        private long credit;
        private int credit_level;
        private int is_truelove;
        private int truelove_level;
        private String truelove_brage;
        /**
         * The guard flag, level and gid are separate ints with no link enforced, so a row can
         * carry a level while is_guard is 0.
         */
        private int is_guard;
        private int guard_level;
        private int guard_gid;
        private String micNum;//显示的麦位序号
        private int is_manager;//0未 1是房间管理
        private int is_new_user;//0不是 新用户
        /**
         * Starts false and changes only through setMy; because the accessors are named isMy and
         * setMy, JavaBeans introspection sees a boolean property named my, not isMy.
         */
        private boolean isMy = false;

        public int getStealth() {
            return stealth;
        }

        public void setStealth(int stealth) {
            this.stealth = stealth;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public long getWealth() {
            return wealth;
        }

        public void setWealth(long wealth) {
            this.wealth = wealth;
        }

        public int getWealth_level() {
            return wealth_level;
        }

        public void setWealth_level(int wealth_level) {
            this.wealth_level = wealth_level;
        }

        public long getCredit() {
            return credit;
        }

        public void setCredit(long credit) {
            this.credit = credit;
        }

        public int getCredit_level() {
            return credit_level;
        }

        public void setCredit_level(int credit_level) {
            this.credit_level = credit_level;
        }

        public int getIs_truelove() {
            return is_truelove;
        }

        public void setIs_truelove(int is_truelove) {
            this.is_truelove = is_truelove;
        }

        public int getTruelove_level() {
            return truelove_level;
        }

        public void setTruelove_level(int truelove_level) {
            this.truelove_level = truelove_level;
        }

        public String getTruelove_brage() {
            return truelove_brage;
        }

        public void setTruelove_brage(String truelove_brage) {
            this.truelove_brage = truelove_brage;
        }

        public int getIs_guard() {
            return is_guard;
        }

        public void setIs_guard(int is_guard) {
            this.is_guard = is_guard;
        }

        public int getGuard_level() {
            return guard_level;
        }

        public void setGuard_level(int guard_level) {
            this.guard_level = guard_level;
        }

        public int getGuard_gid() {
            return guard_gid;
        }

        public void setGuard_gid(int guard_gid) {
            this.guard_gid = guard_gid;
        }

        public String getMicNum() {
            return micNum;
        }

        public void setMicNum(String micNum) {
            this.micNum = micNum;
        }

        public int getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(int is_manager) {
            this.is_manager = is_manager;
        }

        public int getIs_new_user() {
            return is_new_user;
        }

        public void setIs_new_user(int is_new_user) {
            this.is_new_user = is_new_user;
        }

        public boolean isMy() {
            return isMy;
        }

        public void setMy(boolean isMy) {
            this.isMy = isMy;
        }
    }
}
