/*
 * Message body for a state update. It carries type, gameStatus and updateTime, a nested
 * HeartResultEntity, and a group of max-prefixed fields: mic number, uid, nickname, head image,
 * hat grade and hat level. objectFromData maps all of them from JSON by key name.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.liveroom.data.model.HeartResultEntity;

/**
 * Fields are declared in three separate places in the class. Name-based JSON mapping ignores
 * declaration order, so moving them changes nothing.
 */
public class BeckoningBodyEntity extends BaseMsgBodyEntity {
    /**
     * type : 1
     * heartResult : {}
     * gameStatus : 1
     * updateTime : 1505904211099
     * maxHatLevel : 2
     * maxHatGrade : 2
     * maxMicNum : 4
     * maxUid : 13045
     */
    private int maxMicNum;
    private int maxUid;
    /**
     * maxNickname and maxHeadimage do not appear in the sample block. When the JSON omits them
     * they stay null, whereas the missing int fields fall back to 0.
     */
    private String maxNickname;
    private String maxHeadimage;
    private int maxHatGrade;
    private int maxHatLevel;

    public int getMaxMicNum() {
        return maxMicNum;
    }

    public void setMaxMicNum(int maxMicNum) {
        this.maxMicNum = maxMicNum;
    }

    public int getMaxUid() {
        return maxUid;
    }

    public void setMaxUid(int maxUid) {
        this.maxUid = maxUid;
    }

    public String getMaxNickname() {
        return maxNickname;
    }

    public void setMaxNickname(String maxNickname) {
        this.maxNickname = maxNickname;
    }

    public String getMaxHeadimage() {
        return maxHeadimage;
    }

    public void setMaxHeadimage(String maxHeadimage) {
        this.maxHeadimage = maxHeadimage;
    }

    public int getMaxHatGrade() {
        return maxHatGrade;
    }

    public void setMaxHatGrade(int maxHatGrade) {
        this.maxHatGrade = maxHatGrade;
    }

    public int getMaxHatLevel() {
        return maxHatLevel;
    }

    public void setMaxHatLevel(int maxHatLevel) {
        this.maxHatLevel = maxHatLevel;
    }

    private int type;
    private int gameStatus;
    /**
     * updateTime is a long because sample values such as 1505904211099 exceed the int limit of
     * 2147483647, so an int field could not hold them.
     */
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Creates a new Gson on every call and returns null for empty input.
     */
    public static BeckoningBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, BeckoningBodyEntity.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * heartResult arrives as a nested object. An empty {} as in the sample yields a
     * HeartResultEntity with default fields, while a missing key leaves heartResult null.
     */
    private HeartResultEntity heartResult;

    public HeartResultEntity getHeartResult() {
        return heartResult;
    }

    public void setHeartResult(HeartResultEntity heartResult) {
        this.heartResult = heartResult;
    }


}
