/*
 * Carries the state of one round of a two-side scored game as a plain BaseEntity data holder: blue
 * and red scores, a status code, a topic, an end time, three parallel groups describing a leading
 * player (up, down and unprefixed), a result code, an animation resource string, a per-mic heart
 * result and two highlighted mic entries. Every method is a plain getter or setter, so there is no
 * validation, derivation or required order of calls. Each field reads back exactly what was last
 * set, or the Java default (0, 0L or null) if it was never set.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class GrapHatInfoEntity extends BaseEntity {

    /**
     * The two side scores are independent ints; nothing here compares them or ties them to
     * pkResult, so whoever fills this object must keep them consistent.
     */
    private int blueScore;
    private int redScore;

    /**
     * Status is an opaque int with no constants in this class; 0 is also what an unset object
     * reports.
     */
    private int gameStatus;
    //游戏主题
    private String	topic;
    /**
     * A long, like updateTime; the unit is not fixed by this class.
     */
    private long overTime;
    /**
     * The up, down and unprefixed groups each hold the same six facts: uid, nickname, head image,
     * mic number, hat grade and hat level. Uids here are ints, unlike the String uids in
     * GuardBuyTrueEntity.
     */
    private int upMaxUid ;
    private String upMaxNickname;
    private String upMaxHeadImage;
    private int	upMaxMicNum;
    private int	upMaxHatGrade;
    private int	upMaxHatLevel;
    private int downMaxUid ;
    private String downMaxNickname;
    private String downMaxHeadImage;
    private int	downMaxMicNum;
    private int	downMaxHatGrade;
    private int	downMaxHatLevel;

    /**
     * The unprefixed group spells its image field maxHeadimage, and its accessors
     * getMaxHeadimage/setMaxHeadimage keep that lowercase i, unlike upMaxHeadImage and
     * downMaxHeadImage; anything that maps fields or accessors by name must use the exact
     * spelling.
     */
    private int	maxUid;
    private String maxNickname;
    private String maxHeadimage;
    private int	maxMicNum;
    private int	maxHatGrade;
    private int	maxHatLevel;
    private long updateTime;

    private int pkResult;
    /**
     * Kept as a raw String; nothing here loads or checks it.
     */
    private String svga;

    /**
     * Null until set; when present it holds up to eight MicEntity slots, any of which may itself
     * be null.
     */
    private HeartResultEntity	heartResult;

    /**
     * mvpInfo and clownInfo share the MicEntity type and are null until set; nothing here stops
     * them from referring to the same mic.
     */
    private MicEntity	mvpInfo;

    private MicEntity	clownInfo;

    /**
     * A String, not a number or a list; no parsing of its contents happens in this class.
     */
    private String 	heartMic;

    public String getHeartMic() {
        return heartMic;
    }

    public void setHeartMic(String heartMic) {
        this.heartMic = heartMic;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getUpMaxUid() {
        return upMaxUid;
    }

    public void setUpMaxUid(int upMaxUid) {
        this.upMaxUid = upMaxUid;
    }

    public String getUpMaxNickname() {
        return upMaxNickname;
    }

    public void setUpMaxNickname(String upMaxNickname) {
        this.upMaxNickname = upMaxNickname;
    }

    public String getUpMaxHeadImage() {
        return upMaxHeadImage;
    }

    public void setUpMaxHeadImage(String upMaxHeadImage) {
        this.upMaxHeadImage = upMaxHeadImage;
    }

    public int getUpMaxMicNum() {
        return upMaxMicNum;
    }

    public void setUpMaxMicNum(int upMaxMicNum) {
        this.upMaxMicNum = upMaxMicNum;
    }

    public int getUpMaxHatGrade() {
        return upMaxHatGrade;
    }

    public void setUpMaxHatGrade(int upMaxHatGrade) {
        this.upMaxHatGrade = upMaxHatGrade;
    }

    public int getUpMaxHatLevel() {
        return upMaxHatLevel;
    }

    public void setUpMaxHatLevel(int upMaxHatLevel) {
        this.upMaxHatLevel = upMaxHatLevel;
    }

    public int getDownMaxUid() {
        return downMaxUid;
    }

    public void setDownMaxUid(int downMaxUid) {
        this.downMaxUid = downMaxUid;
    }

    public String getDownMaxNickname() {
        return downMaxNickname;
    }

    public void setDownMaxNickname(String downMaxNickname) {
        this.downMaxNickname = downMaxNickname;
    }

    public String getDownMaxHeadImage() {
        return downMaxHeadImage;
    }

    public void setDownMaxHeadImage(String downMaxHeadImage) {
        this.downMaxHeadImage = downMaxHeadImage;
    }

    public int getDownMaxMicNum() {
        return downMaxMicNum;
    }

    public void setDownMaxMicNum(int downMaxMicNum) {
        this.downMaxMicNum = downMaxMicNum;
    }

    public int getDownMaxHatGrade() {
        return downMaxHatGrade;
    }

    public void setDownMaxHatGrade(int downMaxHatGrade) {
        this.downMaxHatGrade = downMaxHatGrade;
    }

    public int getDownMaxHatLevel() {
        return downMaxHatLevel;
    }

    public void setDownMaxHatLevel(int downMaxHatLevel) {
        this.downMaxHatLevel = downMaxHatLevel;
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

    public int getMaxMicNum() {
        return maxMicNum;
    }

    public void setMaxMicNum(int maxMicNum) {
        this.maxMicNum = maxMicNum;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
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

    public int getPkResult() {
        return pkResult;
    }

    public void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public HeartResultEntity getHeartResult() {
        return heartResult;
    }

    /**
     * Stores the given reference, so later changes made through the caller's HeartResultEntity are
     * visible here.
     */
    public void setHeartResult(HeartResultEntity heartResult) {
        this.heartResult = heartResult;
    }

    public MicEntity getMvpInfo() {
        return mvpInfo;
    }

    public void setMvpInfo(MicEntity mvpInfo) {
        this.mvpInfo = mvpInfo;
    }

    public MicEntity getClownInfo() {
        return clownInfo;
    }

    public void setClownInfo(MicEntity clownInfo) {
        this.clownInfo = clownInfo;
    }
}
