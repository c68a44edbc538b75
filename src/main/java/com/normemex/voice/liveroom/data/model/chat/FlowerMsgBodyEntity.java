/*
 * Holds the body of a chat message about a gift going from one user to another. It is built from a
 * JSON string by objectFromData and then read through plain getters and setters. Gson fills the
 * fields by reflection and matches JSON keys to field names exactly, so renaming a field stops it
 * being filled. Fields with the src prefix describe the sender and fields with the dst prefix
 * describe the receiver. The rest describe the gift itself.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class FlowerMsgBodyEntity extends BaseMsgBodyEntity {

    private int gid;
    private int giftcount;
    private String giftname;
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String hotprice;
    /**
     * Like every int field here, this is 0 when the JSON leaves the key out, while String fields
     * stay null.
     */
    private int lengthtime;
    private String srcuid;
    private String srcnickname;
    private String srcwealth;
    private String srcidentity;
    private String dstuid;
    private String dstnickname;
    private String dstidentity;
    private String dstcredit;
    /**
     * Gson looks for the camel-case keys srcLoveLevel, srcLoveBadge and srcLoveTitle, unlike the
     * all-lower-case keys of the fields above.
     */
    private int srcLoveLevel;
    private int srcLoveBadge;
    private String srcLoveTitle;

    /**
     * Creates a fresh Gson on each call and sets fields directly, without going through the
     * setters. Gson returns null for null or empty input and throws JsonSyntaxException on
     * malformed JSON.
     */
    public static FlowerMsgBodyEntity objectFromData(String str) {

        return new Gson().fromJson(str, FlowerMsgBodyEntity.class);
    }


    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(int giftcount) {
        this.giftcount = giftcount;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public int getLengthtime() {
        return lengthtime;
    }

    public void setLengthtime(int lengthtime) {
        this.lengthtime = lengthtime;
    }

    public String getSrcuid() {
        return srcuid;
    }

    public void setSrcuid(String srcuid) {
        this.srcuid = srcuid;
    }

    public String getSrcnickname() {
        return srcnickname;
    }

    public void setSrcnickname(String srcnickname) {
        this.srcnickname = srcnickname;
    }

    public String getSrcwealth() {
        return srcwealth;
    }

    public void setSrcwealth(String srcwealth) {
        this.srcwealth = srcwealth;
    }

    public String getSrcidentity() {
        return srcidentity;
    }

    public void setSrcidentity(String srcidentity) {
        this.srcidentity = srcidentity;
    }

    public String getDstuid() {
        return dstuid;
    }

    public void setDstuid(String dstuid) {
        this.dstuid = dstuid;
    }

    public String getDstnickname() {
        return dstnickname;
    }

    public void setDstnickname(String dstnickname) {
        this.dstnickname = dstnickname;
    }

    public String getDstidentity() {
        return dstidentity;
    }

    public void setDstidentity(String dstidentity) {
        this.dstidentity = dstidentity;
    }

    public String getDstcredit() {
        return dstcredit;
    }

    public void setDstcredit(String dstcredit) {
        this.dstcredit = dstcredit;
    }

    public int getSrcLoveLevel() {
        return srcLoveLevel;
    }

    public void setSrcLoveLevel(int srcLoveLevel) {
        this.srcLoveLevel = srcLoveLevel;
    }

    public int getSrcLoveBadge() {
        return srcLoveBadge;
    }

    public void setSrcLoveBadge(int srcLoveBadge) {
        this.srcLoveBadge = srcLoveBadge;
    }

    public String getSrcLoveTitle() {
        return srcLoveTitle;
    }

    public void setSrcLoveTitle(String srcLoveTitle) {
        this.srcLoveTitle = srcLoveTitle;
    }

    public String getHotprice() {
        return hotprice;
    }

    public void setHotprice(String hotprice) {
        this.hotprice = hotprice;
    }
}
