/*
 * Read-only holder of a url, an rid and an int message type. Nothing here assigns them, so they
 * keep null, null and 0 unless code outside this class sets them.
 */
package com.normemex.voice.data.model;

public class NotificeMaintabEntiry {
    private String url;
    private String rid;
    private int msgtype;

    public String getUrl() {
        return url;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getRid() {
        return rid;
    }

    @Override
    public String toString() {
        // Both strings are wrapped in single quotes, so a null url prints as 'null'.
        return "NotificeMaintabEntiry{" +
                "url='" + url + '\'' +
                ", rid='" + rid + '\'' +
                ", msgtype=" + msgtype +
                '}';
    }
}
