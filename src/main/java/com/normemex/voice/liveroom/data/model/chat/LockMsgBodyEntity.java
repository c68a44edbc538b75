/*
 * Parses one int flag from JSON with Gson. The JSON key is the field name is_lock, not getLock or
 * setLock, and an absent key gives 0.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

/**
 * 锁麦返回信息的SecondType=11
 * 此bodyModel只有一个是否锁麦的标志
 * 不支持指定麦位 锁麦
 */
public class LockMsgBodyEntity extends BaseMsgBodyEntity {

    private int is_lock;

    public static LockMsgBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, LockMsgBodyEntity.class);
    }


    public int getLock() {
        return is_lock;
    }

    public void setLock(int is_lock) {
        this.is_lock = is_lock;
    }
}
