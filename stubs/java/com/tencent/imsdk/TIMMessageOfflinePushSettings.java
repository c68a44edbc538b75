// Stand-in for the Tencent IM SDK 4.x TIMMessageOfflinePushSettings: title, description and extra
// bytes a sender attaches to one message for the receiver's notification.
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    private String title = "";
    private String descr = "";
    private byte[] ext = new byte[0];

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
