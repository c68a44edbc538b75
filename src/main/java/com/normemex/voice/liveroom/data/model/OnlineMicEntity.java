/*
 * Represents one microphone seat as shown in a live room. It holds the occupant's profile, the
 * seat number, a heat value, mute and lock state, a speaking flag, and badge and guard data, plus
 * id, result, type, source url and content fields. equals and hashCode use the uid alone, while
 * compareTo orders by seat number by parsing micNum. Hash-based collections therefore keep one
 * entry per user, and sorting arranges seats in ascending numeric order. The other members are
 * plain accessors with no checks.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.Objects;

/**
 * Implements Comparable so a list of seats can be sorted with Collections.sort or List.sort. The
 * ordering is not consistent with equals: a sorted set keeps one entry per seat number, while a
 * hash set keeps one per uid.
 */
public class OnlineMicEntity extends BaseEntity implements Comparable<OnlineMicEntity> {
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
     *
     * mic_num
     */
    private String micNum;
    /**
     * 热力值
     */
    private long hotprice;
    /**
     * 赠送返现价格(钻石)
     */
    private String hotprice_new;
    /**
     * 是否禁麦 1禁麦 0未禁麦
     */
    private int isMute;
    /**
     * 是否禁麦操作用户ID
     */
    private int muteUid;
    /**
     * 0男1女2未设置性别
     */
    private int sex;
    /**
     * Set explicitly to false, which is already the boolean default; toString reports it.
     */
    private boolean isStart = false;
    /**
     * sourceUrl
     */
    private String source_url;
    /**
     * id
     */
    private int id;
    /**
     * result
     */
    private int result;
    /**
     * type
     */
    private int type;
    /**
     * 是否是上麦的人的信息
     */
    private boolean isUserInfo = false;

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    /**
     * topic_title
     */
    private String topic_title;

    public boolean isMatchStatus() {
        return isMatchStatus;
    }

    public void setMatchStatus(boolean matchStatus) {
        isMatchStatus = matchStatus;
    }

    /**
     * 是否是在匹中
     */
    private boolean isMatchStatus;

    /**
     * content
     */
    private String content;
    /**
     * noble_id
     */
    private int noble_id;
    /**
     * stealth
     */
    private int stealth;
    /**
     * frame_ratio  新手标识相对头像的长度
     */
    private float frame_ratio = 1.0f;

    /**
     * avatarframe 新手标识url
     */
    private String avatarframe;
    /**
     * 麦位是否锁定
     */
    private boolean isLock = false;
    /**
     * is_new_user
     */
    private int is_new_user;
    /**
     * is_truelove
     */
    private int is_truelove;
    /**
     * truelove_level
     */
    private int truelove_level;
    /**
     * truelove_brage
     */
    private int truelove_brage;
    /**
     * 麦位禁麦
     */
    private int isAnchorMute;

    /**
     * An int code kept apart from isMute and muteUid; the setters do not keep them in step.
     */
    public int getIsAnchorMute() {
        return isAnchorMute;
    }

    public void setIsAnchorMute(int isAnchorMute) {
        this.isAnchorMute = isAnchorMute;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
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

    public int getTruelove_brage() {
        return truelove_brage;
    }

    public void setTruelove_brage(int truelove_brage) {
        this.truelove_brage = truelove_brage;
    }

    /**
     * is_guard
     */
    private int is_guard;
    /**
     * guard_level
     */
    private int guard_level;
    /**
     * guard_gid
     */
    private String guard_gid;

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

    public String getGuard_gid() {
        return guard_gid;
    }

    public void setGuard_gid(String guard_gid) {
        this.guard_gid = guard_gid;
    }

    /**
     * 是否在说话
     * is_speak
     */
    private boolean isSpeak;

    /**
     * A boolean speaking flag, separate from the mute codes; nothing here clears it when isMute
     * changes.
     */
    public boolean isSpeak() {
        return isSpeak;
    }

    public void setSpeak(boolean speak) {
        isSpeak = speak;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    /**
     * The seat number is kept as text. compareTo parses it, so it should hold a base-10 integer
     * before any sort.
     */
    public String getMicNum() {
        return micNum;
    }

    public void setMicNum(String micNum) {
        this.micNum = micNum;
    }

    /**
     * This String form sits beside the long hotprice, and neither setter updates the other, so the
     * two can differ.
     */
    public String getHotprice_new() {
        return hotprice_new;
    }

    public void setHotprice_new(String hotprice_new) {
        this.hotprice_new = hotprice_new;
    }

    public long getHotprice() {
        return hotprice;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    /**
     * muteUid is an int while uid is a String, so comparing the muting user with an occupant needs
     * a conversion.
     */
    public int getMuteUid() {
        return muteUid;
    }

    public void setMuteUid(int muteUid) {
        this.muteUid = muteUid;
    }

    /**
     * A local selection flag that is not part of equality, so toggling it does not change where an
     * entity sits in a hash set.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }



    /**
     * Compares only uid. Two entities with the same uid are equal even if their seats, mute state
     * or heat differ. Two entities with a null uid are also equal, because Objects.equals treats
     * two nulls as equal. Subclass instances pass the instanceof check too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineMicEntity)) {
            return false;
        }
        OnlineMicEntity other = (OnlineMicEntity) obj;
        return Objects.equals(this.uid, other.uid);
    }

    /**
     * Hashes uid alone, matching equals. Changing uid while the entity is in a HashSet or is a
     * HashMap key leaves it in the wrong bucket, so later lookups miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }

    /**
     * Prints only some of the fields; guard, noble, truelove and frame values are left out.
     */
    @Override
    public String toString() {
        return "OnlineMicEntity{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", micNum='" + micNum + '\'' +
                ", hotprice=" + hotprice +
                ", isMute=" + isMute +
                ", muteUid=" + muteUid +
                ", isSelect=" + isSelect +
                ", sex=" + sex +
                ", isStart=" + isStart +
                ", source_url='" + source_url + '\'' +
                ", id=" + id +
                ", result=" + result +
                ", type=" + type +
                ", isSpeak=" + isSpeak +
                '}';
    }

    public int getNoble_id() {
        return noble_id;
    }

    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public int getStealth() {
        return stealth;
    }

    public void setStealth(int stealth) {
        this.stealth = stealth;
    }

    /**
     * Starts at 1.0f rather than 0, so an entity that was never given a ratio reports 1.0.
     */
    public float getFrame_ratio() {
        return frame_ratio;
    }

    public void setFrame_ratio(float frame_ratio) {
        this.frame_ratio = frame_ratio;
    }

    public String getAvatarframe() {
        return avatarframe;
    }

    public void setAvatarframe(String avatarframe) {
        this.avatarframe = avatarframe;
    }

    /**
     * The seat lock is a boolean here, while MicLockStatusEntity carries it as an int code, so
     * copying between the two needs a conversion.
     */
    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    /**
     * Returns the difference of the parsed seat numbers. For example, micNum "3" against "1" gives
     * 3 - 1 = 2, so seat 3 sorts after seat 1. A null or non-numeric micNum on either side makes
     * Integer.parseInt throw NumberFormatException, which aborts the sort.
     */
    @Override
    public int compareTo(OnlineMicEntity onlineMicEntity) {
        return Integer.parseInt(getMicNum()) - Integer.parseInt(onlineMicEntity.getMicNum());
    }

    /**
     * Reads false unless setUserInfo(true) was called; it takes no part in equals, hashCode or
     * toString.
     */
    public boolean isUserInfo() {
        return isUserInfo;
    }

    public void setUserInfo(boolean userInfo) {
        isUserInfo = userInfo;
    }
}
