/*
 * Holds a uid and a notifyType code, parsed from JSON with Gson.
 * NOTIFY_MSG_TYPE_MUSIC_PLAYER_CHANGE is one value that notifyType can be compared with.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

//在房间内操作(踢人，取关，换模式(语音，简聊等))的返回信息
public class NotifyMsgBodyEntity extends BaseMsgBodyEntity {


    public static final int NOTIFY_MSG_TYPE_MUSIC_PLAYER_CHANGE =1;//歌姬设置,音乐播放器切换

    public static NotifyMsgBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, NotifyMsgBodyEntity.class);
    }

    /**
     * uid : 1
     * notifyType : 1     通知类型
     */

    public String uid;
    /**
     * Both fields are public, so direct assignment and the setters change the same state.
     */
    public int notifyType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
