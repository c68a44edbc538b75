/*
 * Groups the state of a room's microphone seats into one object. It holds the seat occupants,
 * per-seat mute and lock lists, an application count, the requesting user's own mute flag and
 * identity code, and a time value. The three lists have no initializer, so each getter returns
 * null until its setter runs. The getters hand back the stored list itself, so a caller's edits
 * change this object.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class MicListEntity extends BaseEntity {

    private String uid;
    /**
     * Counts pending seat applications as a separate number; it is not derived from any of the
     * lists.
     */
    private int applyNum;
    private int user_mute;
    private int user_iden;
    private List<MicMuteStatusEntity> muteList;
    private long time;
    private int isAnchorMute;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsAnchorMute() {
        return isAnchorMute;
    }

    public void setIsAnchorMute(int isAnchorMute) {
        this.isAnchorMute = isAnchorMute;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<MicMuteStatusEntity> getMuteList() {
        return muteList;
    }

    public void setMuteList(List<MicMuteStatusEntity> muteList) {
        this.muteList = muteList;
    }

    public List<MicLockStatusEntity> getLocklist() {
        return locklist;
    }

    public void setLocklist(List<MicLockStatusEntity> locklist) {
        this.locklist = locklist;
    }

    /**
     * Declared after its accessors, as miclist is; where a field is declared here has no effect on
     * behaviour.
     */
    private List<MicLockStatusEntity> locklist;

    public int getUser_mute() {
        return user_mute;
    }

    public void setUser_mute(int user_mute) {
        this.user_mute = user_mute;
    }

    public List<OnlineMicEntity> getMiclist() {
        return miclist;
    }

    public void setMiclist(List<OnlineMicEntity> miclist) {
        this.miclist = miclist;
    }

    private List<OnlineMicEntity> miclist;

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public int getUser_iden() {
        return user_iden;
    }

    public void setUser_iden(int user_iden) {
        this.user_iden = user_iden;
    }
}
