/*
 * Static helpers for a live voice room: they check the current user's role against room info and
 * turn incoming room messages into changes on the seat list. That list is a List<OnlineMicEntity>
 * indexed by display position, while messages and lock or mute data number seats in the server's
 * order. micSiteToServerCode and serverCodeToMicSite translate between the two, and every seat
 * update goes through them. Several handlers first report the message to the MicStatusManager
 * singleton, whose host status also holds the room info, identity and mute flags read here. The
 * rest post in-process broadcasts, build gift texts, room image URLs and function menu entries,
 * and format numbers.
 */
package com.normemex.voice.liveroom.event;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.utils.DecimalUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.FuncResEntity;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.MicMuteStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ManyMicAddGameEntity;
import com.normemex.voice.liveroom.data.model.chat.ManyMicApplyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.service.DownloadService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.LiveRoomMicAdapter;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-instance state; everything is static and reads shared app state from AppContext and
 * MicStatusManager when called.
 */
public class RoomUtils {

    /**
     * Room type code for a room run by a host or room owner, compared with
     * RoomInfoEntity.getRoom_type().
     */
    public static final int ROOM_TYPE_HOST = 1;

    /**
     * Room type code for an artist room; only isCurrentUserArtistRoom checks it.
     */
    public static final int ROOM_TYPE_ARTIST = 2;

    /**
     * A missing cached user or null room info always gives false, so callers need not check login
     * first.
     */
    public static boolean isCurrentUserArtistRoom(RoomInfoEntity infoEntity) {
        if (!AppContext.hasCachedUser() || infoEntity == null) {
            return false;
        }
        // artist_uid is turned into a string with + "" so it can be compared with the string uid
        // of the current user.
        return (infoEntity.getRoom_type() == ROOM_TYPE_ARTIST &&
                TextUtils.equals(AppContext.currentUser.getUid(), infoEntity.getArtist_uid() + ""));
    }

    /**
     * Unlike the owner checks, host status comes from the server's is_host flag rather than a uid
     * match, but it still requires the host room type.
     */
    public static boolean isCurrentUserHost(RoomInfoEntity infoEntity) {
        if (!AppContext.hasCachedUser() || infoEntity == null) {
            return false;
        }
        return ((infoEntity.getRoom_type() == ROOM_TYPE_HOST) && (infoEntity.isIs_host()));
    }

    /**
     * True only in a host-type room whose owner uid equals the current user's uid.
     */
    public static boolean isCurrentUserRoomOwner(RoomInfoEntity infoEntity) {
        if (!AppContext.hasCachedUser() || infoEntity == null) {
            return false;
        }
        return ((infoEntity.getRoom_type() == ROOM_TYPE_HOST) &&
                TextUtils.equals(AppContext.currentUser.getUid(), infoEntity.getRoomowner_uid() + ""));
    }

    /**
     * Same uid match as isCurrentUserRoomOwner, but for any room type.
     */
    public static boolean isCurrentUserRoomOwnerAny(RoomInfoEntity infoEntity) {
        if (!AppContext.hasCachedUser() || infoEntity == null) {
            return false;
        }
        return TextUtils.equals(AppContext.currentUser.getUid(), infoEntity.getRoomowner_uid() + "");
    }

    /**
     * Image-processing query prefix; the caller appends the width, and buildRoomHeadImgUrl adds
     * "/h/" and the height after it.
     */
    public static final String IMAGE_THUMB_SUFFIX = "?imageView2/1/w/";
    /**
     * Same as IMAGE_THUMB_SUFFIX but with mode 0 in place of mode 1.
     */
    public static final String IMAGE_FIXED_SUFFIX = "?imageView2/0/w/";

    /**
     * A null or empty list gives null; otherwise the element at position 2 is cast, so the list
     * must hold a ManyMicApplyEntity there.
     */
    public static ManyMicApplyEntity getManyMicApplyFromList(List<Object> set) {
        return set != null && !set.isEmpty() ? (ManyMicApplyEntity) set.get(2) : null;
    }

    /**
     * Same pattern as getManyMicApplyFromList, reading position 7 as a ManyMicAddGameEntity.
     */
    public static ManyMicAddGameEntity getManyMicAddGameFromList(List<Object> set) {
        return set != null && !set.isEmpty() ? (ManyMicAddGameEntity) set.get(7) : null;
    }

