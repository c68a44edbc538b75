/*
 * A chat speech message body with sender and receiver uid, os and nickname values, text content,
 * nested sender and getter UserEntity objects, and an optional emoji entity. objectFromData
 * decodes the JSON with Gson and then copies the flat src fields into the nested sender. Code that
 * reads sender therefore sees the same uid, nickname and os as the top-level fields.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.UserEntity;

public class SpeakMsgBodyEntity extends BaseMsgBodyEntity {

    public int srcuid;
    public int dstuid;
    public int srcos;
    public int dstos;
    public String srcnickname;
    public String dstnickname;
    public String content;
    public UserEntity sender;
    public UserEntity getter;
    public MsgEmojEntity emoj;


    public static SpeakMsgBodyEntity objectFromData(String str) {

        // Gson returns null for null or empty input, which the check below guards against before
        // touching the nested sender.
        SpeakMsgBodyEntity bodyEntity = new Gson().fromJson(str, SpeakMsgBodyEntity.class);
        // 用发送方字段填充sender
        if (bodyEntity != null) {
            // Only the sender is patched, and only when the JSON had a sender object; getter keeps
            // what the JSON gave it. The copy overwrites any nested values: srcuid 1024 becomes
            // uid "1024", an absent srcuid becomes "0", and an absent srcnickname sets the
            // nickname to null.
            if (bodyEntity.sender != null) {
                bodyEntity.sender.setUid(bodyEntity.srcuid + "");
                bodyEntity.sender.setNickname(bodyEntity.srcnickname);
                bodyEntity.sender.setOs(bodyEntity.srcos);
            }

        }
        // The same instance is returned already patched, so later reads of sender need no extra
        // step.
        return bodyEntity;
    }

    public int getSrcuid() {
        return srcuid;
    }

    public void setSrcuid(int srcuid) {
        this.srcuid = srcuid;
    }

    public int getDstuid() {
        return dstuid;
    }

    public void setDstuid(int dstuid) {
        this.dstuid = dstuid;
    }

    public int getSrcos() {
        return srcos;
    }

    public void setSrcos(int srcos) {
        this.srcos = srcos;
    }

    public int getDstos() {
        return dstos;
    }

    public void setDstos(int dstos) {
        this.dstos = dstos;
    }

    public String getSrcnickname() {
        return srcnickname;
    }

    public void setSrcnickname(String srcnickname) {
        this.srcnickname = srcnickname;
    }

    public String getDstnickname() {
        return dstnickname;
    }

    public void setDstnickname(String dstnickname) {
        this.dstnickname = dstnickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserEntity getSender() {
        return sender;
    }

    public void setSender(UserEntity sender) {
        this.sender = sender;
    }

    public UserEntity getGetter() {
        return getter;
    }

    public void setGetter(UserEntity getter) {
        this.getter = getter;
    }

    public MsgEmojEntity getEmoj() {
        return emoj;
    }

    public void setEmoj(MsgEmojEntity emoj) {
        this.emoj = emoj;
    }

    @Override
    public String toString() {
        return "SpeakMsgBodyEntity{" +
                "srcuid=" + srcuid +
                ", dstuid=" + dstuid +
                ", srcos=" + srcos +
                ", dstos=" + dstos +
                ", srcnickname='" + srcnickname + '\'' +
                ", dstnickname='" + dstnickname + '\'' +
                ", content='" + content + '\'' +
                ", sender=" + sender +
                ", getter=" + getter +
                ", emoj=" + emoj +
                '}';
    }
}
