/*
 * Models a room match result message body, as its class comment says: an outcome code, a game
 * length, each side's name, image and score, two ranked lists of Result entries, and a few ids and
 * flags. Instances come from objectFromData, where Gson fills fields from JSON keys of the same
 * name whether they are public or private. The public fields and their getters and setters
 * therefore expose the same values. Result, nested at the end, holds one ranked participant's
 * display data.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/**
 * 房间赛结果
 */
public class RoomFightResultBodyEntity extends BaseHeadLineMsgBodyEntity {

    /**
     * 游戏结果
     */
    public int hallWarResult;

    public long gameLen;

    /**
     * 红队昵称
     */

    public String redName;

    /**
     * 蓝队昵称
     */
    public String blueName;

    /**
     * 红队图片
     */
    public String redImg;


    /**
     * 蓝队图片
     */
    public String blueImg;

    /**
     * 红队人员分数
     */
    public String redScore;

    /**
     * 蓝队人员分数
     */
    public String blueScore;

    /**
     * anchor and user both hold Result entries, and each entry carries its own rank value from the
     * JSON. Nothing here sorts either list, and either is null if its key is missing.
     */
    public List<Result> anchor;

    public List<Result> user;

    public int activity_type;

    public int allow_site;

    /**
     * page_url, rid, nickname and rival_rid are private, unlike the fields above, yet Gson still
     * fills them; code outside reads them only through their getters.
     */
    private String page_url;


    private int rid;
    private String nickname;
    private int rival_rid;

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getAllow_site() {
        return allow_site;
    }

    public void setAllow_site(int allow_site) {
        this.allow_site = allow_site;
    }

    public long getGameLen() {
        return gameLen;
    }

    public void setGameLen(long gameLen) {
        this.gameLen = gameLen;
    }


    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getRedScore() {
        return redScore;
    }

    public void setRedScore(String redScore) {
        this.redScore = redScore;
    }

    public String getRedImg() {
        return redImg;
    }

    public void setRedImg(String redImg) {
        this.redImg = redImg;
    }

    public String getBlueImg() {
        return blueImg;
    }

    public void setBlueImg(String blueImg) {
        this.blueImg = blueImg;
    }

    public String getBlueScore() {
        return blueScore;
    }

    public void setBlueScore(String blueScore) {
        this.blueScore = blueScore;
    }

    public int getHallWarResult() {
        return hallWarResult;
    }

    public void setHallWarResult(int hallWarResult) {
        this.hallWarResult = hallWarResult;
    }

    /**
     * A new Gson is made on each call. A null or empty string returns null, and malformed JSON
     * throws Gson's JsonSyntaxException instead of returning a partial object.
     */
    public static RoomFightResultBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, RoomFightResultBodyEntity.class);
    }

    public List<Result> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<Result> anchor) {
        this.anchor = anchor;
    }

    public List<Result> getUser() {
        return user;
    }

    public void setUser(List<Result> user) {
        this.user = user;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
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

    public int getRival_rid() {
        return rival_rid;
    }

    public void setRival_rid(int rival_rid) {
        this.rival_rid = rival_rid;
    }


    /**
     * Result extends BaseEntity and is filled by Gson inside the anchor and user lists; score is a
     * String, so a numeric value in the JSON is kept as text.
     */
    public static class Result extends BaseEntity {

        public int rank;
        public String nickname;
        public int level;
        public String headimage;
        public String score;

        @Override
        public String toString() {
            return "Result{" +
                    "rank=" + rank +
                    ", nickname='" + nickname + '\'' +
                    ", level='" + level + '\'' +
                    ", headimage='" + headimage + '\'' +
                    ", score='" + score + '\'' +
                    '}';
        }
    }
}
