/*
 * Holds a gift send response: a long price, srcmoney and srctokencoin as strings, a wealth level,
 * the counters have, send and remain, the timing values remaintime and lengthtime, and a gid with
 * a name, all through plain accessors.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class SendGiftBackEntity extends BaseEntity {

    /**
     * A long, while the other counters are ints, so copying it into an int can overflow above
     * 2147483647.
     */
    private long price;

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getSrcmoney() {
        return srcmoney;
    }

    public void setSrcmoney(String srcmoney) {
        this.srcmoney = srcmoney;
    }

    public String getSrctokencoin() {
        return srctokencoin;
    }

    public void setSrctokencoin(String srctokencoin) {
        this.srctokencoin = srctokencoin;
    }

    public int getSrcwealthlevel() {
        return srcwealthlevel;
    }

    public void setSrcwealthlevel(int srcwealthlevel) {
        this.srcwealthlevel = srcwealthlevel;
    }

    /**
     * Kept as strings, so any arithmetic needs parsing first; a null or non-numeric value makes
     * Long.parseLong or Integer.parseInt throw NumberFormatException.
     */
    private String srcmoney;
    private String srctokencoin;
    private int srcwealthlevel;

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public int getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(int remaintime) {
        this.remaintime = remaintime;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getLengthtime() {

        return lengthtime;
    }

    public void setLengthtime(int lengthtime) {
        this.lengthtime = lengthtime;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Plain ints that default to 0. Nothing here links have, send and remain, so any relation
     * between them depends on whoever fills them.
     */
    private int have;
    private int send;
    private int remaintime;
    private int remain;
    private int lengthtime;
    private int gid;
    private String name;
}
