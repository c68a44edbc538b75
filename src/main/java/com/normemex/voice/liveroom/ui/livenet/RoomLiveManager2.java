/*
 * Turns chat-socket events and Agora voice-engine callbacks for one live voice room into updates
 * of shared room state. The constructor registers this object as the Agora listener, creates a
 * RoomLiveManager presenter, and starts a dedicated HandlerThread. ChatSocketManager delivers
 * connection status and raw JSON messages to that thread's Handler. JSON is parsed with Gson and
 * ChatMsgDeserializer, and dispatchMessage then switches on the message id to change
 * MicStatusManager host status, AppContext, AgoraManager or RedPackCache, or to tear the room
 * down. roomInfo must be set through initRoomData or setRoomInfo before anything that reads it.
 * destroy releases the engine, the socket, the thread and the presenter, and the instance cannot
 * process chat afterwards because its looper has quit.
 */
package com.normemex.voice.liveroom.ui.livenet;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.agora.AgoraEventListener;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.agora.RtcEventHandler;
import com.normemex.voice.liveroom.data.remote.ChatSocketManager;
import com.normemex.voice.liveroom.event.ChatMessageUtil;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.message.json.ChatMsgDeserializer;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.LiveStatusEnum;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.MicMuteStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.WealthRankMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AccountChangeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AllowMicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChangeBgMsgBody;
import com.normemex.voice.liveroom.data.model.chat.ChangeRoomChatBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.ClearScoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DrawCardEntity;
import com.normemex.voice.liveroom.data.model.chat.GameStatusMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.LockMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicMuteBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.RedPackMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.ScufflePkBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ScuffleUpdateBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TopicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.UserUpLevelMsgBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.beckoning.HeartHatUtils;
import com.normemex.voice.liveroom.ui.redpack.RedPackCache;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;
import com.normemex.voice.liveroom.ui.teampk.TeamPkUtils;
import com.normemex.voice.nschat.lib.codec.AppFlags;

import io.agora.rtc.IRtcEngineEventHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 房间管理类
 */
public class RoomLiveManager2 implements AgoraEventListener {


    private static final String TAG = "RoomLiveManager";

    private final ChatSocketManager chatDataManager;
    /**
     * Read only from dispatchMessage, which runs on the chat thread. SimpleDateFormat keeps
     * mutable state, so any use from another thread would need its own instance or
     * synchronization.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * The registered ChatMsgDeserializer builds ChatMsgEntity with a typed msgbody.
     * dispatchMessage relies on that when it casts the body per message id.
     */
    private final Gson gson;

    /**
     * Bound to chatThread's looper and handed to ChatSocketManager.connect, so socket events
     * arrive here as Messages. The class also posts its own reconnect message (what 80016) to it.
     */
    private final Handler chatHandler;
    /**
     * Started in the constructor and stopped with quitSafely in destroy. It is not restarted, so
     * the instance cannot be reused after destroy.
     */
    public HandlerThread chatThread;
    /**
     * Owns the room and mic network requests and the mic heartbeat. destroy releases it and sets
     * it to null.
     */
    private RoomLiveManager roomPresenter;
    /**
     * Set by initRoomData or setRoomInfo and cleared by destroy. Most readers dereference it
     * directly, so it must be non-null before messages or Agora callbacks arrive; checkMic,
     * refreshUserInfo and the reconnect path check for null first.
     */
    private RoomInfoEntity roomInfo = null;
    /**
     * Holds the last count computed by updateApplyNum; the value of record lives in host status.
     */
    private int applyNum;


    /**
     * Order matters here: the HandlerThread must be started before getLooper is called, because
     * HandlerThread.getLooper returns null for a thread that is not alive, and the Handler needs a
     * real looper. The Agora listener is registered first, so engine callbacks can reach this
     * object while roomInfo is still null.
     */
    public RoomLiveManager2() {
        //设置agora 事件监听器
        AgoraManager.getInstance().setEventListener(this);


        roomPresenter = new RoomLiveManager();


        chatDataManager = ChatSocketManager.getInstance();
        chatThread = new HandlerThread("chatmsgpaser");
        chatThread.start();
        chatHandler = new Handler(chatThread.getLooper(), new ChatHandlerCallback());
        gson = new GsonBuilder().registerTypeAdapter(ChatMsgEntity.class, new ChatMsgDeserializer())
                .create();
    }

    /**
     * Builds a system chat message with code 1000 and posts it on chatEventKey2 for the chat UI.
     * postSystemNotice does the same without needing an instance.
     */
    public void postNotice(String message) {
        LiveBus.getInstance().post2(EventKeys.chatEventKey2, ChatMessageUtil.createSystemMsg(1000, message));
    }

    /**
     * Stores the room before connecting, because socket events handled on the chat thread read
     * roomInfo. The chat handler is passed in so that every socket event lands on chatThread.
     */
    public void initRoomData(RoomInfoEntity roomInfo) {
        this.roomInfo = roomInfo;
        //连接聊天服务器
        chatDataManager.connect(roomInfo, chatHandler, false);
    }
    /**
     * Connects like initRoomData but leaves the roomInfo field unchanged, so it fits only when
     * that field already describes the same room.
     */
    public void connectChatRoom(RoomInfoEntity roomInfo) {

        //连接聊天服务器
        chatDataManager.connect(roomInfo, chatHandler, false);
    }
    /**
     * Does not leave the room. It hands new room info to the socket manager and reconnects. The
     * 80016 reconnect path calls it with a freshly fetched room entry.
     */
    public void exitRoom(RoomInfoEntity roomInfo) {

        chatDataManager.updateRoomInfo(roomInfo);
        chatDataManager.reconnect();
    }

    /**
     * Static, so the handler callback and other classes can post notices without an instance. The
     * message goes on the same event key and with the same code as postNotice.
     */
    public static void postSystemNotice(String message) {
        LiveBus.getInstance().post2(EventKeys.chatEventKey2, ChatMessageUtil.createSystemMsg(1000, message));
    }


