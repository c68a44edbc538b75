/*
 * Message body sent when someone enters a room. It holds a code, contextid, a repeat count, a
 * nested EnterUserInfoEntity, two strings about the entrant and a public noWelcomeFlag.
 * objectFromData maps JSON onto it with Gson, including the nested userinfo object and the
 * UserEntity inside it. The static nested EnterUserInfoEntity holds the entering user plus weight,
 * time, sort and several count fields, and it can also be parsed on its own.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;

public class EnterMsgBodyEntity extends BaseMsgBodyEntity {

    private int code;
    private int contextid;
    private int repeat;
    /**
     * userinfo is null when the JSON lacks that key, and its user can be null too, so reaching the
     * entrant takes two null checks.
     */
    private EnterUserInfoEntity userinfo;
    /*
    私聊房间判断进入人的昵称
     */
    private String r_nickname;
    /*
    私聊房间判断进入人的类型
     */
    private String r_type_str;

    /**
     * 标记该条进入讯息是否为打招呼
     */
    public boolean noWelcomeFlag = true;

    public String getR_nickname() {
        return r_nickname;
    }

    public void setR_nickname(String r_nickname) {
        this.r_nickname = r_nickname;
    }

    public String getR_type_str() {
        return r_type_str;
    }

    public void setR_type_str(String r_type_str) {
        this.r_type_str = r_type_str;
    }

    /**
     * Gson builds the object through its implicit no-argument constructor, so noWelcomeFlag starts
     * true. It becomes false only when the JSON has a noWelcomeFlag key set to false. The flag is
     * public and has no accessors.
     */
    public static EnterMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, EnterMsgBodyEntity.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getContextid() {
        return contextid;
    }

    public void setContextid(int contextid) {
        this.contextid = contextid;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public EnterUserInfoEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(EnterUserInfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Leaves out r_nickname, r_type_str and noWelcomeFlag, so log lines built from this do not
     * show them.
     */
    @Override
    public String toString() {
        return "EnterMsgBodyEntiry{" +
                "code=" + code +
                ", contextid=" + contextid +
                ", repeat=" + repeat +
                ", userinfo=" + userinfo +
                '}';
    }

    /**
     * Declared static, so it can be created without an enclosing EnterMsgBodyEntity. That lets
     * Gson build it for the userinfo key and lets its own objectFromData parse it alone. Unlike
     * the outer class, it does not extend BaseEntity or BaseMsgBodyEntity.
     */
    public static class EnterUserInfoEntity {
        /**
         * weight : 0
         * time : 20
         * sort : 4454268
         * robotcount : 110
         * robotoffset : 20
         * realcount : 1
         * roomcount : 21
         */

        private UserEntity user;
        /**
         * weight is a String although the sample shows 0. Gson reads a JSON number into a String
         * field as its text, so 0 arrives as "0" and any numeric use needs parsing.
         */
        private String weight;
        private int time;
        private int sort;
        /**
         * robotcount, robotoffset, realcount and roomcount are stored exactly as sent; none of
         * them is computed or checked against the others here.
         */
        private int robotcount;
        private int robotoffset;
        private int realcount;
        private int roomcount;

        /**
         * Parses the nested shape directly, for JSON that holds only the user info without the
         * outer message fields.
         */
        public static EnterUserInfoEntity objectFromData(String str) {
            return new Gson().fromJson(str, EnterUserInfoEntity.class);
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getRobotcount() {
            return robotcount;
        }

        public void setRobotcount(int robotcount) {
            this.robotcount = robotcount;
        }

        public int getRobotoffset() {
            return robotoffset;
        }

        public void setRobotoffset(int robotoffset) {
            this.robotoffset = robotoffset;
        }

        public int getRealcount() {
            return realcount;
        }

        public void setRealcount(int realcount) {
            this.realcount = realcount;
        }

        public int getRoomcount() {
            return roomcount;
        }

        public void setRoomcount(int roomcount) {
            this.roomcount = roomcount;
        }

        /**
         * Includes user through UserEntity's toString, so that part of the output depends on that
         * class.
         */
        @Override
        public String toString() {
            return "EnterUserInfoEntity{" +
                    "user=" + user +
                    ", weight='" + weight + '\'' +
                    ", time=" + time +
                    ", sort=" + sort +
                    ", robotcount=" + robotcount +
                    ", robotoffset=" + robotoffset +
                    ", realcount=" + realcount +
                    ", roomcount=" + roomcount +
                    '}';
        }
    }

}
