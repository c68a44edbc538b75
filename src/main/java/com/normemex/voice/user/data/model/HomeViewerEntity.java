/*
 * Describes one visitor to a home page: the visitor's id, nickname, avatar, sex, visit count and
 * visit time, plus a count field. objectFromData builds an instance from a JSON string with Gson.
 */
package com.normemex.voice.user.data.model;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;

public class HomeViewerEntity extends BaseEntity {
    private long access_uid;
    private String nickname;
    private String headimage;
    private int sex;
    /**
     * access_count and access_time are strings, so numeric or time handling is left to callers.
     */
    private String access_count;
    private String access_time;
    /**
     * count is public and also has accessors, so it can be changed either directly or through
     * setCount.
     */
    public int count;//浏览人数统计

    /**
     * Builds a new Gson on each call. Gson matches JSON keys to field names, so a key such as
     * "access_uid" fills access_uid. A null input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static HomeViewerEntity objectFromData(String str) {

        return new Gson().fromJson(str, HomeViewerEntity.class);
    }

    public long getAccess_uid() {
        return access_uid;
    }

    public void setAccess_uid(long access_uid) {
        this.access_uid = access_uid;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAccess_count() {
        return access_count;
    }

    public void setAccess_count(String access_count) {
        this.access_count = access_count;
    }

    public String getAccess_time() {
        return access_time;
    }

    public void setAccess_time(String access_time) {
        this.access_time = access_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
