package com.normemex.voice.common.data.model.custom;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Body ("data") of a custom IM message, whose JSON is {"type": int, "data": {...}}; carries the
 * sender's head picture.
 */
public class BaseCustomMsgBodyEntity extends BaseEntity {
    /**
     * Every body type inherits this, so each custom message carries the sender's head picture.
     */
    private String headimage;

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }
}
