/*
 * Represents one feed post as fields with getters and setters: author info, text, media lists,
 * topics, like and reply counts, and flags specific to the viewer. It also carries two UI-state
 * booleans, showTime and voicePlaying, which nothing in this class sets, so they stay false until
 * a caller uses their setters. The media and topic ArrayLists are stored and returned by
 * reference, so a caller that mutates a returned list changes this entity's contents.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.ArrayList;

public class DynamicEntity extends BaseEntity {

    private int is_feat;
    private DynamicInfoEntity info;
    private String dynamicid;               // 动态id
    private String type;
    private String content;
    private String addtime;
    private String os;
    /**
     * upnum is an int while replynum is a long, so for example a long count passed to setUpnum
     * needs a cast.
     */
    private int upnum;
    private long replynum;
    /**
     * is_praise, is_follow and is_sticky are int flags that callers must interpret; this class
     * gives no boolean view of them.
     */
    private int is_praise;                  // 是否点赞
    private int is_follow;                  // 是否关注
    /**
     * Any of these lists is null until set, and the getters return the field unchanged, so callers
     * check for null before iterating.
     */
    private ArrayList<DynamicPhotoEntity> photo;  // 动态的照片
    private ArrayList<DynamicVideoEntity> video;  // 动态的视频
    private ArrayList<DynamicTopicEntity> topic_list;  // 动态的话题
    /**
     * Numeric here but a String in DynamicCommEntity; datetime below is a separate String field.
     */
    private long curtime;
    private String datetime;
    private boolean showTime;
    private int is_sticky;// 是否置顶
    private ArrayList<DynamicVoiceEntity> voice;

    /**
     * Title and URL of an activity link, independent of the media lists; both stay null until set.
     */
    private String activity_title;    // 活动链接名称
    private String activity_url;      // 活动链接

    // 是否正在播放语音
    private boolean voicePlaying;



    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public ArrayList<DynamicTopicEntity> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<DynamicTopicEntity> topic_list) {
        this.topic_list = topic_list;
    }

    public int getIs_feat() {
        return is_feat;
    }

    public void setIs_feat(int is_feat) {
        this.is_feat = is_feat;
    }

    public DynamicInfoEntity getInfo() {
        return info;
    }

    public void setInfo(DynamicInfoEntity info) {
        this.info = info;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getUpnum() {
        return upnum;
    }

    public void setUpnum(int upnum) {
        this.upnum = upnum;
    }

    public long getReplynum() {
        return replynum;
    }

    public void setReplynum(long replynum) {
        this.replynum = replynum;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public ArrayList<DynamicPhotoEntity> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<DynamicPhotoEntity> photo) {
        this.photo = photo;
    }

    public ArrayList<DynamicVideoEntity> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<DynamicVideoEntity> video) {
        this.video = video;
    }

    public long getCurtime() {
        return curtime;
    }

    public void setCurtime(long curtime) {
        this.curtime = curtime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getIs_sticky() {
        return is_sticky;
    }

    public void setIs_sticky(int is_sticky) {
        this.is_sticky = is_sticky;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public ArrayList<DynamicVoiceEntity> getVoice() {
        return voice;
    }

    public void setVoice(ArrayList<DynamicVoiceEntity> voice) {
        this.voice = voice;
    }

    /**
     * The getter and setter only read and write a stored flag; nothing here ties it to the voice
     * list or to any player, so it stays true until a caller sets it back.
     */
    public boolean isVoicePlaying() {
        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }
}
