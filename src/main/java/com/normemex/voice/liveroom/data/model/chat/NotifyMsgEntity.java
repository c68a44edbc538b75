/*
 * Pairs a MsgHeadEntiry header with a BaseMsgBodyEntity body. The fields are public and also have
 * accessors, so both routes read and write the same references.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.BaseEntity;

public class NotifyMsgEntity extends BaseEntity {

    public MsgHeadEntiry getMsghead() {
        return msghead;
    }

    public void setMsghead(MsgHeadEntiry msghead) {
        this.msghead = msghead;
    }

    public BaseMsgBodyEntity getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(BaseMsgBodyEntity msgbody) {
        this.msgbody = msgbody;
    }

    public MsgHeadEntiry msghead;
    public BaseMsgBodyEntity msgbody;




}
