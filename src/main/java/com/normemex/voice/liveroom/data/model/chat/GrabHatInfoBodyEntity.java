/*
 * Holds a chat message body that objectFromData builds from JSON with Gson, which fills fields by
 * their exact names and leaves keys the JSON lacks at 0, null or false. Three parallel groups, the
 * upMax, downMax and plain max entries, each carry a uid, nickname, head image, mic number, hat
 * grade and hat level. Beside them sit two team scores in both int and String form, team names,
 * timing values and effect resources. isUpdatePkTime reads the parsed socket_type, and
 * coppyMustData moves another body's max group into this body's upMax group. hashCode covers only
 * part of the fields.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.liveroom.data.model.HeartResultEntity;
import com.normemex.voice.liveroom.data.model.MicEntity;

import java.util.Objects;

/**
 * Gson matches JSON keys to these field names case-sensitively. The overall group's key is
 * therefore maxHeadimage with a lower-case i, while the up and down groups use upMaxHeadImage and
 * downMaxHeadImage. Renaming a field silently stops it from being filled, because Gson ignores
 * keys it cannot match. Fields of the parent body class are filled from the same JSON object.
 */
public class GrabHatInfoBodyEntity extends BaseMsgBodyEntity {

    /**
     * redScore_new and blueScore_new are read from their own keys, separate from the int redScore
     * and blueScore. A message may therefore fill one form and leave the other at null or 0, and
     * nothing here converts between them.
     */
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

    /**
     * type : 10
     * gameStatus : 1
     * upMaxUid : 0
     * upMaxNickname : 无
     * upMaxHeadImage :
     * upMaxMicNum : 0
     * upMaxHatGrade : 0
     * upMaxHatLevel : 0
     * downMaxUid : 0
     * downMaxNickname : 无
     * downMaxHeadImage :
     * downMaxMicNum : 0
     * downMaxHatGrade : 0
     * downMaxHatLevel : 0
     * maxUid : 0
     * maxNickname : 无
     * maxHeadimage :
     * maxMicNum : 0
     * maxHatGrade : 0
     * maxHatLevel : 0
     * updateTime : 0
     * topic :
     * overTime : 0
     * redScore : 0
     * blueScore : 0
     * pkResult : 0
     * redName:红方昵称
     * blueName:蓝方昵称
     */
    private String redScore_new;
    private String blueScore_new;
    private int type;
    private int gameStatus;
    private int upMaxUid;
    private String upMaxNickname;
    private String upMaxHeadImage;
    private int upMaxMicNum;
    private int upMaxHatGrade;
    private int upMaxHatLevel;
    private int downMaxUid;
    private String downMaxNickname;
    private String downMaxHeadImage;
    private int downMaxMicNum;
    private int downMaxHatGrade;
    private int downMaxHatLevel;
    private int maxUid;
    private String maxNickname;
    private String maxHeadimage;
    private int maxMicNum;
    private int maxHatGrade;
    private int maxHatLevel;
    private long updateTime;
    private String topic;
    private long overTime;
    private int redScore;
    private int blueScore;
    private int pkResult;
    private String redName;
    private String blueName;
    private int svgaLevel;

    private String svga;
    private int animation;
    private String material_icon_url;


   public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    private int card_id;
    private int penalty_id;
    private int twp_odd_time;
    private String draw_nickname;
    private int draw_uid;

    public String getMaterial_icon_url() {
        return material_icon_url;
    }

    public void setMaterial_icon_url(String material_icon_url) {
        this.material_icon_url = material_icon_url;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getPenalty_id() {
        return penalty_id;
    }

    public void setPenalty_id(int penalty_id) {
        this.penalty_id = penalty_id;
    }

    public int getTwp_odd_time() {
        return twp_odd_time;
    }

    public void setTwp_odd_time(int twp_odd_time) {
        this.twp_odd_time = twp_odd_time;
    }

    public String getDraw_nickname() {
        return draw_nickname;
    }

    public void setDraw_nickname(String draw_nickname) {
        this.draw_nickname = draw_nickname;
    }

    /**
     * Of the pair socket_type and countdown, only countdown can be changed after parsing, since
     * socket_type has no setter.
     */
    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public int getDraw_uid() {
        return draw_uid;
    }

    public void setDraw_uid(int draw_uid) {
        this.draw_uid = draw_uid;
    }

    public int getSvgaLevel() {
        return svgaLevel;
    }

    public void setSvgaLevel(int svgaLevel) {
        this.svgaLevel = svgaLevel;
    }

    //socket_type为2时表示更新PK时间
    public boolean isUpdatePkTime() {
        return this.socket_type == 2;
    }
    private int socket_type;
    private long countdown;


    public long getCountdown() {
        return countdown;
    }

    /**
     * Builds a fresh Gson on every call. A null or empty string yields null rather than an object,
     * and malformed JSON throws JsonSyntaxException, so callers must handle both before using the
     * result.
     */
    public static GrabHatInfoBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, GrabHatInfoBodyEntity.class);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each value and lets null entries count as 0, so null nicknames or
        // nested objects are accepted. redScore_new, blueScore_new, redName, blueName, svgaLevel,
        // animation, material_icon_url, card_id, penalty_id, twp_odd_time, draw_nickname,
        // draw_uid, socket_type and countdown are left out. Two bodies that differ only in those
        // fields therefore hash alike.
        return Objects.hash(type, gameStatus, upMaxUid, upMaxNickname, upMaxHeadImage, upMaxMicNum, upMaxHatGrade, upMaxHatLevel, downMaxUid, downMaxNickname, downMaxHeadImage, downMaxMicNum, downMaxHatGrade, downMaxHatLevel, maxUid, maxNickname, maxHeadimage, maxMicNum, maxHatGrade, maxHatLevel, updateTime, topic, overTime, redScore, blueScore, pkResult, svga, heartResult, mvpInfo, clownInfo, heartMic);
    }

    /**
     * 心动卡片动态信息
     */
    private HeartResultEntity heartResult;
    /**
     * MVP用户信息
     */
    private MicEntity mvpInfo;
    /**
     * 小丑用户信息
     */
    private MicEntity clownInfo;

    public String getHeartMic() {
        return heartMic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeartMic(String heartMic) {
        this.heartMic = heartMic;
    }

    private String heartMic;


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

    /**
     * Copies the argument's overall max group (hat level, hat grade, uid, mic number, nickname and
     * head image) into this body's upMax fields. The argument is left unchanged, and so are this
     * body's max and downMax fields. For example, data with maxUid 42 and maxMicNum 3 leaves this
     * body with upMaxUid 42 and upMaxMicNum 3. A null argument throws NullPointerException, and
     * passing this body itself copies its own max group into its upMax group.
     */
    public void coppyMustData(GrabHatInfoBodyEntity data) {
        // Each line reads only from data and writes only to one of this body's upMax fields, so
        // the six copies can run in any order, including when data is this body.
        setUpMaxHatLevel(data.getMaxHatLevel());
        setUpMaxHatGrade(data.getMaxHatGrade());
        setUpMaxUid(data.getMaxUid());
        setUpMaxMicNum(data.getMaxMicNum());
        setUpMaxNickname(data.getMaxNickname());
        setUpMaxHeadImage(data.getMaxHeadimage());
    }
}
