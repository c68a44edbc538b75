/*
 * Holds a user mute flag, an anchor mute flag, a uid and a list of MicMuteStatusEntity entries,
 * all filled by Gson from JSON in objectFromData.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.liveroom.data.model.MicMuteStatusEntity;

import java.util.List;

/**
 * 静音麦位sockettype 22
 */
public class MicMuteBodyEntity extends BaseMsgBodyEntity {

    private int isUserMute;
    private int isAnchorMute;
    /**
     * uid is a String here, and Gson accepts either a JSON number or a JSON string for it, so a
     * numeric uid arrives as its digits.
     */
    private String uid;

    public int getIsUserMute() {
        return isUserMute;
    }

    public void setIsUserMute(int isUserMute) {
        this.isUserMute = isUserMute;
    }

    public int getIsAnchorMute() {
        return isAnchorMute;
    }

    public void setIsAnchorMute(int isAnchorMute) {
        this.isAnchorMute = isAnchorMute;
    }

    /**
     * An absent miclist key leaves this null rather than an empty list.
     */
    private List<MicMuteStatusEntity> miclist;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static MicMuteBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, MicMuteBodyEntity.class);
    }

    public List<MicMuteStatusEntity> getMiclist() {
        return miclist;
    }

    public void setMiclist(List<MicMuteStatusEntity> miclist) {
        this.miclist = miclist;
    }
}
