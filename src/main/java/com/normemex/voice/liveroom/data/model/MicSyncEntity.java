/*
 * Carries one seat's synchronized state: its user, its seat number, both mute flags, its lock
 * status, and whether the current user sits on a normal seat. Every value is a plain field with no
 * checks. toString prints all of them.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class MicSyncEntity extends BaseEntity {

    /**
     * uid
     * 用户ID
     */
    private String uid;
    /**
     * mic_num
     * 麦位号
     */
    private String micNum;
    /**
     * 主播或管理员的禁麦状态,0：未处于禁麦状态;1：处于禁麦状态; -1 ：被屏蔽(指定用户听不到说话)
     */
    private int isAnchorMute;
    /**
     * 0：未处于禁麦状态 1：处于禁麦状态
     * is_user_mute
     */
    private int isUserMute;
    /**
     * 0：未锁定 1：锁定的状态
     * lock_status
     */
    private int lock_status;

    /**
     * 是否在自由麦上
     */
    private boolean isSelfOnNormalMic;

    /**
     * Because the field is a boolean, the accessor pair is isSelfOnNormalMic and
     * setSelfOnNormalMic, without a get prefix.
     */
    public boolean isSelfOnNormalMic() {
        return isSelfOnNormalMic;
    }

    public void setSelfOnNormalMic(boolean selfOnNormalMic) {
        isSelfOnNormalMic = selfOnNormalMic;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The seat number is a String here, unlike the int micNum in MicLockStatusEntity and
     * MicMuteStatusEntity. Matching across them needs parsing, which fails on null or non-numeric
     * text.
     */
    public String getMicNum() {
        return micNum;
    }

    public void setMicNum(String micNum) {
        this.micNum = micNum;
    }

    public int getIsAnchorMute() {
        return isAnchorMute;
    }

    public void setIsAnchorMute(int isAnchorMute) {
        this.isAnchorMute = isAnchorMute;
    }

    public int getIsUserMute() {
        return isUserMute;
    }

    public void setIsUserMute(int isUserMute) {
        this.isUserMute = isUserMute;
    }

    @Override
    public String toString() {
        return "MicSyncEntity{" +
                "uid='" + uid + '\'' +
                ", micNum='" + micNum + '\'' +
                ", isAnchorMute=" + isAnchorMute +
                ", isUserMute=" + isUserMute +
                ", lock_status=" + lock_status +
                ", isSelfOnNormalMic=" + isSelfOnNormalMic +
                '}';
    }
}