    /**
     * 判断list是否包含当前用户
     */
    public static OnlineMicEntity findSelfOnMicEntity(List<Object> list) {
        // Elements that are not OnlineMicEntity are skipped, and the first seat whose uid equals
        // the current user's is returned. AppContext.currentUser is read without a null check, so
        // a cached user must exist.
        OnlineMicEntity mic = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof OnlineMicEntity) {
                mic = (OnlineMicEntity) list.get(i);
                if (TextUtils.equals(mic.getUid(), AppContext.currentUser.getUid())) {
                    return mic;
                }
            }
        }
        return null;
    }

    /**
     * 普通消息主体,转换成插麦数据实体
     *
     * @param msg 消息
     * @return 麦上用户实体
     */
    public static OnlineMicEntity toOnlineMicEntity(P2RoomMsgBodyEntity msg) {
        // Builds a fresh entity instead of changing an existing seat. Fields such as id and lock
        // are not copied from the message and keep their defaults. The message's micSite string
        // becomes micNum as it is.
        OnlineMicEntity mic = new OnlineMicEntity();
        mic.setMicNum(msg.getMicSite());
        mic.setUid(msg.getUid());
        mic.setIsMute(msg.getIsMute());
        mic.setHeadimage(msg.getHeadimage());
        mic.setNickname(msg.getNickname());
        mic.setHotprice(msg.getHotprice());
        mic.setHotprice_new(msg.getHotprice_new());
        mic.setSex(msg.getSex());
        mic.setAvatarframe(msg.getAvatarframe());
        mic.setFrame_ratio(msg.getFrame_ratio());
        mic.setStealth(msg.getStealth());
        mic.setNoble_id(msg.getNoble_id());
        mic.setTopic_title(msg.getTopic_title());
        return mic;
    }

    /**
     * Groups speak messages by sender uid so that popMatchingSpeakMsg can later find one by the
     * uid of a seat. msg.msgbody must be a SpeakMsgBodyEntity or the cast throws.
     */
    public static void addSpeakMsgToSenderMap(HashMap<String, List<ChatMsgEntity>> mapSpeakMsg, ChatMsgEntity msg ) {
        SpeakMsgBodyEntity entity = (SpeakMsgBodyEntity) msg.msgbody;
        List<ChatMsgEntity> msgs = mapSpeakMsg.get(entity.getSender().getUid());
        if (msgs == null) {
            msgs = new ArrayList<>();
            msgs.add(msg);
            mapSpeakMsg.put(entity.getSender().getUid(), msgs);
        }
        msgs.add(msg);
    }

    /**
     * Scans the user's queued messages for the first whose emoji type and result equal the seat's.
     * On a hit, the whole queue for that uid is cleared before that message is returned. With no
     * queue, an empty queue or no match, the result is null and the map is left as it was.
     */
    public static ChatMsgEntity popMatchingSpeakMsg( HashMap<String, List<ChatMsgEntity>> mapSpeakMsg, OnlineMicEntity userMic) {
        List<ChatMsgEntity> msgs = mapSpeakMsg.get(userMic.getUid());
        if (msgs != null && msgs.size() > 0) {
            for (ChatMsgEntity msg : msgs) {
                SpeakMsgBodyEntity entity = (SpeakMsgBodyEntity) msg.msgbody;
                if (entity.emoj.getType() == userMic.getType() &&
                        entity.emoj.getResult() == userMic.getResult()) {
                    msgs.clear();
                    return msg;
                }
            }
        }
        return null;
    }

    /**
     * 普通消息主体 转换成申请列表数据实体
     *
     * @param msg 消息
     * @return 申请麦数据实体
     */
    public static ApplyMicEntity.ListBean toApplyMicBean(P2RoomMsgBodyEntity msg) {
        // Copies the message fields into an apply-list row; sex is turned into a string by
        // concatenating it with "".
        ApplyMicEntity.ListBean applyBean = new ApplyMicEntity.ListBean();
        applyBean.setCredit(msg.getCredit());
        applyBean.setCredit_level(msg.getCredit_level());
        applyBean.setUid(msg.getUid());
        applyBean.setMicNum(msg.getMicSite());
        applyBean.setHeadimage(msg.getHeadimage());
        applyBean.setWealth(msg.getWealth());
        applyBean.setWealth_level(msg.getWealth_level());
        applyBean.setSex(msg.getSex() + "");
        applyBean.setNickname(msg.getNickname());
        applyBean.setIs_manager(msg.getIs_manager());
        applyBean.setIs_new_user(msg.getIs_new_user());
        applyBean.setStealth(msg.getStealth());
        return applyBean;
    }


    /**
     * 将消息中的用户移到消息指定的麦位，与该麦位上原有数据交换
     *
     * @param msg  消息
     * @param data 麦列表数据集
     */
    public static void swapMicSeatWithUser(P2RoomMsgBodyEntity msg, List<OnlineMicEntity> data) {
        // When the entry at i holds the message's user, the entity currently at the target seat
        // moves to i. A new entity built from the message takes the target seat, and both get
        // their speaking flag cleared so no stale voice animation carries over. A site that is not
        // numeric or does not map into the list leaves the data unchanged.
        for (int i = 0; i < data.size(); i++) {
            OnlineMicEntity uidMic = data.get(i);
            if (TextUtils.equals(uidMic.getUid(), msg.getUid())) {
                //交换 两个人的位置
                int index = micSiteIndexFromMsg(msg.getMicSite());
                if (index < 0 || index >= data.size()) {
                    return;
                }
                OnlineMicEntity siteMic = data.get(index);
                OnlineMicEntity newUidMic = toOnlineMicEntity(msg);
                newUidMic.setSpeak(false);
                siteMic.setSpeak(false);
                data.set(i, siteMic);
                data.set(index, newUidMic);
            }
        }
    }

    /**
     * 更新点麦到麦列表数据集
     *
     * @param msg  消息
     * @param data 当前麦列表
     */
    public static void updateMicSeatFromMsg(ChatMsgEntity msg, List<OnlineMicEntity> data) {
        // Null or empty seat data returns before the 102 dispatch to MicStatusManager. Otherwise
        // the dispatch happens even when the site is "0" or out of range.
        if (data == null || data.isEmpty()) {
            return;
        }
        P2RoomMsgBodyEntity entity = (P2RoomMsgBodyEntity) msg.msgbody;
        MicStatusManager.getInstance().dispatchMicMessage(102, entity);
        // Site "0" is not a list seat; the mute handlers use the same value for the host's own
        // state.
        if (TextUtils.equals(entity.getMicSite(), "0")) {
            return;
        }
        // Maps the server seat number to a list index, e.g. server seat 3 becomes index 4. The
        // entity at that index is then replaced, not updated.
        int key = micSiteIndexFromMsg(entity.getMicSite());
        if (key < 0 || key >= data.size()) {
            return;
        }
        OnlineMicEntity mic = toOnlineMicEntity(entity);
        data.set(key, mic);
    }

    /**
     * Any text that does not parse as an int gives -1, the same value serverCodeToMicSite uses for
     * unknown numbers, so callers need only one range check.
     */
    private static int micSiteIndexFromMsg(String micSite) {
        try {
            return serverCodeToMicSite(Integer.parseInt(micSite));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 下麦
     *
     * @param msg  消息
     * @param data 麦列表数据集
     */
    public static void clearMicSeatByUser(P2RoomMsgBodyEntity msg, List<OnlineMicEntity> data) {
        // Reports the message as type 103 first, then blanks the first seat held by that user in
        // place. The entity object and its position stay in the list, so the seat shows as free
        // rather than disappearing.
        MicStatusManager.getInstance().dispatchMicMessage(103, msg);
        int i, size = data.size();
        for (i = 0; i < size; i++) {
            //移除下麦用户(将其从麦位清除，变为可点麦状态)
            OnlineMicEntity entity = data.get(i);
            if (!TextUtils.equals(entity.getUid(), msg.getUid())) {
                continue;
            }
            entity.setUid(null);
            entity.setHeadimage(null);
            entity.setHotprice(0);
            entity.setId(0);
            entity.setIsMute(0);
            entity.setNickname(null);
            entity.setIsMute(0);
            entity.setSpeak(false);
            break;
        }
    }

    /**
     * 解除麦禁言
     *
     * @param msg  消息
     * @param data 麦列表数据集
     */
    public static void unmuteMicFromMsg(ChatMsgEntity msg, List<OnlineMicEntity> data) {
        // Site "0" clears the host mute flag only. Any other site clears the self-mute flag when
        // the user is the current one, then sets isMute to 0 on the first seat that user holds.
        P2RoomMsgBodyEntity entity = (P2RoomMsgBodyEntity) msg.msgbody;
        if (TextUtils.equals(entity.getMicSite(), "0")) {
            MicStatusManager.getInstance().getHostStatus().setHostMute(false);
        } else {
            if (TextUtils.equals(entity.getUid(), AppContext.getCurrentUser().getUid())) {
                MicStatusManager.getInstance().getHostStatus().setSelfMute(false);
            }
            int i, size = data.size();
            for (i = 0; i < size; i++) {
                OnlineMicEntity mic = data.get(i);
                // The empty check skips free seats, so a null uid on a seat never reaches equals.
                if (!TextUtils.isEmpty(mic.getUid()) && mic.getUid().equals(entity.getUid())) {
                    mic.setIsMute(0);
                    break;
                }
            }
        }
    }

    /**
     * 禁言
     *
     * @param msg  消息
     * @param data 麦列表数据集
     */
    public static void muteMicFromMsg(ChatMsgEntity msg, List<OnlineMicEntity> data) {
        // Mirrors unmuteMicFromMsg with isMute set to 1. It also stops the seat's speaking flag so
        // a muted seat does not keep showing the voice animation.
        P2RoomMsgBodyEntity entity = (P2RoomMsgBodyEntity) msg.msgbody;
        if (TextUtils.equals(entity.getMicSite(), "0")) {
            MicStatusManager.getInstance().getHostStatus().setHostMute(true);
        } else {
            if (TextUtils.equals(entity.getUid(), AppContext.getCurrentUser().getUid())) {
                MicStatusManager.getInstance().getHostStatus().setSelfMute(true);
            }
            int i, size = data.size();
            for (i = 0; i < size; i++) {
                OnlineMicEntity mic = data.get(i);
                if (!TextUtils.isEmpty(mic.getUid()) && mic.getUid().equals(entity.getUid())) {
                    mic.setIsMute(1);
                    mic.setSpeak(false);
                    break;
                }
            }
        }
    }

    /**
     * 房间锁麦状态
     *
     * @param data      麦列表数据集
     * @param lockSatus 锁麦状态数据集
     */
    public static void updateMicLockStatus(List<OnlineMicEntity> data, List<MicLockStatusEntity> lockSatus) {
        // Does nothing when the lock data is null or empty. Otherwise free seats take their lock
        // from the lock entry at their server number minus one, and occupied seats are always
        // shown unlocked.
        if (lockSatus == null || lockSatus.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            OnlineMicEntity entity = data.get(i);
            LogUtil.errorWithTag("RoomUtils", "updateLockMicStatus: 2021/7/15======MicNum-----" + lockSatus.get(i).getMicNum() + "-------" + serverCodeToMicSite(lockSatus.get(i).getMicNum()));
            if (entity == null || TextUtils.isEmpty(entity.getUid())) {
                // Example: list index 2 maps to server seat 5, so its lock comes from element 4 of
                // lockSatus. This needs one lock entry for each server seat, in server order.
                int site = micSiteToServerCode(i);
                boolean isLock = lockSatus.get(site - 1).getLock_status() == 1;
                entity.setLock(isLock);
            } else {
                entity.setLock(false);
            }
        }
    }

    /**
     * 更新麦位主播禁言
     *
     * @param data       当前麦列表数据集
     * @param muteStatus 主播禁言状态数据集
     */
    public static void updateAnchorMuteStatus(List<OnlineMicEntity> data, List<MicMuteStatusEntity> muteStatus) {
        // Entries are read in their own order, and each one's micNum picks the list index. Mute
        // entries need not be in display order, and unknown seat numbers are skipped.
        if (muteStatus == null || muteStatus.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size() && i < muteStatus.size(); i++) {
            int site = serverCodeToMicSite(muteStatus.get(i).getMicNum());
            if (site < 0 || site >= data.size()) {
                continue;
            }
            OnlineMicEntity entity = data.get(site);
            entity.setIsAnchorMute(muteStatus.get(i).getIsAnchorMute());
        }
    }

    /**
     * 通知启动消息服务
     *
     * @param roomDetail 房间信息
     */
    public static void sendConnectSocketBroadcast(RoomInfoEntity roomDetail) {
        // All broadcasts here go through LocalBroadcastManager, so they reach receivers only in
        // this app process. The room info travels as an extra together with msg_type
        // "connectSocket".
        LogUtil.errorWithTag("connectSocket", "informConnSocket  -----  connectSocket");
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_type", "connectSocket");
        intent.putExtra("msg_room_info", roomDetail);
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 发送 声网连接 消息
     *
     * @param isJoinChannel 是否加入频道
     */
    public static void sendAgoraJoinBroadcast(boolean isJoinChannel) {
        // Uses its own action, separate from the generic "com.normemex.voice.action"; the boolean
        // extra says whether to join the channel.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.op_agora");
        intent.putExtra("msg_type", "joinchannel");
        intent.putExtra("agora_join", isJoinChannel);
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 发送 开始心跳 消息
     */
    public static void sendStartHeartBroadcast() {
        // Receivers of the generic action tell the requests apart by the msg_type extra, here
        // "startHeart".
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "startHeart");
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 发送 停止心跳 消息
     */
    public static void sendStopHeartBroadcast() {
        // Same action as sendStartHeartBroadcast with msg_type "stopHeart".
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "stopHeart");
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 发送 退出房间 消息
     */
    public static void sendExitRoomBroadcast() {
        // Posts msg_type "exit_room" on the generic action.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "exit_room");
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * Posts msg_type "action_foreground" on the generic action; sendDismissForegroundBroadcast
     * sends the matching "action_dismiss_foreground".
     */
    public static void sendActionForegroundBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "action_foreground");
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 发送 开始播放声音 消息
     */
    public static void sendStartPlayBroadcast() {
        // Posts msg_type "start_play" on the generic action.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "start_play");
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 隐藏通知栏 消息
     */
    public static void sendDismissForegroundBroadcast() {
        // Posts msg_type "action_dismiss_foreground" on the generic action.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "action_dismiss_foreground");
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * 更新房间分享信息
     */
    public static void updateRoomShareInfo() {
        // The phone hall poster is used when it is set, with the room head image as fallback, and
        // the topic title is stored next to it. With no room info in MicStatusManager, nothing is
        // written.
        RoomInfoEntity roomInfo = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
        if (roomInfo != null) {
            AppContext.setAppMessage(TextUtils.isEmpty(roomInfo.getPhone_hall_poster()) ? roomInfo.getHeadimage() : roomInfo.getPhone_hall_poster());
            AppContext.setAppStatusMessage(MicStatusManager.getInstance().getHostStatus().getTopicTilte());
        }
    }

    /**
     * Builds four entries: invite, room effect, exit and hide. effectState 0 picks the
     * closed-effect icon, and any other value picks the open one.
     */
    public static List<FuncResEntity> buildRoomFuncList(boolean isCurrentHost, boolean isCurrentFamilyHost, int effectState) {
        List<FuncResEntity> funcList = new ArrayList<>();
        FuncResEntity funcResEntity = new FuncResEntity();
        funcResEntity.setName("邀请加入");
        funcResEntity.setType(1);
        funcResEntity.setSortType1(1);
        funcResEntity.setSortType2(4);
        funcResEntity.setRes(R.mipmap.ic_live_room_invate);
        funcList.add(funcResEntity);

        funcResEntity = new FuncResEntity();
        funcResEntity.setType(10);
        funcResEntity.setName("房间特效");
        funcResEntity.setSortType1(3);
        funcResEntity.setSortType2(7);
        if (effectState == 0) {
            funcResEntity.setRes(R.mipmap.ic_live_room_close_effect);
        } else {
            funcResEntity.setRes(R.mipmap.ic_live_room_open_effect);
        }
        funcList.add(funcResEntity);


        funcResEntity = new FuncResEntity();
        funcResEntity.setName("退出房间");
        funcResEntity.setType(8);
        funcResEntity.setSortType1(5);
        funcResEntity.setSortType2(9);
        funcResEntity.setRes(R.mipmap.ic_live_room_exit_room);
        funcList.add(funcResEntity);

        funcResEntity = new FuncResEntity();
        funcResEntity.setName("收起房间");
        funcResEntity.setType(9);
        funcResEntity.setSortType1(4);
        funcResEntity.setSortType2(10);
        funcResEntity.setRes(R.mipmap.ic_live_room_hide_room);
        funcList.add(funcResEntity);


        // The list always has four entries here, so it is always sorted by sortType1, giving
        // invite (1), effect (3), hide (4), exit (5). sortType2 is stored but not used for
        // ordering.
        if (funcList.size() <= 5) {
            Collections.sort(funcList, (o1, o2) -> {
                return compareSortType1(o1, o2);
            });
        }
        return funcList;
    }

    /**
     * Plain subtraction is enough because sortType1 values are small positive constants.
     */
    private static int compareSortType1(FuncResEntity o1, FuncResEntity o2) {
        return o1.getSortType1() - o2.getSortType1();
    }

    /**
     * 生成房间背景图url
     *
     * @param id 图片id
     * @return url链接
     */
    public static String buildRoomBackgroundUrl(int id) {
        // Appends the ratio suffix before ".png", e.g. id 3 on a 2340×1080 screen ends in
        // "3_xh.png".
        return "http://upload.media-host.example/resource/mobile/image/backimg/" + id + getBackgroundSuffixByRatio() + ".png";
    }

    /**
     * 生成房间背景图片处理url
     */
    public static String buildRoomHeadImgUrl(int id, int w, int h, String position, String suffix) {
        // Joins id, a dot, position, suffix, width, "/h/" and height, e.g. id 12, "jpg",
        // IMAGE_THUMB_SUFFIX, 100, 200 gives "12.jpg?imageView2/1/w/100/h/200".
        return "http://headimg.media-host.example/roombackimg/" + id + "." + position + suffix + w + "/h/" + h;
    }

    /**
     * 按屏幕宽高比选取最接近的背景图后缀
     */
    public static String getBackgroundSuffixByRatio() {
        // Each candidate ratio, like the device ratio below, is rounded to six places so equal
        // ratios compare exactly.
        float slimIphonex = new BigDecimal(16 / (float) 9).setScale(6, BigDecimal.ROUND_HALF_UP).floatValue();
        float fullScreen = new BigDecimal((float) 2 / 1).setScale(6, BigDecimal.ROUND_HALF_UP).floatValue();
        float iphonex = new BigDecimal((float) 19 / 9).setScale(6, BigDecimal.ROUND_HALF_UP).floatValue();
        float ultraThink = new BigDecimal((float) 13 / 6).setScale(6, BigDecimal.ROUND_HALF_UP).floatValue();
        float deviceRatio = new BigDecimal(ScreenUtils.getScreenHeight() / (float) ScreenUtils.getScreenWidth()).setScale(6, BigDecimal.ROUND_HALF_UP).floatValue();
        float[] ratios = {slimIphonex, fullScreen, iphonex, ultraThink};
        // Finds the candidate nearest to height/width. On a tie the earlier candidate wins because
        // only a strictly smaller gap replaces it. Example: 2340/1080 = 2.166667 matches 13/6
        // exactly, while 1920/1080 = 1.777778 matches 16/9.
        float deviationValue = Math.abs(deviceRatio - ratios[0]);
        int maxValueIndex = 0;
        for (int i = 1; i < ratios.length; ++i) {
            float value = Math.abs(deviceRatio - ratios[i]);
            if (value < deviationValue) {
                deviationValue = value;
                maxValueIndex = i;
            }
        }
        // The chosen ratio is matched by value to a suffix: 16/9 to "_n", 2 to "_m", 19/9 to "_h",
        // 13/6 to "_xh".
        if (ratios[maxValueIndex] == slimIphonex) {
            return "_n";
        } else if (ratios[maxValueIndex] == fullScreen) {
            return "_m";
        } else if (ratios[maxValueIndex] == iphonex) {
            return "_h";
        } else if (ratios[maxValueIndex] == ultraThink) {
            return "_xh";
        } else {
            return "_n";
        }
    }

    /**
     * 更新说话的用户
     *
     * @param context     当前Activity
     * @param speakers    声网音量回调数据
     * @param mMicData    麦列表数据集
     * @param mMicAdapter 麦列表适配器
     */
    public static void updateMicSpeakingState(Context context, IRtcEngineEventHandler.AudioVolumeInfo[] speakers, List<OnlineMicEntity> mMicData, LiveRoomMicAdapter mMicAdapter) {
        ((Activity) context).runOnUiThread(() -> {
            // The audio volume callback can arrive off the UI thread, so the list changes and
            // adapter notifications are posted to the Activity's UI thread. context must therefore
            // be an Activity.
            applySpeakingStateToList(mMicData, speakers, mMicAdapter);
        });
    }

    /**
     * Each seat starts as not speaking and becomes speaking on the first matching speaker. Local
     * audio (uid 0, resolved through AccountManager) counts when vad > 0, and remote audio counts
     * when volume > 30; e.g. a remote volume of 30 does not count, 31 does.
     */
    private static void applySpeakingStateToList(List mData, IRtcEngineEventHandler.AudioVolumeInfo[] speakers, LiveRoomMicAdapter mMicAdapter) {
        for (int i = 0; i < mData.size(); i++) {
            OnlineMicEntity item = (OnlineMicEntity) mData.get(i);
            item.setSpeak(false);
            for (int j = 0; j < speakers.length; j++) {
                // uid为0表示本地用户
                String str = speakers[j].uid == 0 ? AccountManager.getInstance().getUid() : ("" + speakers[j].uid);
                // Free seats never match; the check sits inside the speaker loop, so an empty seat
                // just runs through the speakers without effect.
                if (TextUtils.isEmpty(item.getUid())) {
                    continue;
                }
                if (item.getUid().equals(str) &&
                        (speakers[j].uid == 0 ? speakers[j].vad > 0 : speakers[j].volume > 30)) {
                    LogUtil.errorWithTag("RoomUtils", "micSpeaker: 2021/8/2--------------" + MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic());
                    if (!MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                        LogUtil.errorWithTag("RoomUtils", "micSpeaker: 2021/8/2===我自己下麦了");
                    }
                    item.setSpeak(true);
                    break;
                }
            }
            // Only unmuted seats are refreshed, with payload 2 so the adapter can redraw just the
            // voice animation instead of binding the whole item.
            if (item.getIsMute() == 0) {
                //正在说话的 音波动画
                mMicAdapter.notifyItemChanged(i, 2);
            }
        }
    }

    /**
     * 游戏类型 1:心动 2:组队
     */
    public static final int GAME_TYPE_HEART = 1;
    /**
     * Codes returned by getGameTypeCode; 0 means unknown.
     */
    public static final int GAME_TYPE_TEAM = 2;

    /**
     * 游戏type  String --> int
     *
     * @param type 游戏类型字符串
     * @return 游戏类型码，未知为0
     */
    public static int getGameTypeCode(String type) {
        // Calling equals on the literal makes a null type give 0 instead of throwing.
        int result = 0;
        if ("heartgame".equals(type)) {
            result = GAME_TYPE_HEART;
        } else if ("teamgame".equals(type)) {
            result = GAME_TYPE_TEAM;
        }
        return result;
    }

    /**
     * 判断该麦是否锁麦
     *
     * @param lockMicStatus 锁麦数据
     * @param site          麦位
     * @return 是否锁麦
     */
    public static boolean isMicLocked(List<MicLockStatusEntity> lockMicStatus, int site) {
        // Turns a list index into a server seat number and reads the entry at that number minus
        // one, e.g. index 4 maps to server seat 3, which is element 2. Null or empty lock data
        // means unlocked.
        boolean isLock = false;
        if (lockMicStatus != null && !lockMicStatus.isEmpty()) {
            site = micSiteToServerCode(site);
            isLock = lockMicStatus.get(site - 1).getLock_status() == 1;
        }
        return isLock;
    }

    /**
     * 判断是否有麦位上有用户
     *
     * @param dataSet 麦位数据
     * @return 是否有麦位上有用户
     */
    public static boolean hasAnyMicOccupied(List<OnlineMicEntity> dataSet) {
        // Scans every seat without stopping early; the result is true if any uid is non-empty and
        // false for an empty list.
        boolean isHasEmpty = false;
        for (int i = 0; i < dataSet.size(); i++) {
            OnlineMicEntity item = dataSet.get(i);
            if (!TextUtils.isEmpty(item.getUid())) {
                isHasEmpty = true;
            }
        }
        return isHasEmpty;
    }

    /**
     * 获取送礼信息Html格式
     *
     * @param msg 礼物消息
     * @return Pair(htmlGiftMsg, bg)
     */
    public static android.util.Pair<String, Bitmap> getGiftHtmlAndBitmap(Context context, ChatMsgEntity msg) {
        // Message ids 8 and 11 name one receiver, and 131 covers several. Any other id returns an
        // empty string with a null bitmap.
        String htmlGiftMsg = "";
        Bitmap bg = null;
        switch (msg.getMsghead().getMsgid()) {
            case 8:
                GiftMsgBodyEntity singleBody = (GiftMsgBodyEntity) msg.msgbody;
                htmlGiftMsg = "<font color=\"#FC6F6B\">" + RoomChatRecyclerAdapter.displayName(singleBody.getSender().getNickname(), AppContext.currentUser.getNickname(), singleBody.getSender().getStealth()) + "</font>  送给  <font color=\"#FC6F6B\">" + singleBody.getGetter().getNickname() + "</font>";
                File cacheFile = FileUtils2.getGiftCacheDir(context);
                // The gift image is read from the gift cache directory as "mgift" plus the gift
                // id. A missing file, or one BitmapFactory cannot decode, starts a gift list
                // download and leaves the bitmap null for this call.
                File file = new File(cacheFile, "/mgift" + singleBody.getGift().getGid());
                if (file.exists()) {
                    bg = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bg == null) {
                        startGiftListDownload((Activity) context);
                    }
                } else {
                    startGiftListDownload((Activity) context);
                }
                break;
            case 131:
                GiftMsgMoreBodyEntity moreBody = (GiftMsgMoreBodyEntity) msg.msgbody;
                // is_all picks the whole-mic reward wording; otherwise the receivers come from a
                // comma-joined nickname string.
                if (moreBody.isIs_all()) {
                    //区分是全麦打赏还是多人打赏
                    htmlGiftMsg = "<font color=\"#FC6F6B\">" + RoomChatRecyclerAdapter.displayName(moreBody.getSender().getNickname(), AppContext.currentUser.getNickname(), moreBody.getSender().getStealth()) + "</font>  全麦打赏  <font color=\"#FFFFFF\">" + moreBody.getGift().getGiftname() + "</font>";
                } else {
                    // Shows the first name and the total count, e.g. "A,B,C" becomes "A等3人"
                    // followed by the gift name.
                    String[] giftArray = moreBody.getGetter().getAllNickName().split(",");
                    htmlGiftMsg = "<font color=\"#FC6F6B\">" + RoomChatRecyclerAdapter.displayName(moreBody.getSender().getNickname(), AppContext.currentUser.getNickname(), moreBody.getSender().getStealth()) + "</font>  送给  <font color=\"#FC6F6B\">" + giftArray[0] + "等" + giftArray.length + "人</font>" + moreBody.getGift().getGiftname();
                }
                File cacheFile2 = FileUtils2.getGiftCacheDir(context);
                File file2 = new File(cacheFile2, "/mgift" + moreBody.getGift().getGid());
                if (file2.exists()) {
                    bg = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    if (bg == null) {
                        startGiftListDownload((Activity) context);
                    }
                } else {
                    startGiftListDownload((Activity) context);
                }
                break;
            // Builds the same text and image lookup as case 8.
            case 11:
                GiftMsgBodyEntity groupBody = (GiftMsgBodyEntity) msg.msgbody;
                htmlGiftMsg = "<font color=\"#FC6F6B\">" + RoomChatRecyclerAdapter.displayName(groupBody.getSender().getNickname(), AppContext.currentUser.getNickname(), groupBody.getSender().getStealth()) + "</font>  送给  <font color=\"#FC6F6B\">" + groupBody.getGetter().getNickname() + "</font>";
                File cacheFile3 = FileUtils2.getGiftCacheDir(context);
                File file3 = new File(cacheFile3, "/mgift" + groupBody.getGift().getGid());
                if (file3.exists()) {
                    bg = BitmapFactory.decodeFile(file3.getAbsolutePath());
                    if (bg == null) {
                        startGiftListDownload((Activity) context);
                    }
                } else {
                    startGiftListDownload((Activity) context);
                }
                break;
        }
        return new android.util.Pair<>(htmlGiftMsg, bg);
    }

    /**
     * 获取送礼数量文案
     *
     * @param msg 礼物消息
     * @return 数量文案
     */
    public static String getGiftCountText(ChatMsgEntity msg) {
        // Ids 8 and 11 show the gift count, while 131 shows the count each receiver got; other ids
        // give "".
        String giftCount = "";
        switch (msg.getMsghead().getMsgid()) {
            case 8:
            case 11:
                GiftMsgBodyEntity singleBody = (GiftMsgBodyEntity) msg.msgbody;
                giftCount = "x" + singleBody.getGift().getGiftcount();
                break;
            case 131:
                GiftMsgMoreBodyEntity moreBody = (GiftMsgMoreBodyEntity) msg.msgbody;
                giftCount = "x" + moreBody.getGift().getOneUserGetGiftCount();
                break;
        }
        return giftCount;
    }

    /**
     * Returns the gift id for ids 8, 11 and 131, and 0 for any other message id.
     */
    public static int getGiftId(ChatMsgEntity msg) {
        int giftId = 0;
        switch (msg.getMsghead().getMsgid()) {
            case 8:
            case 11:
                GiftMsgBodyEntity singleBody = (GiftMsgBodyEntity) msg.msgbody;
                giftId = singleBody.getGift().getGid();
                break;
            case 131:
                GiftMsgMoreBodyEntity moreBody = (GiftMsgMoreBodyEntity) msg.msgbody;
                giftId = moreBody.getGift().getGid();
                break;
        }
        return giftId;
    }

    /**
     * Starts DownloadService with an explicit component, a gift-list action and isReload true; it
     * is shared by every cache miss in getGiftHtmlAndBitmap.
     */
    public static void startGiftListDownload(Activity activity) {
        //开启服务更新礼物列表
        ComponentName comn = new ComponentName(activity, DownloadService.class);
        Intent intent = new Intent("com.normemex.voice.liveroom.service.DownloadService.giftlist");
        intent.setComponent(comn);
        intent.putExtra("isReload", true);
        activity.startService(new Intent(intent));
    }


    /**
     * 格式化数字单位
     *
     * @param number 数字
     * @return 带单位的文案
     */
    public static String formatCountWithUnit(long number) {
        // 0 gives "0", 1 to 999 are shown as they are, and exact thousands give whole "k" values,
        // e.g. 2000 becomes "2k".
        if (number == 0) {
            return "0";
        } else if (number > 0 && number < 1000) {
            return number + "";
        } else if (number % 1000 == 0) {
            return (number / 1000) + "k";
        } else if (number > 1000 && number < 100000) {
            // Other values between 1000 and 100000 are passed to DecimalUtils.divide3 with 1000
            // and 2 before "k" is appended, e.g. 1500 with 1000.
            return DecimalUtils.divide3(Double.parseDouble(number + ""), 1000, 2) + "k";
        } else if (number == 100000) {
            return "100K";
        }
        // Above 100000, integer division drops the rest, e.g. 150500 becomes "150k"; negative
        // numbers reach the else branch and give "0".
        if (number > 100000) {
            return number / 1000 + "k";
        } else {
            return "0";
        }
    }

    /**
     * 是否是管理员身份
     *
     * @return 是否为管理员
     */
    public static boolean isIdentityAdmin() {
        // Identity code "3" is admin; an empty or null identity is false.
        String identity = MicStatusManager.getInstance().getHostStatus().getIdentity();
        return !TextUtils.isEmpty(identity) && TextUtils.equals(MicStatusManager.getInstance().getHostStatus().getIdentity(), "3");
    }

    /**
     * 是否是超级管理员身份
     *
     * @return 是否为超级管理员
     */
    public static boolean isIdentitySuperAdmin() {
        // Identity code "4" is super admin.
        String identity = MicStatusManager.getInstance().getHostStatus().getIdentity();
        return !TextUtils.isEmpty(identity) && TextUtils.equals(MicStatusManager.getInstance().getHostStatus().getIdentity(), "4");
    }

    /**
     * 倒计时剩余秒数
     *
     * @param endLong 结束时间戳 秒
     * @return 剩余秒
     */
    public static int getRemainingSeconds(long endLong) {
        // Compares the end time in seconds with the current time in whole seconds, minus one, e.g.
        // an end 100 seconds away gives 99. Past end times are clamped to 0.
        int leftSeconds = (int) (endLong - (long) (System.currentTimeMillis() / 1000L)) - 1;
        return leftSeconds > 0 ? leftSeconds : 0;
    }

    /**
     * 房间特效状态
     */
    private static final String EFFECT_PREFS_NAME = "live_room_effect_sp";

    /**
     * A null context saves nothing; commit writes synchronously, so a following getEffectState
     * sees the value.
     */
    public static void saveEffectState(final Context context, final int state) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(EFFECT_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("state", state);
        editor.commit();
    }

    // 读取特效状态，默认为1
    public static int getEffectState(final Context context) {
        // 1 is the default both when context is null and when nothing has been saved, so effects
        // count as on until 0 is stored.
        if (context == null) {
            return 1;
        }
        SharedPreferences prefs = context.getSharedPreferences(EFFECT_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("state", 1);
    }

    /**
     * Eight title strings, followed by four pendant animation files.
     */
    public static final String[] NOBLE_TITLES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "亲王", "至尊王者"};

    /**
     * 贵族挂件动画文件
     */
    public static final String[] NOBLE_PENDANT_FILES = {
            "noble_pendant_houjue.svga", "noble_pendant_gongjue.svga", "noble_pendant_qinwang.svga", "noble_pendant_zhizun.svga"
    };

    /**
     * Only strings with a dot are trimmed: trailing zeros go first, then a trailing dot, e.g. 3.0
     * becomes "3" and 2.5 stays "2.5".
     */
    public static String formatDoubleTrimZeros(double number) {
        String s = String.valueOf(number);
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 管理员
     */
    public static boolean isAdminIdentityCode(String identity) {
        // Either admin code, "3" or "4", counts, unlike isIdentityAdmin and isIdentitySuperAdmin,
        // which each read the current host status.
        return TextUtils.equals("3", identity) || TextUtils.equals("4", identity);
    }

    /**
     * 房主下的经纪人
     */
    public static boolean isAgentIdentityCode(String identity){
        // Identity code "2".
        return TextUtils.equals("2", identity);
    }

    /**
     * Null or empty text gives null rather than an empty array. Runs of whitespace split as one,
     * but leading whitespace yields an empty first element, e.g. " a  b" gives ["", "a", "b"].
     */
    public static String[] splitByWhitespace(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        // 分割字符串
        String[] result = msg.split("\\s+");
        return result;
    }

    /**
     * 标记uid与待匹配用户相同的麦位
     */
    public static List<OnlineMicEntity> setMatchStatusForMics(List<OnlineMicEntity> partyList) {
        // With no pending uid, every seat's match flag is cleared. Otherwise only matching seats
        // are set to true and other flags are left as they were. The same list is returned.
        if (TextUtils.isEmpty(AppContext.pendingAvatar)) {
            for (int i = 0; i < partyList.size(); i++) {
                partyList.get(i).setMatchStatus(false);
            }
            return partyList;
        }
        for (int i = 0; i < partyList.size(); i++) {
            OnlineMicEntity entity = partyList.get(i);
            if (TextUtils.equals(AppContext.pendingAvatar, entity.getUid())) {
                entity.setMatchStatus(true);
            }
        }
        return partyList;
    }

    /**
     * Returns the first seat whose uid equals AppContext.pendingAvatar, or null when it is empty
     * or absent.
     */
    public static OnlineMicEntity findMatchedMic(List<OnlineMicEntity> partyList) {
        if (TextUtils.isEmpty(AppContext.pendingAvatar)) {
            return null;
        }
        for (int i = 0; i < partyList.size(); i++) {
            OnlineMicEntity entity = partyList.get(i);
            if (TextUtils.equals(AppContext.pendingAvatar, entity.getUid())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 主播禁麦状态
     */
    public static boolean isMicAnchorMuted(List<MicMuteStatusEntity> micMutedDatas, int partySite) {
        // partySite is compared with getMicNum directly, without serverCodeToMicSite, so it must
        // be in the same numbering as the mute data. A null list is not muted.
        if (micMutedDatas == null) {
            return false;
        }
        for (int i = 0; i < micMutedDatas.size(); i++) {
            MicMuteStatusEntity entity = micMutedDatas.get(i);
            if (entity.getMicNum() == partySite && entity.getIsAnchorMute() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 麦列表下标转换为服务端麦序
     *
     * @param site 麦列表下标
     * @return 服务端麦序，未知为-1
     */
    public static int micSiteToServerCode(int site) {
        // List index to server seat number: 0→1, 1→2, 2→5, 3→6, 4→3, 5→4, 6→7, 7→8, and anything
        // else gives -1. serverCodeToMicSite must stay its exact inverse.
        int code = -1;
        switch (site) {
            case 7:
                code = 8;
                break;
            case 0:
                code = 1;
                break;
            case 1:
                code = 2;
                break;
            case 2:
                code = 5;
                break;
            case 3:
                code = 6;
                break;
            case 4:
                code = 3;
                break;
            case 5:
                code = 4;
                break;
            case 6:
                code = 7;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * 服务端麦序转换为麦列表下标
     *
     * @param serverCode 服务端麦序
     * @return 麦列表下标，未知为-1
     */
    public static int serverCodeToMicSite(int serverCode) {
        // Inverse of micSiteToServerCode, e.g. server seat 5 maps to index 2; numbers outside 1–8
        // give -1 and callers skip them.
        int code = -1;
        switch (serverCode) {
            case 1:
                code = 0;
                break;
            case 2:
                code = 1;
                break;
            case 3:
                code = 4;
                break;
            case 4:
                code = 5;
                break;
            case 5:
                code = 2;
                break;
            case 6:
                code = 3;
                break;
            case 7:
                code = 6;
                break;
            case 8:
                code = 7;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Mode 2 means team mode, matching GAME_TYPE_TEAM.
     */
    public static boolean isGameModeTeam(int mode) {
        return mode == 2;
    }

    /**
     * Flag checks like this and the two below treat only 1 as true.
     */
    public static boolean isSingleModeFlag(int flag) {
        return flag == 1;
    }

    /**
     * Any value other than 1, including 0 or negative values, is read as not open.
     */
    public static boolean isOpenStateFlag(int flag) {
        return flag == 1;
    }
    /**
     * Same rule as isOpenStateFlag.
     */
    public static boolean isEnabledFlag(int flag) {
        return flag == 1;
    }
}
