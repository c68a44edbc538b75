/*
 * Holds a message header of five numbers, msgid, rid, serverid, transmode and uid. objectFromData
 * parses it from JSON with Gson, and toString prints it.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class MsgHeadEntiry {
    /**
     * msgid : 9018
     * rid : 1234567890
     * uid : 1234567890
     * serverid : 138
     * transmode : 0
     */

    private int msgid;
    /**
     * rid is an int, so values up to 2147483647 fit, as the sample 1234567890 does. A larger rid
     * makes Gson throw JsonSyntaxException rather than wrap around.
     */
    private int rid;
    private int serverid;
    private int transmode;
    /**
     * uid is a long, so a uid above the int range is held as-is.
     */
    private long uid;

    public static MsgHeadEntiry objectFromData(String str) {

        return new Gson().fromJson(str, MsgHeadEntiry.class);
    }

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public int getTransmode() {
        return transmode;
    }

    public void setTransmode(int transmode) {
        this.transmode = transmode;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "MsgHeadEntiry{" +
                "msgid=" + msgid +
                ", rid=" + rid +
                ", uid=" + uid +
                ", serverid=" + serverid +
                ", transmode=" + transmode +
                '}';
    }
}
