/*
 * Holds one user's microphone seat data in a live room. That covers who occupies the seat, their
 * images and standing, and the seat's quiet and connection state. For a seat change it also
 * records the other side's seat, user and images, a change type and a success flag. It is a plain
 * holder with paired getters and setters and no checks, so each value is exactly what the last
 * setter stored. toString prints most of the fields for logging.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Id types are mixed: uid is a String while setQuietUid and dstMicUid are ints, so matching one
 * against another needs a conversion.
 */
public class MicEntity extends BaseEntity {


    /**
     * uid
     */
    private String uid;
    /**
     * nickname
     */
    private String nickname;
    /**
     * headimage
     */
    private String headimage;
    /**
     * wealth
     */
    private int wealth;
    /**
     * micNum  麦位的index
     */
    private int micNum = -1;
    /**
     * Kept as a String rather than an int or boolean, so callers compare text; it stays null until
     * set.
     */
    private String isQuiet;
    /**
     * 所在城市
     */
    private String city;
    /**
     * An int code with no initializer, so it reads 0 until assigned; this class does not define
     * what each code means.
     */
    private int connectStatus;
    /**
     * uid
     * 操作用户ID
     */
    private int setQuietUid;
    /**
     * A plain int with no range check; the setter stores zero and negative values as given.
     */
    private int getMoney;
    /**
     * 对方mic_num
     */
    private int dstMicNum;
    /**
     * is_succ
     */
    private int isSucc;
    /**
     * uid
     */
    private int dstMicUid;
    /**
     * nickname
     */
    private String dstNickname;
    /**
     * headimage
     */
    private String dstHeadimage;
    /**
     * change_type
     */
    private int changeType;
    /**
     * mic_grade
     */
    private int micGrade;
    /**
     * Stored apart from micGrade, and neither setter touches the other, so the two values can
     * disagree.
     */
    private int micLevel;
    /**
     * headimage120
     */
    private String headimage120;
    /**
     * headimage150
     */
    private String headimage150;
    /**
     * effect
     */
    private int effect;

    /**
     * Not included in toString, so logging this entity does not show the effect value.
     */
    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public String getHeadimage150() {
        return headimage150;
    }

    public void setHeadimage150(String headimage150) {
        this.headimage150 = headimage150;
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

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    /**
     * Returns -1 until setMicNum is called, because the field starts at -1 instead of 0, which
     * keeps seat index 0 distinct from no seat.
     */
    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public String getIsQuiet() {
        return isQuiet;
    }

    public void setIsQuiet(String isQuiet) {
        this.isQuiet = isQuiet;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getSetQuietUid() {
        return setQuietUid;
    }

    public void setSetQuietUid(int setQuietUid) {
        this.setQuietUid = setQuietUid;
    }

    public int getGetMoney() {
        return getMoney;
    }

    public void setGetMoney(int getMoney) {
        this.getMoney = getMoney;
    }

    /**
     * Together with dstMicUid, dstNickname and dstHeadimage this describes the other party of a
     * seat change; none of these is cleared when the own-seat fields change.
     */
    public int getDstMicNum() {
        return dstMicNum;
    }

    public void setDstMicNum(int dstMicNum) {
        this.dstMicNum = dstMicNum;
    }

    /**
     * An int flag rather than a boolean, so callers compare it against the code they expect; it
     * reads 0 until set.
     */
    public int getIsSucc() {
        return isSucc;
    }

    public void setIsSucc(int isSucc) {
        this.isSucc = isSucc;
    }

    public int getDstMicUid() {
        return dstMicUid;
    }

    public void setDstMicUid(int dstMicUid) {
        this.dstMicUid = dstMicUid;
    }

    public String getDstNickname() {
        return dstNickname;
    }

    public void setDstNickname(String dstNickname) {
        this.dstNickname = dstNickname;
    }

    public String getDstHeadimage() {
        return dstHeadimage;
    }

    public void setDstHeadimage(String dstHeadimage) {
        this.dstHeadimage = dstHeadimage;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getMicGrade() {
        return micGrade;
    }

    public void setMicGrade(int micGrade) {
        this.micGrade = micGrade;
    }

    public int getMicLevel() {
        return micLevel;
    }

    public void setMicLevel(int micLevel) {
        this.micLevel = micLevel;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }


    /**
     * Built by hand field by field, so a field added later shows up in the output only if it is
     * also appended here.
     */
    @Override
    public String toString() {
        return "MicEntity{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", wealth=" + wealth +
                ", micNum=" + micNum +
                ", isQuiet='" + isQuiet + '\'' +
                ", city='" + city + '\'' +
                ", connectStatus=" + connectStatus +
                ", setQuietUid=" + setQuietUid +
                ", getMoney=" + getMoney +
                ", dstMicNum=" + dstMicNum +
                ", isSucc=" + isSucc +
                ", dstMicUid=" + dstMicUid +
                ", dstNickname='" + dstNickname + '\'' +
                ", dstHeadimage='" + dstHeadimage + '\'' +
                ", changeType=" + changeType +
                ", micGrade=" + micGrade +
                ", micLevel=" + micLevel +
                ", headimage120='" + headimage120 + '\'' +
                ", headimage150='" + headimage150 + '\'' +
                '}';
    }
}
