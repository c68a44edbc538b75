/*
 * Holds the state of one live room, parsed from JSON by objectFromData: profile and count fields,
 * connection and video settings, and lock, game, guard, true-love, VIP and banner data. Almost
 * every member is a private field behind a plain getter and setter, often declared after its
 * accessors. getIs_truelove, setIs_truelove and isIs_host differ: they go through the host status
 * from MicStatusManager.getInstance() instead of this object's fields, so every instance reports
 * the same value. getRoomowner_uid turns null into an empty string, and isSingedHost turns the
 * isSigned code into a boolean.
 */
package com.normemex.voice.liveroom.data.model;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.common.umeng.ShareEntity;
import com.normemex.voice.common.widget.banner.live.BannerBean;
import com.normemex.voice.liveroom.data.model.chat.DrawCardEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ScufflePkBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance walks every non-transient field, including share,
 * chaosBattleInfo, gameInfo, drawCardEntity, vipInfo and the lists. Each of their types must
 * therefore also be serializable, or writing an instance throws NotSerializableException.
 */
public class RoomInfoEntity extends BaseEntity implements Serializable {
    private int uid;
    private int user_count;
    private int fans_count;
    private int artist_uid;
    private int credit_level;
    private String nickname;
    private String headimage;
    private int rid;
    private int short_rid;
    private int status;
    private int room_type;
    /**
     * A long, so values beyond the int range fit; getHot_price returns it unchanged.
     */
    private long hot_price;
    private String open_time;
    /**
     * The flags mix types: is_follow and is_banspeek are booleans, while is_black and is_manager
     * are int codes returned unchanged by their getters.
     */
    private boolean is_follow;
    private int is_black;
    private boolean is_banspeek;// 是否禁言
    private int is_manager;
    private String room_token;
    private String g_ip;
    /**
     * An int, while video_port is a String, so the two ports are read differently.
     */
    private int g_port;
    private String video_line;
    private String video_domain;
    private String video_flow;
    private String video_port;
    private ShareEntity share;
    private String topic_title;
    private String topic_content;
    private String agoia_token;
    private String m_s;/*跳转模块*/
    private String phone_hall_poster;/*首页封面*/
    private String mobile_live_title;/*首页标题*/


    /**
     * A String, unlike the int uid and artist_uid, so comparing the owner with them needs a
     * conversion; getRoomowner_uid covers the null case.
     */
    private String roomowner_uid;//房主ID
    private String truelove_brage;//真爱徽章
    private int truelove_level;// 真爱等级
    private int is_guard; //1为守护
    private int guard_level;//1：初级守护、2：中级守护、3：高级守护
    private int guard_gid;//礼物ID
    /**
     * Null until set or parsed. The getter hands back this same list, so edits made through it
     * change this entity.
     */
    private List<GiftRankEntity> ct_sg_rank;
    private int user_iden;
    private boolean isBuildRoom;
    /**
     * An int code returned as is by getIsLock; no boolean helper interprets it.
     */
    private int isLock;
    private int isLock2;/*锁全麦*/
    /**
     * Has no setter, so it changes only when a parser writes the field; only isSingedHost reads
     * it.
     */
    private int isSigned;

    /**
     * Null until set or parsed; the same holds for gameInfo, drawCardEntity and vipInfo, so
     * callers check before reading into them.
     */
    private ScufflePkBodyEntity chaosBattleInfo;/*乱斗房间信息*/
    private int chaosBattleIsShow;/*显示进入乱斗按钮 0 不显示   1显示*/
    private int chat_type;/*聊天模式 0 普通聊天  1 主播频道*/
    private int allow_mic;/*申请上麦 0不允许 1 允许*/

    public int getChaosBattleIsShow() {
        return chaosBattleIsShow;
    }

    public void setChaosBattleIsShow(int chaosBattleIsShow) {
        this.chaosBattleIsShow = chaosBattleIsShow;
    }

    public boolean isIs_have_redpack() {
        return is_have_redpack;
    }

    public void setIs_have_redpack(boolean is_have_redpack) {
        this.is_have_redpack = is_have_redpack;
    }

    /**
     * Declared after its accessors, like several fields here. Java allows this, and declaration
     * order does not affect defaults, so it starts false.
     */
    private boolean is_have_redpack;/*是否存在公会红包 false 不存在 true 存在*/

    public int getIsLock2() {
        return isLock2;
    }

    public void setIsLock2(int isLock2) {
        this.isLock2 = isLock2;
    }

    private long gameType;/*游戏类型 0 未抽  1 游戏 2 拍卖*/

    public long getGameType() {
        return gameType;
    }

    public void setGameType(long gameType) {
        this.gameType = gameType;
    }

    /* 房主屏蔽 房间气泡**/
    public boolean isRoomSwitch =false;

    public List<GiftRankEntity> getCt_sg_rank() {
        return ct_sg_rank;
    }

    public void setCt_sg_rank(List<GiftRankEntity> ct_sg_rank) {
        this.ct_sg_rank = ct_sg_rank;
    }

