/*
 * Holds one flat set of room and viewer values read from JSON. objectFromData hands a string to a
 * default Gson, which writes each JSON key into the field of the same name; the rest of the class
 * is plain getters and setters over those fields. Keys missing from the JSON leave their fields at
 * 0, false or null, since no field has an initializer. The share and activity fields hold nested
 * ShareEntity and BannerBean objects built in the same pass, and toString reports only part of the
 * state.
 */
package com.normemex.voice.livehall.data.model;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.umeng.ShareEntity;
import com.normemex.voice.common.widget.banner.live.BannerBean;

import java.util.List;

/**
 * Field names double as JSON keys. Renaming any field, such as truelove_brage or agoia_token,
 * changes which key is read and leaves the field at its default. Mixed styles such as user_count,
 * isOpenCast and gameId each match their own key exactly.
 */
public class BroadcastStartEntity extends BaseEntity {

    private int uid;
    /**
     * user_count, rid, status and room_type are plain ints, and a missing key leaves 0. A real 0
     * therefore cannot be told apart from an absent key.
     */
    private int user_count;
    private int fans_count;
    private int truelove_level;
    private String truelove_brage;
    /**
     * Flags use two JSON types. is_guard, is_black, is_manager and is_truelove are int, while
     * is_follow, is_banspeek and is_host are boolean. Gson reads true or false only into the
     * boolean ones. A number in a boolean field, or true in an int field, makes parsing throw
     * JsonSyntaxException.
     */
    private int is_guard;
    private int guard_level;
    private int guard_gid;
    /**
     * roomowner_uid is a String while uid and artist_uid are int, so comparing them needs a
     * conversion. A JSON number for roomowner_uid is still accepted, because Gson reads numbers
     * into String fields as text.
     */
    private String roomowner_uid;
    private String agoia_token;
    private int artist_uid;
    private int credit_level;
    private String nickname;
    private String headimage;
    private int rid;
    private int status;
    private int room_type;
    /**
     * hot_price is the only long, so values past Integer.MAX_VALUE (2147483647) still fit.
     */
    private long hot_price;
    private String open_time;
    private boolean is_follow;
    private int is_black;
    private boolean is_banspeek;
    private int is_manager;
    private String room_token;
    /**
     * g_port is an int while video_port is a String. A JSON number or any quoted text fits
     * video_port, but only a number or numeric text fits g_port.
     */
    private String g_ip;
    private int g_port;
    private String video_line;
    private String video_domain;
    private String video_flow;
    private String video_port;
    /**
     * share is null when its key is absent; toString then prints share=null.
     */
    private ShareEntity share;
    private String topic_title;
    private String topic_content;
    private String phone_hall_poster;
    private String mobile_live_title;
    private String m_s;
    private boolean is_host;
    private int user_iden;
    /**
     * activity stays null, not empty, when its key is absent, so callers of getActivity must check
     * for null before iterating.
     */
    private List<BannerBean> activity;
    private int is_truelove;
    /**
     * With default Gson naming this field is read from the key isOpenCast. Its accessors drop the
     * prefix, as isOpenCast and setOpenCast.
     */
    private boolean isOpenCast;
    private int gameId;


    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getTruelove_brage() {
        return truelove_brage;
    }

    public void setTruelove_brage(String truelove_brage) {
        this.truelove_brage = truelove_brage;
    }


    public int getTruelove_level() {
        return truelove_level;
    }

