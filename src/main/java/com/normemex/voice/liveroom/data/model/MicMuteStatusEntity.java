/*
 * Holds the two mute flags of one seat, keyed by seat number: one set by the host or an admin, and
 * one set by the user.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class MicMuteStatusEntity extends BaseEntity {

    /**
     * mic_num
     */
    private int micNum;
    /**
     * 主播或管理员的禁麦状态,0：未处于禁麦状态;1：处于禁麦状态; -1 ：被屏蔽(指定用户听不到说话)
     */
    private int isAnchorMute;
    /**
     * 0：未处于禁麦状态 1：处于禁麦状态
     * is_user_mute
     */
    private int isUserMute;

    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    /**
     * Can return a negative value, so a check written as "nonzero" would count that case as muted;
     * compare against each code explicitly.
     */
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
        return "MicMuteStatusEntity{" +
                "micNum=" + micNum +
                ", isAnchorMute=" + isAnchorMute +
                ", isUserMute=" + isUserMute +
                '}';
    }
}
