/*
 * Holds one comment on a feed post as plain fields with matching getters and setters and no logic.
 * The fields cover who wrote it, its text and times, counts of likes and replies, and the user it
 * answers. The identifiers differ in type: uid is a String while touid is a long, so code
 * comparing an author with a reply target must convert one of them.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class DynamicCommEntity extends BaseEntity {

    private String commentid;               // 评论id
    private String uid;                     // 用户ID
    private String addtime;                 // 时间
    private String content;                 // 内容
    /**
     * Kept as a String here, whereas DynamicEntity stores curtime as a long.
     */
    private String curtime;                 // 当前时间
    /**
     * The counts are longs, wider than DynamicEntity's int upnum, so copying this value into that
     * one needs a narrowing cast.
     */
    private long upnum;                     // 点赞数
    private long replynum;                  // 回复数
    private String nickname;
    private String headimage;
    /**
     * touid, tonickname and towealth describe the comment's target user; until their setters run
     * they stay 0 or null.
     */
    private long touid;
    private String tonickname;
    private int towealth;
    private String os;


    public long getUpnum() {
        return upnum;
    }

    public void setUpnum(long upnum) {
        this.upnum = upnum;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public long getTouid() {
        return touid;
    }

    public void setTouid(long touid) {
        this.touid = touid;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public int getTowealth() {
        return towealth;
    }

    public void setTowealth(int towealth) {
        this.towealth = towealth;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
