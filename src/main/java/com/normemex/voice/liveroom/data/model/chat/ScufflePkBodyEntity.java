/*
 * A chat message body describing a red and blue contest: a game status, both sides' scores in int
 * and String form, end and start times, and each side's id, name, image and streak count. It also
 * holds a pk result code and a ranked user list. objectFromData is the one factory, and Gson
 * assigns each field by its JSON key, so the scattered declaration order among the accessors has
 * no effect on parsing. The rank list reuses ScuffleUpdateBodyEntity.RankResult, so this message
 * and the update message share one element type.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

import java.util.List;

public class ScufflePkBodyEntity extends BaseMsgBodyEntity {

    private int gameStatus;
    private int redScore;
    private int blueScore;
    /**
     * The _new score strings are separate from the int scores, and Gson fills each from its own
     * key. Nothing here copies one into the other, so either may be null or 0 while the other is
     * set.
     */
    private String redScore_new;
    private String blueScore_new;
    private long overTime;

    private String roomRes;

    public String getRedScore_new() {
        return redScore_new;
    }

    public void setRedScore_new(String redScore_new) {
        this.redScore_new = redScore_new;
    }

    public String getBlueScore_new() {
        return blueScore_new;
    }

    public void setBlueScore_new(String blueScore_new) {
        this.blueScore_new = blueScore_new;
    }

    public String getRoomRes() {
        return roomRes;
    }

    public void setRoomRes(String roomRes) {
        this.roomRes = roomRes;
    }

    private int redRid;
    private String redName;
    private String redImg;
    private int red_winning_streak;
    private int blueRid;
    private String blueName;
    private String blueImg;

    public List<ScuffleUpdateBodyEntity.RankResult> getUserRank() {
        return userRank;
    }

    public void setUserRank(List<ScuffleUpdateBodyEntity.RankResult> userRank) {
        this.userRank = userRank;
    }

    private int blue_winning_streak;
    /**
     * Changing ScuffleUpdateBodyEntity.RankResult changes how this list parses too, since both
     * classes decode into it.
     */
    private List<ScuffleUpdateBodyEntity.RankResult> userRank;
    private int pkResult;


    public int getPkResult() {
        return pkResult;
    }

    public void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Declared after its getter and setter, which is legal in Java; it stays 0 when the JSON has
     * no startTime key.
     */
    private long startTime;

    /**
     * Builds a fresh Gson on each call and returns null for null or empty input.
     */
    public static ScufflePkBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, ScufflePkBodyEntity.class);
    }


    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getBlueScore() {
        return blueScore;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public int getRedRid() {
        return redRid;
    }

    public void setRedRid(int redRid) {
        this.redRid = redRid;
    }

    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public String getRedImg() {
        return redImg;
    }

    public void setRedImg(String redImg) {
        this.redImg = redImg;
    }

    public int getRed_winning_streak() {
        return red_winning_streak;
    }

    public void setRed_winning_streak(int red_winning_streak) {
        this.red_winning_streak = red_winning_streak;
    }

    public int getBlueRid() {
        return blueRid;
    }

    public void setBlueRid(int blueRid) {
        this.blueRid = blueRid;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getBlueImg() {
        return blueImg;
    }

    public void setBlueImg(String blueImg) {
        this.blueImg = blueImg;
    }

    public int getBlue_winning_streak() {
        return blue_winning_streak;
    }

    public void setBlue_winning_streak(int blue_winning_streak) {
        this.blue_winning_streak = blue_winning_streak;
    }


}