    public void setTruelove_level(int truelove_level) {
        this.truelove_level = truelove_level;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public void setIs_guard(int is_guard) {
        this.is_guard = is_guard;
    }

    public int getGuard_level() {
        return guard_level;
    }

    public void setGuard_level(int guard_level) {
        this.guard_level = guard_level;
    }

    public int getGuard_gid() {
        return guard_gid;
    }

    public void setGuard_gid(int guard_gid) {
        this.guard_gid = guard_gid;
    }

    public String getRoomowner_uid() {
        return roomowner_uid;
    }

    public void setRoomowner_uid(String roomowner_uid) {
        this.roomowner_uid = roomowner_uid;
    }

    public String getM_s() {
        return m_s;
    }

    public void setM_s(String m_s) {
        this.m_s = m_s;
    }

    public boolean isOpenCast() {
        return isOpenCast;
    }

    public void setOpenCast(boolean openCast) {
        isOpenCast = openCast;
    }

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public void setPhone_hall_poster(String phone_hall_poster) {
        this.phone_hall_poster = phone_hall_poster;
    }

    public String getMobile_live_title() {
        return mobile_live_title;
    }

    public void setMobile_live_title(String mobile_live_title) {
        this.mobile_live_title = mobile_live_title;
    }

    public String getAgoia_token() {
        return agoia_token;
    }

    public void setAgoia_token(String agoia_token) {
        this.agoia_token = agoia_token;
    }

    /**
     * Gson fills the fields directly. A null or empty str gives null back, and malformed JSON
     * throws JsonSyntaxException.
     */
    public static BroadcastStartEntity objectFromData(String str) {

        // Each call builds its own Gson with default settings, so no custom field naming or type
        // adapters apply.
        return new Gson().fromJson(str, BroadcastStartEntity.class);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getArtist_uid() {
        return artist_uid;
    }

    public void setArtist_uid(int artist_uid) {
        this.artist_uid = artist_uid;
    }

    public int getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(int credit_level) {
        this.credit_level = credit_level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public long getHot_price() {
        return hot_price;
    }

    public void setHot_price(long hot_price) {
        this.hot_price = hot_price;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public boolean isIs_banspeek() {
        return is_banspeek;
    }

    public void setIs_banspeek(boolean is_banspeek) {
        this.is_banspeek = is_banspeek;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public String getRoom_token() {
        return room_token;
    }

    public void setRoom_token(String room_token) {
        this.room_token = room_token;
    }

    public String getG_ip() {
        return g_ip;
    }

    public void setG_ip(String g_ip) {
        this.g_ip = g_ip;
    }

    public int getG_port() {
        return g_port;
    }

    public void setG_port(int g_port) {
        this.g_port = g_port;
    }

    public String getVideo_line() {
        return video_line;
    }

    public void setVideo_line(String video_line) {
        this.video_line = video_line;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public void setVideo_domain(String video_domain) {
        this.video_domain = video_domain;
    }

    public String getVideo_flow() {
        return video_flow;
    }

    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }

    public String getVideo_port() {
        return video_port;
    }

    public void setVideo_port(String video_port) {
        this.video_port = video_port;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    @Override
    public String toString() {
        // Output is labelled RoomInfoEntiry and covers uid through topic_content. The truelove,
        // guard, owner, token, poster, title, m_s, host, iden, activity, isOpenCast and gameId
        // values do not appear, so they must be logged separately when needed. share is printed
        // through its own toString.
        return "RoomInfoEntiry{" +
                "uid=" + uid +
                ", user_count=" + user_count +
                ", fans_count=" + fans_count +
                ", artist_uid=" + artist_uid +
                ", credit_level=" + credit_level +
                ", nickname='" + nickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", rid=" + rid +
                ", status=" + status +
                ", room_type=" + room_type +
                ", hot_price=" + hot_price +
                ", open_time='" + open_time + '\'' +
                ", is_follow=" + is_follow +
                ", is_black=" + is_black +
                ", is_banspeek=" + is_banspeek +
                ", is_manager=" + is_manager +
                ", room_token='" + room_token + '\'' +
                ", g_ip='" + g_ip + '\'' +
                ", g_port=" + g_port +
                ", video_line='" + video_line + '\'' +
                ", video_domain='" + video_domain + '\'' +
                ", video_flow='" + video_flow + '\'' +
                ", video_port='" + video_port + '\'' +
                ", share=" + share +
                ", topic_title='" + topic_title + '\'' +
                ", topic_content='" + topic_content + '\'' +
                '}';
    }

    /**
     * is_host has its setter here and its getter isIs_host further down. Gson uses neither
     * accessor and writes the field directly.
     */
    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    public int getUser_iden() {
        return user_iden;
    }

    public void setUser_iden(int user_iden) {
        this.user_iden = user_iden;
    }

    public List<BannerBean> getActivity() {
        return activity;
    }

    public void setActivity(List<BannerBean> activity) {
        this.activity = activity;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public int getIs_truelove() {
        return is_truelove;
    }

    public void setIs_truelove(int is_truelove) {
        this.is_truelove = is_truelove;
    }
}