    public static final String TIME_LIST_KEY = "live#$%time@.list";

    public static final String SEND_MESSAGE_ACTION = "com.normemex.voice.send_message";
    public static final String OP_AGORA_ACTION = "com.normemex.voice.op_agora";
    public static final String ACTION_KEY = "com.normemex.voice.action";
    public static final String MSG_TYPE_KEY = "msg_type";
    public static final String MSG_CONTENT_KEY = "msg_content";
    public static final String MSG_EMOJID_KEY = "msg_emojid";
    public static final String MSG_USER_KEY = "msg_user";
    public static final String MSG_EMOJ_KEY = "msg_emoj";
    public static final String MSG_ROOM_INFO_KEY = "msg_room_info";
    public static final String AGORA_JOIN_KEY = "agora_join";




    //发送消息
    public void sendRoomMessage(String content, String music) {
        // A JSONException while building the payload is printed and swallowed, so callers get no
        // failure signal and the message is simply not sent.
        if (chatDataManager != null) {
            try {
                chatDataManager.sendTextMsg(content, music);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void sendExpression(ExpressionEntity entity) {
        // Same pattern as sendRoomMessage: a JSON failure is logged and dropped.
        if (chatDataManager != null) {
            try {
                chatDataManager.sendEmoji(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param content 消息内容
     * @param target 目标用户
     */
    public void sendSpeakToOther(String content , String music , UserEntity target) {
        // target must be non-null, because its getOs value is passed to sendTextMsgTo. A JSON
        // failure is only printed.
        if (chatDataManager != null) {
            try {
                LogUtil.errorWithTag("sendSpeak2Other","sendSpeak2Other ------"+content);
                chatDataManager.sendTextMsgTo(target ,target.getOs(), content, music);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Posts the message unchanged under any LiveBus key. The handler uses it with chatEventKey2
     * when the network flag is off, so the message is shown without being applied to state.
     */
    public void postChatMsg(String action, ChatMsgEntity msg) {
        LiveBus.getInstance().post2(action, msg);
    }

    //分发消息
    private void dispatchMessage(ChatMsgEntity msg) {
        // These three lists are the live lists held by host status and are not copies. The clear
        // and addAll calls and the seat updates below change shared state in place.
        List<OnlineMicEntity> micList = MicStatusManager.getInstance().getHostStatus().getmMicList();
        List<MicLockStatusEntity> lockMicList = MicStatusManager.getInstance().getHostStatus().getLockMicList();
        List<MicMuteStatusEntity> muteMicList = MicStatusManager.getInstance().getHostStatus().getMuteMicList();
        // Each case casts msgbody to the type expected for that id. A body of another type throws
        // ClassCastException on the chat thread; only cases 118 and 120 check with instanceof
        // first.
        switch (msg.msghead.getMsgid()) {
            //房间聊天消息
            case 3: {
                SpeakMsgBodyEntity speakMsg = (SpeakMsgBodyEntity) msg.msgbody;
                LogUtil.errorWithTag("RoomLiveManager", speakMsg.content);
                // Only text that is non-blank after trimming is kept for chat history; for
                // example, "   " is logged but not added.
                if (!TextUtils.isEmpty(speakMsg.content.trim())) {
                    MicStatusManager.getInstance().getHostStatus().getChatDatas().add(msg);
                }
                break;
            }
            case 2: {
                MsgHeadEntiry msgHead = msg.msghead;
                // Reacts only in team game mode with an artist set, when the sender is that artist
                // and the host status is LIVE. It shows a toast and changes no state.
                if (RoomUtils.isGameModeTeam(roomInfo.getRoom_type()) && roomInfo.getArtist_uid() != 0) {
                    if (roomInfo.getArtist_uid() == msgHead.getUid()) {
                        if (MicStatusManager.getInstance().getHostStatus().getStatusEnum() == LiveStatusEnum.LIVE) {
                            ToastUtils.showShort("直播已结束");
                        }
                    }
                }
                break;
            }
            case 44:
                TopicMsgBodyEntity topic = (TopicMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setTopicTilte(topic.getTitle());
                break;
            case 131:
                GiftMsgMoreBodyEntity msgbody = (GiftMsgMoreBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setHotPrice(msgbody.getGift().getHotprice());
                // Stamps the message with the local receipt time in HH:mm:ss before storing it, so
                // gift history shows when this client received it. Case 8 does the same for the
                // single-gift body.
                msg.setTime(TimeUtils.getNowString(timeFormat));
                MicStatusManager.getInstance().getHostStatus().getGiftChatData().add(msg);
                break;
            case 8:
                GiftMsgBodyEntity giftmsgbody = (GiftMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setHotPrice(giftmsgbody.getGift().getHotprice());

                msg.setTime(TimeUtils.getNowString(timeFormat));
                MicStatusManager.getInstance().getHostStatus().getGiftChatData().add(msg);

                break;
            case 117:
                GrabHatInfoBodyEntity grabHatInfoBody = (GrabHatInfoBodyEntity) msg.msgbody;
                // Type 1 updates the game status, type 2 merges the top grabber through
                // updateGrabHatInfo, and type 3 stores the heart result. Other types change
                // nothing here but still reach the gameId step below.
                if (grabHatInfoBody.getType() == 1) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setGameStatus(grabHatInfoBody.getGameStatus());
                } else if (grabHatInfoBody.getType() == 2) {
                    updateGrabHatInfo(grabHatInfoBody, micList);
                } else if (grabHatInfoBody.getType() == 3) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setHeartResult(grabHatInfoBody.getHeartResult());
                }

                // gameId follows gameStatus whatever the type: for example, a type-3 message with
                // status 0 stores the heart result and sets gameId to 0; any non-zero status sets
                // gameId to 1.
                if(grabHatInfoBody.getGameStatus()!=0){
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(1);
                }else {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(0);
                }
                break;
            case 118:
                // The instanceof guard means an unexpected body type is only logged, with no
                // ClassCastException. Iterating over Object with its own check skips any seat
                // entry that is not an OnlineMicEntity.
                if (msg.msgbody instanceof ClearScoreBodyEntity) {
                    ClearScoreBodyEntity body = (ClearScoreBodyEntity) msg.msgbody;
                    if (body.getIsclear() == 1) {
                        // An isclear of 1 zeroes the heat of every seat.
                        for (Object o : micList) {
                            if (o instanceof OnlineMicEntity) {
                                OnlineMicEntity mic = (OnlineMicEntity) o;
                                mic.setHotprice(0);
                                mic.setHotprice_new("0");
                            }
                        }
                    }
                } else {
                    LogUtil.errorWithBfTag("ClearScoreBodyEntity 消息传递异常");
                }
                break;
            case 119:
                GrabHatInfoBodyEntity grabHatInfoF = (GrabHatInfoBodyEntity) msg.msgbody;
                // A null body, or one flagged as a PK-time update, ends the case early, and the
                // scores and gameId are then left untouched.
                if (grabHatInfoF == null || grabHatInfoF.isUpdatePkTime()) break;
                if (grabHatInfoF.getType() == 1) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setGameStatus(grabHatInfoF.getGameStatus());
                    TeamPkUtils.setPkEndTime(grabHatInfoF.getOverTime());
                    if (grabHatInfoF.getGameStatus() == 3) {//pk结束
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setPkResult(grabHatInfoF.getPkResult());
                        TeamPkUtils.setPkState(grabHatInfoF.getPkResult());
                        //pk结束停止计时
                        TeamPkUtils.stopPkTimer();
                    } else if (grabHatInfoF.getGameStatus() == 1) {
                        // Replaces the whole game info with this body. The score setters below
                        // then write onto this same object, because getGameInfo now returns it.
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameInfo(grabHatInfoF);
                    } else if (grabHatInfoF.getGameStatus() == 2) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setOverTime(grabHatInfoF.getOverTime());
                    }
                } else if (grabHatInfoF.getType() == 2) {
                    if (grabHatInfoF.getClownInfo() != null) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setClownInfo(grabHatInfoF.getClownInfo());
                    }
                    if (grabHatInfoF.getMvpInfo() != null) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setMvpInfo(grabHatInfoF.getMvpInfo());
                    }
                }
                // Any non-zero status marks gameId 2; status 0 resets it. Scores are copied for
                // every type that gets past the early exit.
                if (grabHatInfoF.getGameStatus() != 0) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(2);
                } else {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(0);
                }
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setBlueScore(grabHatInfoF.getBlueScore());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setRedScore(grabHatInfoF.getRedScore());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setBlueScore_new(grabHatInfoF.getBlueScore_new());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setRedScore_new(grabHatInfoF.getRedScore_new());
                break;
            case 11:
                GiftMsgBodyEntity levelUpMsgBody = (GiftMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setHotPrice(levelUpMsgBody.getGift().getHotprice());
                break;
            //现金红包
            case 137: {

                RedPackMsgEntity newEntity = (RedPackMsgEntity) msg.msgbody;
                // An empty or missing data list is ignored. Otherwise only the first entry is
                // used: type 3 replaces the first true-love entry and any other type replaces the
                // first welfare entry.
                if (newEntity.getData() == null || newEntity.getData().isEmpty()) break;
                if (newEntity.getType() == 3) {
                    RedPackCache.getInstance().replaceFirstTrueLove(newEntity.getData().get(0));
                } else {
                    RedPackCache.getInstance().replaceFirstWelfare(newEntity.getData().get(0));
                }
                break;
            }

            case 153:
                MicMuteBodyEntity micMuteBodyEntity = (MicMuteBodyEntity) msg.msgbody;
                // Recording volume is adjusted only when the message names the current user. Both
                // mute flags at 0 opens the mic; any other combination closes it.
                if (!TextUtils.isEmpty(micMuteBodyEntity.getUid())) {
                    LogUtil.errorWithTag("RoomLiveManager", "dealNeedDataForFloatView: 2021/7/====" + micMuteBodyEntity.getUid());
                    if (TextUtils.equals(AppContext.getCurrentUser().getUid(), micMuteBodyEntity.getUid())) {
                        if (micMuteBodyEntity.getIsAnchorMute() == 0 && micMuteBodyEntity.getIsUserMute() == 0) {
                            //开启
                            AgoraManager.getInstance().adjustRecordingVolume(false);
                        } else {
                            //关闭
                            AgoraManager.getInstance().adjustRecordingVolume(true);
                        }
                    }
                }
                // The mute list is replaced wholesale whichever user the message names, so it
                // always mirrors the server's latest list.
                muteMicList.clear();
                muteMicList.addAll(micMuteBodyEntity.getMiclist());

                break;
            case 24:
                //更新用户信息
                AccountChangeMsgBodyEntity moneyBody = (AccountChangeMsgBodyEntity) msg.msgbody;

                // Both balances are written before ACCOUNT_CHANGED is posted, so observers that
                // react to the event read the new values.
                AppContext.updateAccountMoney(moneyBody.getMoney(), moneyBody.getTokencoin());
                LiveBus.getInstance().post2(LiveBusKeys.ACCOUNT_CHANGED, true);
                break;
            case 16:
                SpeakMsgBodyEntity banBody = (SpeakMsgBodyEntity) msg.msgbody;
                // dstuid is compared as an int with the current uid parsed from its string form. A
                // non-numeric uid would make Integer.parseInt throw NumberFormatException. Cases
                // 17, 14 and 15 use the same comparison for unban, grant manager and revoke
                // manager.
                if (banBody.getDstuid() == Integer.parseInt(AppContext.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setForbidden(true);
                }
                break;
            case 17:
                SpeakMsgBodyEntity unbanBody = (SpeakMsgBodyEntity) msg.msgbody;
                if (unbanBody.getDstuid() == Integer.parseInt(AppContext.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setForbidden(false);
                }
                break;
            case 14:
                SpeakMsgBodyEntity manageBody = (SpeakMsgBodyEntity) msg.msgbody;
                if (manageBody.getDstuid() == Integer.parseInt(AppContext.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setManager(true);
                }
                break;
            case 15:

                SpeakMsgBodyEntity manageCancel = (SpeakMsgBodyEntity) msg.msgbody;
                if (manageCancel.getDstuid() == Integer.parseInt(AppContext.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setManager(false);
                }
                break;


            case 102:
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "通知上麦");
                // Needs a non-null roomInfo. It marks the room as live, updates the seat named in
                // the message, and sets the live status to 1.
                roomInfo.setStatus(1);
                RoomUtils.updateMicSeatFromMsg(msg, micList);

                MicStatusManager.getInstance().setLiveStatus(1);
                LogUtil.errorWithTag("RoomLiveManager", "dealNeedDataForFloatView: 2020/7/22111111111");
                break;

            case 106:
                // Case 106 raises the pending mic-application count by one and case 110 lowers it
                // by one.
                updateApplyNum(msg, true);
                break;

            case 103:
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "通知下麦");
                P2RoomMsgBodyEntity downMicMsg = (P2RoomMsgBodyEntity) msg.msgbody;
                RoomUtils.clearMicSeatByUser(downMicMsg, micList);
                // Only when the removed seat belongs to the current user does the mic heartbeat
                // stop, so other users leaving a seat do not affect this client's heartbeat.
                if (TextUtils.equals(downMicMsg.getUid(), AppContext.getCurrentUser().getUid())) {
                    roomPresenter.stopMicHeartBeat();
                }
                break;
            case 104:
                RoomUtils.unmuteMicFromMsg(msg, micList);
                break;
            case 105:
                RoomUtils.muteMicFromMsg(msg, micList);
                break;
            case 109:
                RoomUtils.swapMicSeatWithUser((P2RoomMsgBodyEntity) msg.msgbody, micList);
                break;

            case 107:
                // Cases 107 and 108 only switch the local Agora role, to true or false. Seat lists
                // are updated by other message ids.
                AgoraManager.getInstance().setClientRole(true);
                break;

            case 108:
                AgoraManager.getInstance().setClientRole(false);
                break;

            case 110:
                updateApplyNum(msg, false);
                break;


            case 115:
                // applyForMic starts an asynchronous request that uses roomPresenter and roomInfo
                // in its callbacks. destroy, called right after, sets both fields to null, so the
                // callbacks use the references taken when the request started.
                applyForMic();
                //被踢下线
                ComponentRouter.dismissFloat();
                // With the network flag false, any further message that reaches the chat handler
                // is posted raw instead of being dispatched into state that destroy is about to
                // reset.
                AppContext.setIsNetworkAvailable(false);
                ComponentRouter.exitLogin();

                LogUtil.errorWithTag("RoomLiveManager", "--3----");
                destroy();
                break;

            case 112:
                //房间关闭
                ToastUtils.showShort("房间已关闭");
                P2RoomMsgBodyEntity closeMsg = (P2RoomMsgBodyEntity) msg.msgbody;
                // micList was fetched at the top of this method, before clearHostStatus. It is
                // refilled with eight empty OnlineMicEntity seats, and the room's status and heat
                // are zeroed before teardown.
                MicStatusManager.getInstance().clearHostStatus();
                roomInfo.setStatus(0);
                roomInfo.setHot_price(0);
                MicStatusManager.getInstance().getHostStatus().setHotPrice("0");
                micList.clear();
                for (int i = 0; i < 8; i++) {
                    micList.add(new OnlineMicEntity());
                }
                ComponentRouter.dismissFloat();
                AppContext.setIsNetworkAvailable(false);
                AppContext.setPlayStatus(0);
                AppContext.setPlayPosition(-1);
                ComponentRouter.exitLogin();
                LogUtil.errorWithTag("RoomLiveManager", "--4----");
                destroy();
                //将IM和 声网 都注销掉
                break;
            case 18:
                P2PMsgBodyEntity p2PMsgBody = (P2PMsgBodyEntity) msg.msgbody;

                //点踢用户

                if (AppContext.getCurrentUser().getUid().equals(String.valueOf(p2PMsgBody.getDstuid()))) {

                    if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                        applyForMic();
                    }

                    ComponentRouter.dismissFloat();
                    AppContext.setIsNetworkAvailable(false);
                    ComponentRouter.exitLogin();

                    LogUtil.errorWithTag("RoomLiveManager", "--2 ----");
                    destroy();

                }
                break;

            case 111:
                P2RoomMsgBodyEntity p2RoomMsg = (P2RoomMsgBodyEntity) msg.msgbody;
                // Mic site "0" updates the host's online entry, if there is one. Any other site
                // updates only the first seat whose uid matches, because the loop breaks at the
                // first match.
                if (TextUtils.equals(p2RoomMsg.getMicSite(), "0")) {
                    if (MicStatusManager.getInstance().getHostStatus().getHostOnline() != null) {
                        MicStatusManager.getInstance().getHostStatus().getHostOnline().setHotprice(p2RoomMsg.getHotprice());
                        MicStatusManager.getInstance().getHostStatus().getHostOnline().setHotprice_new(p2RoomMsg.getHotprice_new());
                    }
                } else {
                    for (Object o : micList) {
                        if (o instanceof OnlineMicEntity) {
                            OnlineMicEntity mic = (OnlineMicEntity) o;
                            if (TextUtils.equals(mic.getUid(), p2RoomMsg.getUid())) {
                                mic.setHotprice(p2RoomMsg.getHotprice());
                                mic.setHotprice_new(p2RoomMsg.getHotprice_new());
                                break;
                            }
                        }
                    }
                }
                break;

            case 113:
                //主持人闭麦
                ToastUtils.showShort("主持人给您闭麦啦");
                AgoraManager.getInstance().adjustRecordingVolume(true);
                break;

            case 114: {
                P2RoomMsgBodyEntity muteStateMsg = (P2RoomMsgBodyEntity) msg.msgbody;
                // Only the combination of no anchor mute and isMute equal to 1 reopens local
                // recording; every other combination leaves the volume as it is.
                if (muteStateMsg.getIsAnchorMute() == 0 && muteStateMsg.getIsMute() == 1) {
                    AgoraManager.getInstance().adjustRecordingVolume(false);
                }
                break;
            }

            case 116: {
                LockMsgBodyEntity lockBody = (LockMsgBodyEntity) msg.msgbody;
                // The room-locked flow starts only for non-host users when lock is 1. The host is
                // exempt, and the room id is passed as a string.
                if (!AppContext.getCurrentUser().getUid().equals(MicStatusManager.getInstance().getHostStatus().getHostId())
                        && lockBody.getLock() == 1) {
                    ComponentRouter.handleRoomLocked("" + roomInfo.getRid());
                }
                break;
            }

            case 134:
                MicStatusManager.getInstance().getHostStatus().setBaoMic(true);
                ComponentRouter.handleHoldOnMic();
                break;

            case 133:
                // Like the mute list, the lock list is cleared and refilled from the message body,
                // so stale locks do not survive.
                MicLockBodyEntity body = (MicLockBodyEntity) msg.msgbody;
                lockMicList.clear();
                lockMicList.addAll(body.getLocklist());
                break;


            case 135:
                //房间性质
                ChangeRoomChatBodyEntity chatBody = (ChangeRoomChatBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setChat_type(chatBody.getChat_type());
                break;
            case 120:
                // Guarded by instanceof, so a body of another type is skipped silently and no
                // ClassCastException occurs.
                if (msg.msgbody instanceof ChangeBgMsgBody) {
                    ChangeBgMsgBody bgBody = (ChangeBgMsgBody) msg.msgbody;
                    MicStatusManager.getInstance().getHostStatus().setBackId(bgBody.getBack_id());
                    MicStatusManager.getInstance().getHostStatus().setImg_extend(bgBody.getImg_extend());
                }
                break;

            case 86: {
                GameStatusMsgBodyEntity msgBodyEntity = (GameStatusMsgBodyEntity) msg.msgbody;
                // Unlike most cases, this one checks for a missing host status or room info and
                // stops. endtime is overwritten only with a non-zero value, so a message carrying
                // 0 keeps the previous end time.
                if (MicStatusManager.getInstance().getHostStatus() == null) break;
                if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() == null) break;
                if (msgBodyEntity.getEndtime() != 0) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setEndtime(msgBodyEntity.getEndtime());
                }
                // Type 1 writes the lock flag through setIsLock and type 2 through setIsLock2.
                // Other types only touch endtime.
                if (msgBodyEntity.getType() == 1) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setIsLock(msgBodyEntity.getIsluck());
                } else if (msgBodyEntity.getType() == 2) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setIsLock2(msgBodyEntity.getIsluck());
                }
                break;
            }

            case 142: {
                DrawCardEntity newCard = (DrawCardEntity) msg.msgbody;
                // A null card is ignored. Otherwise the card's display time and material fields
                // are copied into the current game info.
                if (newCard != null) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setMaterial_icon_url(newCard.getMaterial_url());
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setTwp_odd_time(newCard.getDisplay_time());
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setMaterial_icon_url(newCard.getMaterial_icon_url());
                }
                break;
            }


            case 140:
                WealthRankMsgBodyEntity wealthRankMsgBody = (WealthRankMsgBodyEntity) msg.msgbody;
                // The rank list is replaced only when the message carries a non-empty list, so an
                // empty one keeps the previous ranking.
                if (wealthRankMsgBody != null && wealthRankMsgBody.getCt_sg_rank() != null
                        && !wealthRankMsgBody.getCt_sg_rank().isEmpty()) {
                    MicStatusManager.getInstance().getHostStatus().setmList(wealthRankMsgBody.getCt_sg_rank());
                }
                break;

            case 218:
                NotifyMsgBodyEntity notifyMsgBody = (NotifyMsgBodyEntity) msg.msgbody;
                LogUtil.errorWithTag("music", "播放音乐的uid" + notifyMsgBody.getUid());
                // When the notice is judged to come from another user's music, local playback is
                // stopped: the flag is set to false, Agora audio mixing stops, and the play status
                // and position go to 0 and -1.
                if (MicStatusManager.getInstance().isMusicNotifyForOthers(notifyMsgBody)) {
                    MicStatusManager.getInstance().getHostStatus().setSelfPlayingMusic(false);
                    AgoraManager.getInstance().getEngine().stopAudioMixing();
                    AppContext.setPlayStatus(0);
                    AppContext.setPlayPosition(-1);
                }
                break;

            //用户等级提升
            case 10:
            case 27:
                UserUpLevelMsgBodyEntity grageBody = (UserUpLevelMsgBodyEntity) msg.msgbody;
                // Only the current user's levels change. Identity 0 sets the wealth level,
                // identity 1 sets the credit level, and other identities are ignored.
                if (grageBody.getUid().equals(AppContext.getCurrentUser().getUid())) {
                    if (grageBody.getIdentity() == 0) {
                        AppContext.getCurrentUser().setWealth_level(grageBody.getLevel());
                    }
                    if (grageBody.getIdentity() == 1) {
                        AppContext.getCurrentUser().setCredit_level(grageBody.getLevel());
                    }
                }
                break;
            case 147: {
                GrabHatInfoBodyEntity entity3 = (GrabHatInfoBodyEntity) msg.msgbody;
                // Mirrors case 119, but status 3 resets the game status to 0 instead of storing a
                // result, and status 2 has no branch of its own.
                if (entity3 == null || entity3.isUpdatePkTime()) break;
                if (entity3.getType() == 1) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setGameStatus(entity3.getGameStatus());
                    TeamPkUtils.setPkEndTime(entity3.getOverTime());
                    if (entity3.getGameStatus() == 3) {//pk结束
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setGameStatus(0);
                        //pk结束停止计时
                        TeamPkUtils.stopPkTimer();
                    } else if (entity3.getGameStatus() == 1) {
                        LogUtil.errorWithTag("RoomLiveManager", "dealNeedDataForFloatView: 2021/5/18更新团战信息");
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameInfo(entity3);
                    }
                }
                // gameId 3 is kept only while the status is neither 0 nor 3; for example, status 3
                // (PK ended) sets gameId to 0.
                if (entity3.getGameStatus() != 0 && entity3.getGameStatus() != 3) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(3);
                } else {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(0);
                }
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setBlueScore(entity3.getBlueScore());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setRedScore(entity3.getRedScore());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setBlueScore_new(entity3.getBlueScore_new());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setRedScore_new(entity3.getRedScore_new());
                break;
            }
            case 132:
                AllowMicMsgBodyEntity inMsgBodyEntity = (AllowMicMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setAllow_mic(inMsgBodyEntity.getAllow_mic());
                break;
            case 148: {
                ScufflePkBodyEntity entity1 = (ScufflePkBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setChaosBattleInfo(entity1);
                break;
            }
            case 149: {
                ScuffleUpdateBodyEntity entity2 = (ScuffleUpdateBodyEntity) msg.msgbody;
                // Writes onto the battle info stored by case 148, so it relies on room info
                // already holding one when this message arrives.
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChaosBattleInfo().setRedScore(entity2.getRedScore());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChaosBattleInfo().setBlueScore(entity2.getBlueScore());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChaosBattleInfo().setRedScore_new(entity2.getRedScore_new());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChaosBattleInfo().setBlueScore_new(entity2.getBlueScore_new());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChaosBattleInfo().setUserRank(entity2.getUserRank());
                break;
            }
            // Any other id falls through with no state change and no broadcast from this method.
            default:
        }


    }

    //下麦
    private void applyForMic() {
        // The current user leaves the seat in three steps: a server request, then a switch to
        // audience, then leaveMic with mode 2 once the role change call returns. roomInfo must be
        // set when this is called; the callbacks use the references taken here.
        final RoomLiveManager presenter = roomPresenter;
        // Taken from the fields before the request starts. Later uses in the callbacks do not
        // depend on the fields, which destroy may set to null in the meantime.
        final RoomInfoEntity info = this.roomInfo;
        presenter.fetchP2PMessage(info.getRid(), new RoomCallback() {
            @Override
            public void onResult(Object response) {
                // A null response ends the flow: the role is not switched and leaveMic is not
                // called.
                if (response != null) {
                    LogUtil.errorWithTag("申请下麦成功");
                    AgoraManager.getInstance().setClientRoleWithCallback(false, new RtcEventHandler() {

                        @Override
                        public void onClientRoleChanged(int oldRole, int newRole) {
                            ToastUtils.showShort("您已被踢出房间");
                        }

                        @Override
                        public void onCallResult(int code) {
                            // Runs whatever result code the role call reports, so the seat is
                            // released on the server even if the role change reports an error.
                            presenter.leaveMic(EventKeys.uiEventKey75, info.getRid(), 2);
                        }
                    });
                }
            }
        });
    }

    /**
     * The base value is read from host status, not from the applyNum field; for example, a count
     * of 3 with opertion true becomes 4. There is no lower bound, so 0 with false becomes -1.
     */
    private void updateApplyNum(ChatMsgEntity msg, boolean opertion) {
        if (opertion) {
            applyNum = MicStatusManager.getInstance().getHostStatus().getApplyNum() + 1;
        } else {
            applyNum = MicStatusManager.getInstance().getHostStatus().getApplyNum() - 1;
        }
        MicStatusManager.getInstance().getHostStatus().setApplyNum(applyNum);

    }

    //Agora 回调


    @Override
    public void onAgoraError(int code) {
        LogUtil.errorWithTag("RoomLiveManager", "错误码=" + code + "==== 查看声网onError文档");
        switch (code) {
            case 1:
                ToastUtils.showShort("房间错误");
                break;
            case 3:
                if (AppConfigPrefs.getInstance().isGoingUpMic()) {//上麦
                    Log.e("RRRRRR", "AGORA_EVENT_SET_CLIENT_ROLE_ERROR");
                    roomPresenter.takeMic(roomInfo.getRid(), 2);
                } else {
                    roomPresenter.leaveMic(EventKeys.uiEventKey75, roomInfo.getRid(), 2);
                }

                break;
            case 2:
                ToastUtils.showShort("进入房间失败，请重试");
                break;
        }
    }

    @Override
    public void onRecordingVolumeSet(boolean isRecording) {
        // Sends a mic heartbeat with mode 1 for the current room whatever the value of
        // isRecording. roomInfo and roomPresenter must still be set.
        roomPresenter.sendMicHeartBeat(roomInfo.getRid(), 1);
    }

    @Override
    public void onClientRoleChanged2(int oldRole, int newRole) {

        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "onClientRoleChanged :切换角色回调");
        if (newRole == 2) {
            LogUtil.debugWithTag("SSSSSSSSSSSSSS", "onClientRoleChanged :下麦");
            LogUtil.debugWithTag("SSSSSSSSSSSSSS", "发送下麦响应请求");
            roomPresenter.leaveMic(EventKeys.uiEventKey75, roomInfo.getRid(), 1);
        }
        if (newRole == 1) {
            LogUtil.debugWithTag("SSSSSSSSSSSSSS", "onClientRoleChanged :上麦");
            LogUtil.debugWithTag("SSSSSSSSSSSSSS", "发送上麦响应请求");
            roomPresenter.takeMic(roomInfo.getRid(), 1);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

        // Adds the uid that joined the channel to Agora transcoding.
        AgoraManager.getInstance().addTranscodingUser(uid);
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // Forwards the speaker volumes to RoomContentManager, with no filtering here.
        RoomContentManager.getInstance().dispatchAudioVolume(speakers);
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        LogUtil.errorWithTag(TAG, "One person has leave the channel!!!!!!");
    }

    @Override
    public void onConnectionStateChanged(int state) {
        LogUtil.errorWithTag("ddddddddd", "onNetConnectChange");
        // Any positive state queues the reconnect message with arg1 0. On that path the room is
        // re-fetched, and the socket is replaced only if it is not currently connected.
        if (state > 0 && AppFlags.enabled) {
            LogUtil.errorWithTag("ddddddddd", "满足重连，尝试重连");
            chatHandler.sendEmptyMessage(80016);
        }
    }

    @Override
    public void onAudioEvent(int eventType, Object... var) {

    }


    //room

    public void initEngine(Context context) {
        AgoraManager.getInstance().init(context);
    }

    /**
     * The current channel is left first, and the audio profile, live channel profile, volume
     * indication and role are all applied before joining. isRoomSwitch chooses switchChannel with
     * the token and room id; otherwise joinChannel also passes the uid. roomInfo must be set.
     */
    public void joinOrSwitchChannel(boolean isBroad) {
        AgoraManager.getInstance().leaveChannel();
        AgoraManager.getInstance().setAudioProfile();
        AgoraManager.getInstance().setChannelProfileLive();
        AgoraManager.getInstance().enableVolumeIndication();
        AgoraManager.getInstance().setClientRole(isBroad);
        if (roomInfo.isRoomSwitch) {
            Log.d("abcd", "switchChannel:" + roomInfo.getRid());
            AgoraManager.getInstance().switchChannel(roomInfo.getAgoia_token(), roomInfo.getRid() + "");
        } else {
            Log.d("abcd", "joinChannel:" + roomInfo.getRid());
            AgoraManager.getInstance().joinChannel(roomInfo.getAgoia_token(), roomInfo.getRid() + "", roomInfo.getUid());
        }
    }


    /*
    检测麦位
     */
    public void checkMic() {
        // Does nothing without a room. Both branches leave the room; only a user on the host or a
        // normal mic also has the heartbeat stopped.
        if (roomInfo == null) return;
        LogUtil.errorWithTag("RoomLiveManager", "--float--checkMic----");
        if (!MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()
                && !MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            roomPresenter.leaveRoom(roomInfo.getRid()+"");
        } else {
            //在麦位上 退出时还要停止麦位心跳
            roomPresenter.leaveRoom(roomInfo.getRid()+"");
            roomPresenter.stopMicHeartBeat();
        }
    }

    /**
     * The order matters: checkMic needs roomInfo and roomPresenter, so it runs before they are
     * cleared, and the channel is left before the engine is released.
     * removeCallbacksAndMessages(null) drops pending messages such as a delayed reconnect.
     * quitSafely then stops the looper, so this instance handles no more chat. When called from
     * dispatchMessage, the current message finishes first.
     */
    public void destroy() {
        LogUtil.errorWithTag("RoomLiveManager", "--destroyManager----");
        checkMic();
        clearUserCache();
        AgoraManager.getInstance().leaveChannel();

        AgoraManager.getInstance().release();
        //清除静态缓存
        MicStatusManager.getInstance().resetHostStatus();
        chatDataManager.release();
        chatHandler.removeCallbacksAndMessages(null);
        chatThread.quitSafely();
        roomInfo = null;
        if (roomPresenter != null) {
            roomPresenter.release();
            roomPresenter = null;
        }
    }

    public void stopEngine() {
        // Removes the push URL and releases the engine, without touching the chat socket, the
        // handler thread or the room fields.
        AgoraManager.getInstance().isChannelLeft();

        AgoraManager.getInstance().removePushUrl();
        AgoraManager.getInstance().release();
    }

    private void clearUserCache() {
        // Resets the app-wide status text, message text and music status that belong to the room
        // session.
        AppContext.setAppStatusMessage("");
        AppContext.setAppMessage("");
        AppContext.setMusicStatus(0);
    }

    public void setRoomInfo(RoomInfoEntity info) {
        // Replaces the room without reconnecting the socket or the Agora channel.
        this.roomInfo = info;
    }

    /**
     * 开始麦位心跳
     */
    public void refreshUserInfo() {
        // A null roomInfo makes this a no-op. The uid is parsed from its string form, so a
        // non-numeric uid throws NumberFormatException before the heartbeat starts.
        if (roomInfo == null) return;

        int uid = Integer.parseInt(AppContext.getCurrentUser().getUid());

        roomPresenter.startMicHeartBeat(roomInfo.getRid(), uid);
    }

    public void quitMic() {

        // Only stops the heartbeat; the seat itself is not released here.
        roomPresenter.stopMicHeartBeat();
    }

    /**
     * Runs on chatThread. Connection codes become system notices, 80001 also logs in, 80012
     * schedules a reconnect, and 80000 carries a JSON message. Returning true means the Handler's
     * own handleMessage is never reached.
     */
    private class ChatHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 80001: {
                    LogUtil.errorWithTag("chatMsg", "msg: 聊天服务器连接成功");
                    // Login is sent only after the connection-success event, so the socket is open
                    // when it goes out.
                    chatDataManager.login();
                    postSystemNotice("聊天服务器连接成功");
                    break;
                }
                case 80002: {
                    postSystemNotice("正在连接聊天服务器...");
                    break;
                }
                case 80004: {
                    postSystemNotice("网络异常，聊天服务器连接断开");
                    Log.e("NONet", "NONet CHAT_SERVER_DIS_CONNECT 111111");
                    break;
                }

                //聊天通道异常，延迟重连
                case 80012: {
                    postSystemNotice("聊天通道异常！请检查网络~");
                    // Removing any pending reconnect before posting a new one collapses a burst of
                    // channel errors into one attempt; for example, three errors within 500 ms
                    // lead to a single reconnect, 500 ms after the last one.
                    chatHandler.removeMessages(80016);
                    chatHandler.sendMessageDelayed(chatHandler.obtainMessage(80016, 1, 0), 500L);
                    break;
                }

                case 80016: {
                    Log.e("NONet", "NONet CHAT_SERVER_RE_CONNECT = "+ AppFlags.enabled);
                    // arg1 is 1 only when this reconnect was scheduled by a channel error;
                    // onConnectionStateChanged sends 0.
                    final boolean afterChannelError = msg.arg1 == 1;
                    if(!AppFlags.enabled){
                        break;
                    }
                    // Read once into a local variable, so the request uses a consistent room even
                    // if destroy later clears the field. A null room means the manager was torn
                    // down, and nothing is fetched.
                    RoomInfoEntity info = RoomLiveManager2.this.roomInfo;
                    if(info==null){
                        break;
                    }
                    RoomLiveManager2.this.roomPresenter.fetchRoomInfo(info.getRid() + "", new RoomCallback() {
                        @Override
                        public void onResult(Object response) {
                            // after a channel error the fresh entry is always used; otherwise a socket that is up stays
                            if (null != response && (afterChannelError || !chatDataManager.isConnected())) {
                                Log.e("NONet", "NONet getRoomToken ");
                                RoomInfoEntity entity = (RoomInfoEntity) response;
                                RoomLiveManager2.this.exitRoom(entity);

                            }

                        }
                    });

                    break;
                }

                case 80000: {//消息到来
                    String msgstr = (String) msg.obj;
                    LogUtil.errorWithTag("handleMessage", "msg:===" + msgstr);
                    // An empty payload is skipped before parsing.
                    if ("".equals(msgstr)) {
                        break;
                    }
                    ChatMsgEntity msgBody = gson.fromJson(msgstr, ChatMsgEntity.class);
                    LogUtil.errorWithTag(TAG, msgBody.toString());
                    //必须网络状态稳定的情况下才可以
                    if (AppContext.isNetworkAvailable) {
                        dispatchMessage(msgBody);
                    } else {
                        postChatMsg(EventKeys.chatEventKey2, msgBody);
                    }

                    break;
                }
            }
            return true;
        }
    }

    /**
     * maxMicNum below 5 is recorded on the up side and 5 or more on the down side; for example, 3
     * fills the up fields and 6 fills the down fields. When the same uid moves from one side to
     * the other, the other side's uid is cleared first.
     */
    private void updateGrabHatInfo(GrabHatInfoBodyEntity entity, List micList) {
        GrabHatInfoBodyEntity grabHatInfoBody = MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo();
        if (entity.getMaxMicNum() < 5) {
            if (grabHatInfoBody.getDownMaxUid() != 0) {
                if (entity.getMaxUid() == grabHatInfoBody.getDownMaxUid()) {//之前是抢胸花，现在抢上了麦位,清空胸花信息
                    grabHatInfoBody.setDownMaxUid(0);
                    grabHatInfoBody.setUpMaxMicNum(0);
                }
            }
            grabHatInfoBody.setGameStatus(entity.getGameStatus());
            grabHatInfoBody.setType(entity.getType());
            grabHatInfoBody.setUpMaxHatLevel(entity.getMaxHatLevel());
            grabHatInfoBody.setUpMaxHatGrade(entity.getMaxHatGrade());
            grabHatInfoBody.setUpMaxUid(entity.getMaxUid());
            grabHatInfoBody.setUpMaxMicNum(entity.getMaxMicNum());
            grabHatInfoBody.setUpMaxNickname(entity.getMaxNickname());
            grabHatInfoBody.setUpMaxHeadImage(entity.getMaxHeadimage());

            // Marks the grabber on the seat list, matching by uid as a string.
            HeartHatUtils.updateUpUser(entity.getMaxUid()+"",micList);
        } else {
            if (grabHatInfoBody.getUpMaxUid() != 0) {
                if (entity.getMaxUid() == grabHatInfoBody.getUpMaxUid()) {//之前抢上麦位，现在抢了胸花
                    grabHatInfoBody.setUpMaxUid(0);
                    grabHatInfoBody.setUpMaxMicNum(0);
                }
            }
            grabHatInfoBody.setGameStatus(entity.getGameStatus());
            grabHatInfoBody.setType(entity.getType());
            grabHatInfoBody.setDownMaxHatLevel(entity.getMaxHatLevel());
            grabHatInfoBody.setDownMaxHatGrade(entity.getMaxHatGrade());
            grabHatInfoBody.setDownMaxUid(entity.getMaxUid());

            grabHatInfoBody.setDownMaxNickname(entity.getMaxNickname());
            grabHatInfoBody.setDownMaxHeadImage(entity.getMaxHeadimage());
            grabHatInfoBody.setDownMaxMicNum(entity.getMaxMicNum());

            HeartHatUtils.updateDownUser(entity.getMaxUid()+"",micList);

        }
        // The merged game info is written into this manager's roomInfo, and that object is then
        // installed as the host's room info. roomInfo must be non-null here.
        roomInfo.setGameInfo(grabHatInfoBody);
        MicStatusManager.getInstance().getHostStatus().setmRoomInfo(roomInfo);

    }
}
