/*
 * Models one notice history record parsed from JSON with Gson. It holds flags about the sender
 * relation, the notice type, and the post it refers to with its text, comment and media lists. It
 * also holds timestamps kept as strings and a nested sender user. Three nested static types
 * describe the sender and the media items; they are filled as part of the parent record, and two
 * of them also offer their own objectFromData. Apart from fname, every field keeps its Java
 * default when the JSON omits it.
 */
package com.normemex.voice.msg.data.model;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class NoticeHistoryEntity extends BaseEntity {
    /**
     * Stored as ints rather than booleans, as is_black and is_black_from are, so callers test
     * these flags by value.
     */
    private int is_follow;
    /**
     * Numeric kind of notice; this class defines no constants for its values.
     */
    private int notice_type;
    private int dynamic_id;
    private String dynamic_content;
    private String dynamic_commont;
    /**
     * Photo and video lists share one item type, so each element exposes both image and video
     * fields. These lists, like dynamic_voice, stay null rather than empty when the JSON omits
     * them.
     */
    private List<NoticeMediaEntity> dynamic_photo;
    private List<NoticeMediaEntity> dynamic_video;
    private List<NoticeMediaVoice> dynamic_voice;
    /**
     * Both times are kept as unparsed strings, and no format is checked here.
     */
    private String notice_addtime;
    private String notice_curtime;
    private int num;
    private int dynamic_commont_delete; //评论删除
    private int dynamic_delete; //动态删除
    /**
     * Defaults to an empty string, so getFname gives "" rather than null when the JSON has no
     * fname key. This works because Gson builds the object with its no-arg constructor, and field
     * initializers run first.
     */
    private String fname = "";
    /**
     * Stays null when the record carries no user object, so callers must check it before reading
     * sender fields.
     */
    private NoticeUserEntity user;
    private int is_black;
    private int is_black_from;

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getIs_black_from() {
        return is_black_from;
    }

    public void setIs_black_from(int is_black_from) {
        this.is_black_from = is_black_from;
    }

    /**
     * Creates a fresh Gson per call and maps the whole string onto this class, nested types
     * included. Malformed JSON makes Gson throw a JsonSyntaxException instead of returning null.
     */
    public static NoticeHistoryEntity objectFromData(String str) {

        return new Gson().fromJson(str, NoticeHistoryEntity.class);
    }

    public NoticeUserEntity getUser() {
        return user;
    }

    public void setUser(NoticeUserEntity user) {
        this.user = user;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public String getNotice_addtime() {
        return notice_addtime;
    }

    public void setNotice_addtime(String notice_addtime) {
        this.notice_addtime = notice_addtime;
    }

    public String getNotice_curtime() {
        return notice_curtime;
    }

    public void setNotice_curtime(String notice_curtime) {
        this.notice_curtime = notice_curtime;
    }

    public int getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getDynamic_content() {
        return dynamic_content;
    }

    public void setDynamic_content(String dynamic_content) {
        this.dynamic_content = dynamic_content;
    }

    public String getDynamic_commont() {
        return dynamic_commont;
    }

    public void setDynamic_commont(String dynamic_commont) {
        this.dynamic_commont = dynamic_commont;
    }

    public List<NoticeMediaEntity> getDynamic_photo() {
        return dynamic_photo;
    }

    public void setDynamic_photo(List<NoticeMediaEntity> dynamic_photo) {
        this.dynamic_photo = dynamic_photo;
    }

    public List<NoticeMediaEntity> getDynamic_video() {
        return dynamic_video;
    }

    public void setDynamic_video(List<NoticeMediaEntity> dynamic_video) {
        this.dynamic_video = dynamic_video;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDynamic_commont_delete() {
        return dynamic_commont_delete;
    }

    public void setDynamic_commont_delete(int dynamic_commont_delete) {
        this.dynamic_commont_delete = dynamic_commont_delete;
    }

    public int getDynamic_delete() {
        return dynamic_delete;
    }

    public void setDynamic_delete(int dynamic_delete) {
        this.dynamic_delete = dynamic_delete;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public List<NoticeMediaVoice> getDynamic_voice() {
        return dynamic_voice;
    }

    public void setDynamic_voice(List<NoticeMediaVoice> dynamic_voice) {
        this.dynamic_voice = dynamic_voice;
    }

    /**
     * Sender of the notice. Its uid is kept as a string, unlike the int ids elsewhere in this
     * package.
     */
    public static class NoticeUserEntity {
        private String from_uid;
        private String from_nickname;
        private String from_headimage;

        public static NoticeUserEntity objectFromData(String str) {

            return new Gson().fromJson(str, NoticeUserEntity.class);
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public void setFrom_nickname(String from_nickname) {
            this.from_nickname = from_nickname;
        }

        public String getFrom_headimage() {
            return from_headimage;
        }

        public void setFrom_headimage(String from_headimage) {
            this.from_headimage = from_headimage;
        }
    }

    /**
     * One photo or video item. Width, height and duration are strings, so a caller needing numbers
     * must parse them, for example "720" to 720.
     */
    public static class NoticeMediaEntity {
        private String photothumburl;
        private String imageurl;
        private String videourl;
        private String video_width;
        private String video_height;
        private String videoname;
        private String duration;

        /**
         * Parses a single media item on its own with a new Gson instance; malformed input throws
         * as in the parent parser.
         */
        public static NoticeMediaEntity objectFromData(String str) {

            return new Gson().fromJson(str, NoticeMediaEntity.class);
        }

        public String getVideoname() {
            return videoname;
        }

        public void setVideoname(String videoname) {
            this.videoname = videoname;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getVideo_width() {
            return video_width;
        }

        public void setVideo_width(String video_width) {
            this.video_width = video_width;
        }

        public String getVideo_height() {
            return video_height;
        }

        public void setVideo_height(String video_height) {
            this.video_height = video_height;
        }

        public String getPhotothumburl() {
            return photothumburl;
        }

        public void setPhotothumburl(String photothumburl) {
            this.photothumburl = photothumburl;
        }
    }

    /**
     * Voice clip item. Its fields are package-private and it has no objectFromData, so it is
     * filled only when a parent record is parsed through reflection.
     */
    public static class NoticeMediaVoice {
        String voiceurl; //链接
        String duration; //时长

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getVoiceurl() {
            return voiceurl;
        }

        public void setVoiceurl(String voiceurl) {
            this.voiceurl = voiceurl;
        }
    }
}
