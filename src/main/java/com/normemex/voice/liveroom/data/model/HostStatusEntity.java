/*
 * Keeps the client-side state of one live room for the current user: role and membership flags,
 * background choice, mic occupancy lists, the chat message list and the room info. Most members
 * are plain fields, but several setters have side effects. setParams decodes a "|"-separated
 * status string into twelve values, setUserInRoomEntity overwrites the true-love fields, the
 * self-on-mic setters push a scroll position into AppContext, and setHostOnMic mirrors its value
 * into AppContext.isLiveBusInit. Because setParams and setUserInRoomEntity both write the
 * true-love fields, whichever runs last decides them. Chat entries come in through addChatMsg and
 * addEnterChatMsg and are read back live through getChatDatas.
 */
package com.normemex.voice.liveroom.data.model;

import android.text.TextUtils;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostStatusEntity extends BaseEntity {

    private boolean isBaoMic = false;

    private int applyNum;

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    private boolean isCollection;
    private String pub_notice;

    private int backId;

    private int isRibbon;

    private String identity;

    private String img_extend;

    private String roomBgUrl;

    private boolean isTrueLove;

    private int trueLoveLevel;

    private String true_love_brage;

    private boolean isGuard;

    private int guardLevel;

    private int guardType;

    private boolean isVip; //是否是VIP


    /**
     * Returns the held list itself, not a copy, so callers that modify it change this object's
     * state.
     */
    public List<GiftRankEntity> getmList() {
        return mList;
    }

    private List<GiftRankEntity> mList = new ArrayList<>();
    private List<ChatMsgEntity> mGiftChatData = new ArrayList<>();
    private boolean isSelfHostMute; //是否被房主静麦

    public boolean isSelfHostMute() {
        return isSelfHostMute;
    }

    public void setSelfHostMute(boolean self_mute) {
        isSelfHostMute = self_mute;
    }

    /**
     * Ends by storing the caller's list reference as given, replacing whatever list was held
     * before.
     */
    public void setmList(List<GiftRankEntity> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        this.mList = mList;
    }

    public boolean isBaoMic() {
        return isBaoMic;
    }

    public void setBaoMic(boolean baoMic) {
        isBaoMic = baoMic;
    }

    public List<ChatMsgEntity> getGiftChatData() {
        return mGiftChatData;
    }

    public void setGiftChatData(List<ChatMsgEntity> mGiftChatData) {
        this.mGiftChatData = mGiftChatData;
    }

    public String getImg_extend() {
        return img_extend;
    }

    public void setImg_extend(String img_extend) {
        this.img_extend = img_extend;
    }

    /**
     * True only when isRibbon was set to exactly 1; 0, 2 or any other value gives false, as does a
     * never-set object.
     */
    public boolean isCustomBg() {
        return isRibbon == 1;
    }

    public void setIsRibbon(int isRibbon) {
        this.isRibbon = isRibbon;
    }


    public String getRoomBgUrl() {
        return roomBgUrl;
    }

    /**
     * Setting a background URL clears backId to 0, and setBackId clears the URL to an empty
     * string, so only the most recent of the two choices survives; for example, setBackId(5) then
     * setRoomBgUrl(u) leaves backId 0 and the URL u.
     */
    public void setRoomBgUrl(String roomBgUrl) {

        this.roomBgUrl = roomBgUrl;
        backId = 0;
    }

    public int getBackId() {
        return backId;
    }

    public void setBackId(int backId) {
        this.backId = backId;
        roomBgUrl = "";
    }

    public HostStatusEntity() {
    }


    private boolean isSelfRoom;

    public boolean isSelfRoom() {
        return isSelfRoom;
    }

    public void setSelfRoom(boolean selfRoom) {
        isSelfRoom = selfRoom;
    }


    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public String getPub_notice() {
        return pub_notice;
    }

    public void setPub_notice(String pub_notice) {
        this.pub_notice = pub_notice;
    }


    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    private String params;

    /**
     * Stores the raw string first, then splits it on a literal '|' (the escape is needed because a
     * bare | in a regex means alternation) and decodes the parts through setEveryStatus. Java's
     * split drops trailing empty fields, so a string ending in "|" yields one fewer part. A null
     * argument throws NullPointerException at split, after params has already been overwritten
     * with null.
     */
    public void setParams(String params) {
        this.params = params;
        setEveryStatus(params.split("\\|"));
    }

    public String getParams() {
        return params;
    }

    private int onLineCount;

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int count) {
        this.onLineCount = count;
    }

    /**
     * 主播被禁麦全员
     */
    private boolean isHostMute;

    public boolean isHostMute() {
        return isHostMute;
    }

    public void setHostMute(boolean isHostMute) {
        this.isHostMute = isHostMute;
    }

    /**
     * 正在正在放歌
     */
    private boolean isSelfPlayingMusic;

    public boolean isSelfPlayingMusic() {
        return isSelfPlayingMusic;
    }

    public void setSelfPlayingMusic(boolean selfPlayingMusic) {
        isSelfPlayingMusic = selfPlayingMusic;
    }



    /*****************************麦位的所有信息 开始*********************************/

    /**
     * 自己上主播麦
     */
    private boolean isSelfOnHostMic;

    public boolean isSelfOnHostMic() {
        return isSelfOnHostMic;
    }

    /**
     * Pushes scroll position 2 when joining the host mic and 0 when leaving. setSelfOnNormalMic
     * writes the same AppContext value (1 or 0), so the later of the two calls decides it; for
     * example, setSelfOnHostMic(true) followed by setSelfOnNormalMic(false) leaves 0.
     */
    public void setSelfOnHostMic(boolean selfOnHostMic) {
        if (selfOnHostMic) {
            AppContext.setScrollPosition(2);
        } else {
            AppContext.setScrollPosition(0);
        }
        isSelfOnHostMic = selfOnHostMic;
    }

    /**
     * 当前所在的麦位
     */
    private int micSelfPosition;

    public int getMicSelfPosition() {
        return micSelfPosition;
    }

    public void setMicSelfPosition(int micSelfPosition) {
        this.micSelfPosition = micSelfPosition;
    }

    /**
     * 是否自己上普通麦
     */
    private boolean isSelfOnNormalMic;

    public boolean isSelfOnNormalMic() {
        return isSelfOnNormalMic;
    }

    public void setSelfOnNormalMic(boolean selfOnNormalMic) {
        if (selfOnNormalMic) {
            AppContext.setScrollPosition(1);
        } else {
            AppContext.setScrollPosition(0);
        }
        isSelfOnNormalMic = selfOnNormalMic;
    }

    /**
     * 主播是否在主播麦
     */
    private boolean isHostOnMic;

    public boolean isHostOnMic() {
        return isHostOnMic;
    }

    /**
     * Besides logging, copies the flag into the static AppContext.isLiveBusInit, so any code
     * reading that static sees the last value set here.
     */
    public void setHostOnMic(boolean hostOnMic) {
        LogUtil.errorWithTag("headviewheadview", "----------" + hostOnMic + "----------");
        isHostOnMic = hostOnMic;
        AppContext.isLiveBusInit = hostOnMic;
    }

    private OnlineMicEntity hostOnline;

    public OnlineMicEntity getHostOnline() {
        return hostOnline;
    }

    public void setHostOnline(OnlineMicEntity hostOnline) {
        this.hostOnline = hostOnline;
    }

    private boolean isRadioLiveEnter;

    /*****************************麦位的所有信息 结束*********************************/

    public boolean isRadioLiveEnter() {
        return isRadioLiveEnter;
    }

    public void setRadioLiveEnter(boolean radioLiveEnter) {
        isRadioLiveEnter = radioLiveEnter;
    }

    private String hostId;

    private LiveStatusEnum statusEnum;

    public UserInRoomEntity getUserInRoomEntity() {
        return userInRoomEntity;
    }

    private UserInRoomEntity userInRoomEntity;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    private String topicTilte;

    public String getTopicTilte() {
        return topicTilte;
    }

    public void setTopicTilte(String topicTilte) {
        this.topicTilte = topicTilte;
    }

    private String hotPrice;

    public LiveStatusEnum getStatusEnum() {
        return statusEnum;
    }

    /**
     * Logs through statusEnum.toString() before assigning, so a null argument throws
     * NullPointerException and the previous value is kept.
     */
    public void setStatusEnum(LiveStatusEnum statusEnum) {
        LogUtil.errorWithTag("headviewheadview", statusEnum.toString() + " ------" + statusEnum.name());
        this.statusEnum = statusEnum;
    }

    public String getHotPrice() {
        return hotPrice;
    }

    public void setHotPrice(String hotPrice) {
        LogUtil.errorWithTag("micstatemanager", "setprice" + "-------------" + hotPrice);
        this.hotPrice = hotPrice;
    }

    /**
     * 自己静麦状态
     */
    private boolean isSelfMute;

    public boolean isSelfMute() {
        return isSelfMute;
    }

    public void setSelfMute(boolean selfMute) {
        isSelfMute = selfMute;
    }

    /**
     * Stores the entity, then overwrites the true-love flag (true only when getIs_truelove()
     * equals 1), the level and true_love_brage from it. This replaces the values setParams wrote
     * from indices 5 and 6. A null argument throws after the field has already been assigned.
     */
    public void setUserInRoomEntity(UserInRoomEntity userInRoomEntity) {
        this.userInRoomEntity = userInRoomEntity;
        setTrueLove(userInRoomEntity.getIs_truelove() == 1);
        setTrueLoveLevel(userInRoomEntity.getTruelove_level());
        setTrue_love_brage(userInRoomEntity.getTruelove_brage());
    }


    public String getTrue_love_brage() {
        return true_love_brage;
    }

    public void setTrue_love_brage(String true_love_brage) {
        this.true_love_brage = true_love_brage;
    }

    /**
     * Filled only by setParams. It is null until then, and afterwards holds every decoded part,
     * including any past index 11.
     */
    private List<String> mStatusList;//所有
    private boolean isRoomOwnerOrHost;//房主或者主播
    private boolean isManager;//管理员
    private int userType;//用户类型
    private boolean isNewUser;//新用户
    private boolean isFollow;//关注
    private boolean isForbidden;//禁止

    /**
     * 房间信息
     */
    private RoomInfoEntity mRoomInfo = null;

    public RoomInfoEntity getmRoomInfo() {
        return mRoomInfo;
    }

    public void setmRoomInfo(RoomInfoEntity mRoomInfo) {
        this.mRoomInfo = mRoomInfo;
    }

    /**
     * Final, so its identity never changes; addChatMsg and addEnterChatMsg change it in place, and
     * getChatDatas hands out this same live list.
     */
    private final List<ChatMsgEntity> chatDatas = new ArrayList<>();

    private List<OnlineMicEntity> mMicList = new ArrayList<>();
    private List<MicLockStatusEntity> mMicLockList = new ArrayList<>();
    private List<MicMuteStatusEntity> mMicMuteList = new ArrayList<>();

    public List<ChatMsgEntity> getChatDatas() {
        return chatDatas;
    }

    public List<OnlineMicEntity> getmMicList() {
        return mMicList;
    }

    public List<MicLockStatusEntity> getLockMicList() {
        return mMicLockList;
    }

    public List<MicMuteStatusEntity> getMuteMicList() {
        return mMicMuteList;
    }

    /**
     * Builds a new list on each call, keeping only elements that are OnlineMicEntity instances.
     * Null elements fail instanceof and are dropped, and changes to the returned list do not touch
     * mMicList.
     */
    public List<OnlineMicEntity> getOnLineMic() {

        List<OnlineMicEntity> list = new ArrayList<>();
        for (Object m : mMicList) {
            if (m instanceof OnlineMicEntity) {
                list.add((OnlineMicEntity) m);
            }
        }
        return list;
    }

    /**
     * Despite its name, this replaces the held list with the argument rather than appending to it;
     * the caller's list is stored by reference.
     */
    public void addMicList(List<OnlineMicEntity> micList) {
        if (mMicList == null) {
            mMicList = new ArrayList<>();
        }
        mMicList = micList;
    }

    /**
     * Replaces the lock list with the argument by reference, like addMicList.
     */
    public void addMicLockList(List<MicLockStatusEntity> list) {
        if (mMicLockList == null) {
            mMicLockList = new ArrayList<>();
        }
        mMicLockList = list;
    }

    /**
     * Replaces the mute list with the argument by reference.
     */
    public void addMicMuteList(List<MicMuteStatusEntity> list) {
        if (mMicLockList == null) {
            mMicLockList = new ArrayList<>();
        }
        mMicMuteList = list;
    }


    /**
     * Copies the elements into the final chatDatas list after clearing it, so later changes to the
     * caller's list do not reach this object. A null argument throws from addAll after the old
     * messages have already been cleared.
     */
    public void addChatMsg(List<ChatMsgEntity> list) {
        chatDatas.clear();
        chatDatas.addAll(list);

    }

    /**
     * When the room's chat type is 1 and the arriving enter message's user has wealth level 0, a
     * trailing enter message whose user also has wealth level 0 is replaced instead of kept, so a
     * run of such entries shows only the newest. For example, [A] plus B gives [B], then adding C
     * with wealth level 3 gives [B, C]. This requires getmRoomInfo() to be set and, in chat type
     * 1, the body to be an EnterMsgBodyEntity; otherwise a NullPointerException or
     * ClassCastException is thrown.
     */
    public void addEnterChatMsg(ChatMsgEntity entity) {
        if (getmRoomInfo().getChat_type() == 1) {
            EnterMsgBodyEntity lastTime = (EnterMsgBodyEntity) entity.getMsgbody();
            if (lastTime.getUserinfo().getUser().getWealth_level() == 0) {
                // 1001: the previous message is also an enter message
                if (!chatDatas.isEmpty() && chatDatas.get(chatDatas.size() - 1).getMsghead().getMsgid() == 1001) {
                    EnterMsgBodyEntity current = (EnterMsgBodyEntity) chatDatas.get(chatDatas.size() - 1).getMsgbody();
                    if (current.getUserinfo().getUser().getWealth_level() == 0) {
                        chatDatas.remove(chatDatas.size() - 1);
                        chatDatas.add(entity);
                        return;
                    }
                }
            }
        }
        chatDatas.add(entity);
    }

    /**
     * Copies the split parts into a new ArrayList, then maps fixed positions: 0 forbidden, 1
     * follow, 4 user type, 5 true-love flag, 6 true-love level, 7 guard, 8 guard level, 9 guard
     * type, 10 VIP, 11 new user. Flags are true only for the exact text "1", and indices 4, 6, 8
     * and 9 go through Integer.parseInt. Fewer than twelve parts throws IndexOutOfBoundsException,
     * and a non-numeric number field throws NumberFormatException, with the earlier setters
     * already applied.
     */
    private void setEveryStatus(String[] split) {

        List<String> list = new ArrayList<>();
        if (list.isEmpty() && split != null && split.length != 0) {

            list.addAll(Arrays.asList(split));
        }

        // Index 2 feeds the owner/host flag and index 3 feeds the manager flag.
        setForbidden(TextUtils.equals(list.get(0), "1"));
        // Worked example: "0|1|1|0|2|1|3|0|0|0|1|0" gives follow true, owner/host true, manager
        // false, user type 2, true love at level 3, VIP true, and every other flag or number false
        // or 0.
        setFollow(TextUtils.equals(list.get(1), "1"));
        setManager(TextUtils.equals(list.get(3), "1"));
        setIsRoomOwnerOrHost(TextUtils.equals(list.get(2), "1"));
        setUserType(Integer.parseInt(list.get(4)));
        setTrueLove(TextUtils.equals(list.get(5), "1"));
        setTrueLoveLevel(Integer.parseInt(list.get(6)));
        setGuard(TextUtils.equals(list.get(7), "1"));
        setGuardLevel(Integer.parseInt(list.get(8)));
        setGuardType(Integer.parseInt(list.get(9)));
        setVip(TextUtils.equals(list.get(10), "1"));
        setNewUser(TextUtils.equals(list.get(11), "1"));
        // Stores this same mutable ArrayList, so getStatList callers see, and can change, the
        // decoded parts.
        setStatusList(list);
    }

    private void setStatusList(List<String> asList) {
        mStatusList = asList;
    }

    public List<String> getStatList() {
        return mStatusList;
    }

    public boolean isRoomOwnerOrHost() {
        return isRoomOwnerOrHost;
    }

    public void setRoomOwnerOrHost(boolean roomOwnerOrHost) {
        isRoomOwnerOrHost = roomOwnerOrHost;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean forbidden) {
        isForbidden = forbidden;
    }

    public void setManager(boolean management) {
        isManager = management;
    }

    public boolean isManager() {
        return isManager;
    }

    /**
     * Reads the same field as isRoomOwnerOrHost(); setRoomOwnerOrHost and setIsRoomOwnerOrHost
     * likewise both write that one flag.
     */
    public boolean getIsRoomOwnerOrHost() {
        return isRoomOwnerOrHost;
    }

    public void setIsRoomOwnerOrHost(boolean isRoomOwnerOrHost) {
        this.isRoomOwnerOrHost = isRoomOwnerOrHost;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isTrueLove() {
        return isTrueLove;
    }

    public void setTrueLove(boolean trueLove) {
        isTrueLove = trueLove;
    }

    public void setTrueLoveLevel(int trueLoveLevel) {
        this.trueLoveLevel = trueLoveLevel;
    }

    public int getTrueLoveLevel() {
        return trueLoveLevel;
    }

    public boolean isGuard() {
        return isGuard;
    }

    public void setGuard(boolean guard) {
        isGuard = guard;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Reads the same field as isNewUser(); setIsNewUser and setNewUser are likewise
     * interchangeable.
     */
    public boolean getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }
}
