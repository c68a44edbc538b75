package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.custom.BaseCustomMsgBodyEntity;

/**
 * A truth question (IM custom message body): the question and its options joined by "_".
 */
public class TruthQuestionEntity extends BaseCustomMsgBodyEntity {
    private String title;
    /**
     * For example, content "A_B_C" holds the three options A, B and C.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
