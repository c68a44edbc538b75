/*
 * Plain bean for a push notice's custom payload, filled either through its setters or by
 * field-name JSON mapping. toString prints all five fields for logging.
 */
package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The custom part of a push notice: title, text, kind (msgtype) and where a tap leads (url, room).
 */
public class NotificeDetailsEntiry extends BaseEntity {
    /**
     * An int, so a missing "msgtype" reads as 0; it cannot be told apart from an explicit 0.
     */
    private int msgtype;
    private String title;
    private String text;
    private String url;
    /**
     * Like the other strings, this stays null when absent, and toString then prints rid='null'.
     */
    private String rid;

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "NotificeDetailsEntiry{" +
                "msgtype=" + msgtype +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", rid='" + rid + '\'' +
                '}';
    }
}
