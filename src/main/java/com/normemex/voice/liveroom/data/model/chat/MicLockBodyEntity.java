/*
 * Parses a list of MicLockStatusEntity entries from the locklist key with Gson, which builds an
 * ArrayList for the List field. An absent key leaves the field null, not empty, so callers must
 * check before iterating.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;

import java.util.List;

/**
 * 消息的SecondType=11
 */
public class MicLockBodyEntity extends BaseMsgBodyEntity {


    public static MicLockBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, MicLockBodyEntity.class);
    }

    private List<MicLockStatusEntity> locklist;

    public List<MicLockStatusEntity> getLocklist() {
        return locklist;
    }

    public void setLocklist(List<MicLockStatusEntity> locklist) {
        this.locklist = locklist;
    }
}
