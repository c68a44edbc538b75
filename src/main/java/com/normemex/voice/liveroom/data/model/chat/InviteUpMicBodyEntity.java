/*
 * Holds a uid, a mic number and a countdown in seconds, parsed from JSON by objectFromData with
 * Gson. Absent keys leave 0, so a missing requestTime reads as a zero-second countdown.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class InviteUpMicBodyEntity extends BaseMsgBodyEntity {


    public static InviteUpMicBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, InviteUpMicBodyEntity.class);
    }

    private int uid;
    private int micNum;
    private int requestTime;//倒计时多少秒

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }
}
