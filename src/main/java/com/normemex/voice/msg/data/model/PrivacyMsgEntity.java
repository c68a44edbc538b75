package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.custom.BaseCustomMsgBodyEntity;

/**
 * An IM privacy notice: its text and kind (sub_type "1", "2").
 */
public class PrivacyMsgEntity extends BaseCustomMsgBodyEntity {
    private String content;
    /**
     * sub_type is a string, so compare it with "1" or "2", not with ints.
     */
    private String sub_type;

    public String getContent() {
        return content;
    }

    public String getSub_type() {
        return sub_type;
    }
}
