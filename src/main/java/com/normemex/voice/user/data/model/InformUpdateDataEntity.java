/*
 * Carries the details of one item update: a list position pos, the user's uid, a dynamicId, a
 * boolean flag, the follow state as an int and the reply count, each with plain accessors.
 */
package com.normemex.voice.user.data.model;

public class InformUpdateDataEntity {
    private String uid;
    private int pos;
    private boolean flag;
    private int isFollow;
    /**
     * replynum is a long, while isFollow and pos are ints.
     */
    private long replynum;
    private String dynamicId;

    public long getReplynum() {
        return replynum;
    }

    public void setReplynum(long replynum) {
        this.replynum = replynum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