    /**
     * Its setter, setEndtime, sits further down. endtime and lucktime are separate fields despite
     * carrying the same note, so setting one leaves the other unchanged.
     */
    public long getEndtime() {
        return endtime;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }


    private long endtime;/*锁麦 游戏截止时间*/

    public long getLucktime() {
        return lucktime;
    }

    public void setLucktime(long lucktime) {
        this.lucktime = lucktime;
    }

    public int getLuckGame() {
        return luckGame;
    }

    public void setLuckGame(int luckGame) {
        this.luckGame = luckGame;
    }

    private long lucktime;/*锁麦 游戏截止时间*/
    private int luckGame; /*是否有正在进行的游戏 0标识没有 1标识有*/


    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getAllow_mic() {
        return allow_mic;
    }

    public void setAllow_mic(int allow_mic) {
        this.allow_mic = allow_mic;
    }

    public ScufflePkBodyEntity getChaosBattleInfo() {
        return chaosBattleInfo;
    }

    public void setChaosBattleInfo(ScufflePkBodyEntity chaosBattleInfo) {
        this.chaosBattleInfo = chaosBattleInfo;
    }

    public DrawCardEntity getDrawCardEntity() {
        return drawCardEntity;
    }

    public void setDrawCardEntity(DrawCardEntity drawCardEntity) {
        this.drawCardEntity = drawCardEntity;
    }

    private DrawCardEntity drawCardEntity;/*红包抽卡*/

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    /**
     * True only when isSigned is exactly 1. Since isSigned defaults to 0 and has no setter, an
     * entity built without data always reports false.
     */
    public boolean isSingedHost() {
        return isSigned == 1;
    }
    /**
     * False until setStartGame is called or a parser writes the field.
     */
    private boolean isStartGame;

    public boolean isStartGame() {
        return isStartGame;
    }

    public void setStartGame(boolean startGame) {
        isStartGame = startGame;
    }

    public boolean isBuildRoom() {
        return isBuildRoom;
    }

    public void setBuildRoom(boolean buildRoom) {
        isBuildRoom = buildRoom;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    private String identity;

    /**
     * A second int id beside rid with its own accessors; setting one does not touch the other.
     */
    public int getShort_rid() {
        return short_rid;
    }

    public void setShort_rid(int short_rid) {
        this.short_rid = short_rid;
    }

    private GrabHatInfoBodyEntity gameInfo;/*正在开始的有奖话题数据*/

    public GrabHatInfoBodyEntity getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GrabHatInfoBodyEntity gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Starts at 0, the same as the int default, and stays there until setGameId or parsing changes
     * it.
     */
    private int gameId = 0;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * Returns 1 when the shared host status reports true love and 0 otherwise. The is_truelove
     * field below is never read, so every instance gives the same answer and parsed data has no
     * effect here.
     */
    public int getIs_truelove() {
        return MicStatusManager.getInstance().getHostStatus().isTrueLove()?1:0;
    }

    /**
     * Writes through to the shared host status: exactly 1 sets true love, and any other value,
     * such as 0 or 2, clears it. The local field is left untouched, so the change shows in every
     * RoomInfoEntity that reads that status.
     */
    public void setIs_truelove(int is_truelove) {
        MicStatusManager.getInstance().getHostStatus().setTrueLove(is_truelove==1);
    }

    /**
     * Filled only by parsing; neither accessor above reads or writes it.
     */
    private int is_truelove;//是否有真爱 0无 1有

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

    /**
     * Returns an empty string instead of null, so callers can use equals or isEmpty on the result
     * without a null check; a parsed value such as 123 comes back unchanged.
     */
    public String getRoomowner_uid() {
        return roomowner_uid == null ? "" : roomowner_uid;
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
     * Builds a new Gson on each call and maps JSON keys onto fields of the same name by
     * reflection, so no setter runs. A null input gives null, and malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static RoomInfoEntity objectFromData(String str) {

        return new Gson().fromJson(str, RoomInfoEntity.class);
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

    /**
     * Prints only the basic profile, connection and topic fields, ending at topic_content. Later
     * fields such as lock, game, guard, true-love and VIP data are left out, so log output will
     * not show them.
     */
    @Override
    public String toString() {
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

    public RoomVipSeatEntity getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(RoomVipSeatEntity vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Null until setVipInfo or parsing supplies it, so callers must check it before reading its
     * amounts.
     */
    private RoomVipSeatEntity vipInfo;

    /**
     * Ignores the is_host field and answers from isRoomOwnerOrHost on the shared host status, so
     * setIs_host has no effect on what this returns.
     */
    public boolean isIs_host() {
        return MicStatusManager.getInstance().getHostStatus().isRoomOwnerOrHost();
    }

    /**
     * Only stores into the field, which nothing here reads; isIs_host keeps answering from the
     * shared host status.
     */
    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    private boolean is_host;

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

    /**
     * Null until set or parsed; the getter returns this same list.
     */
    private List<BannerBean> activity;
}
