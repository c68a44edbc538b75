/*
 * Gson model for a "likes me" IM custom message. objectFromData parses a JSON string straight into
 * the outer object, and Gson fills nested DataBean by matching field names to JSON keys, so
 * renaming a field changes the key it reads. The outer type has only a setter, and the user's data
 * is reached through getData.
 */
package com.normemex.voice.msg.data.model;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A "likes me" IM custom message: {"type": int, "data": the user who liked}.
 */
public class LikeMeEntity extends BaseEntity {
    private int type;
    /**
     * Null when the JSON has no "data" key.
     */
    private DataBean data;

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static LikeMeEntity objectFromData(String str) {
        // Builds a new Gson on each call. Gson returns null for null or empty input and throws
        // JsonSyntaxException for malformed JSON, so callers must handle both.
        return new Gson().fromJson(str, LikeMeEntity.class);
    }

    /**
     * The user who liked, with their voice card (sound_url, duration) and the last message.
     */
    public static class DataBean extends BaseEntity {
        /**
         * The JSON keys mix naming styles (nickName, headimage, sound_url), and each field name
         * must match its key exactly.
         */
        private String uid;
        private String nickName;
        private String headimage;
        private String sex;
        /**
         * Stays 0 when the JSON has no "age"; Gson leaves the primitive default.
         */
        private int age;
        private String province;
        private String constellation;
        private String signature;
        private String sound_url;
        /**
         * Kept as the string the JSON sends, with no numeric parsing.
         */
        private String duration;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public int getAge() {
            return age;
        }

        public String getProvince() {
            return province;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSound_url() {
            return sound_url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
