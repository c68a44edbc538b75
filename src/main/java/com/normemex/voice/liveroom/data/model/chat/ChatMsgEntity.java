/*
 * Pairs a message head with a message body and adds a Bitmap and a time string for display. Head
 * and body are public fields that are also reachable through getters and setters.
 */
package com.normemex.voice.liveroom.data.model.chat;

import android.graphics.Bitmap;

import com.normemex.voice.common.data.model.BaseEntity;

public class ChatMsgEntity extends BaseEntity {

    public MsgHeadEntiry msghead;

    /**
     * Typed as BaseMsgBodyEntity, so code that needs the fields of a specific body, such as
     * EnterMsgBodyEntity, must check for that subclass and cast to it.
     */
    public BaseMsgBodyEntity msgbody;

    private android.graphics.Bitmap bitmap;

    private String time;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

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

    /**
     * Prints head and body through their own toString methods, and prints the Bitmap through
     * Bitmap's toString, not its pixels.
     */
    @Override
    public String toString() {
        return "ChatMsgEntity{" +
                "msghead=" + msghead +
                ", msgbody=" + msgbody +
                ", bitmap=" + bitmap +
                ", time='" + time + '\'' +
                '}';
    }
}
