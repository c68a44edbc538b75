package com.normemex.voice.common.data.model.custom;

/**
 * Body of a plain text custom IM message: {"content": text}.
 */
public class LikeMsgEntity extends BaseCustomMsgBodyEntity {
    /**
     * Only a setter: this body is built to be sent, not read.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
