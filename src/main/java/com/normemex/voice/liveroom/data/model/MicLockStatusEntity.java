/*
 * Pairs one seat number with that seat's lock status and the host-or-admin mute flag, stored as
 * plain ints with no validation.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class MicLockStatusEntity extends BaseEntity {

    /**
     * mic_num
     */
    private int micNum;
    /**
     * Has a snake-case name, so its accessors are getLock_status and setLock_status; it reads 0
     * until set.
     */
    private int lock_status;
    /**
     * 主播或管理员的禁麦状态,0：未处于禁麦状态,1：处于禁麦状态
     */
    private int isAnchorMute;

    public int getIsAnchorMute() {
        return isAnchorMute;
    }

    public void setIsAnchorMute(int isAnchorMute) {
        this.isAnchorMute = isAnchorMute;
    }

    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }
}
