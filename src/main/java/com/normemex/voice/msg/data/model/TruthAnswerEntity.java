package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.custom.BaseCustomMsgBodyEntity;

/**
 * The answer picked for a truth question (IM custom message body).
 */
public class TruthAnswerEntity extends BaseCustomMsgBodyEntity {
    private String answer;

    public String getAnswer() {
        return answer;
    }

    /**
     * Unlike the question, the answer can be set in code as well as parsed.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
