/*
 * Holds an apply count and a boolean status. Implementing Serializable lets an instance pass
 * through Java object serialization with both fields.
 */
package com.normemex.voice.liveroom.data.model.chat;

import java.io.Serializable;

public class ManyMicApplyEntity implements Serializable {

    /**
     * applyNum : 0
     * applyStatus : true
     */

    private int applyNum;
    private boolean applyStatus;

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

}
