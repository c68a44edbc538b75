/*
 * Runs one voice room page around shared state held by MicStatusManager. On creation it either
 * restores a room that is still running (same rid, network flag set) or asks the server to enter,
 * then hands the room to the widgets and fetches the mic list. Socket messages on chatEventKey2 go
 * through handleChatMsg, which edits the shared state and the eight-seat list in place and then
 * refreshes the affected widgets and the chat. A counter of seat-changing messages lets
 * applyMicList discard mic lists fetched before the latest change. Most LiveBus keys only open a
 * dialog; the replies for lock, follow and barrage return on keys observed in dataObserver.
 */
package com.normemex.voice.liveroom.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.HostStatusEntity;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.MicMuteStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.WealthRankMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AccountChangeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AllowMicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChangeRoomChatBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GameStatusMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.HeadLineMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.InviteUpMicBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.LockMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicMuteBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TopicMsgBodyEntity;
import com.normemex.voice.liveroom.event.ChatMessageUtil;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.beckoning.BeckonIntroDialog;
import com.normemex.voice.liveroom.ui.beckoning.BeckoningSelectObjectDialog;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;
import com.normemex.voice.liveroom.ui.danmu.DanMuParentView;
import com.normemex.voice.liveroom.ui.danmu.widget.DanMuItemView;
import com.normemex.voice.liveroom.ui.dialog.RoomMarketingManager;
import com.normemex.voice.liveroom.ui.gift.RoomGiftController;
import com.normemex.voice.liveroom.ui.headview.CharmTipDialog;
import com.normemex.voice.liveroom.ui.headview.FortuneListDialog;
import com.normemex.voice.liveroom.ui.headview.OnLineUserDialog;
import com.normemex.voice.liveroom.ui.headview.RoomHeadWidget;
import com.normemex.voice.liveroom.ui.headview.UserInfoDialog;
import com.normemex.voice.liveroom.ui.micmanager.CarryingPeopleDialogs;
import com.normemex.voice.liveroom.ui.micmanager.HostManagerDialogs;
import com.normemex.voice.liveroom.ui.roomcontent.AnchorViewWidget;
import com.normemex.voice.liveroom.ui.roomcontent.ApplyMicDialogHolder;
import com.normemex.voice.liveroom.ui.roomcontent.LiveRoomMicListView;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentListener;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;
import com.normemex.voice.liveroom.ui.roomfooter.ChatInputDialogs;
import com.normemex.voice.liveroom.ui.roomfooter.ExpressionDialogs;
import com.normemex.voice.liveroom.ui.roomfooter.GameDialogs;
import com.normemex.voice.liveroom.ui.roomfooter.LiveRoomMusic;
import com.normemex.voice.liveroom.ui.roomfooter.LockTipsDialogs;
import com.normemex.voice.liveroom.ui.roomfooter.ManagerMsgDialogs;
import com.normemex.voice.liveroom.ui.roomfooter.RoomFooterLayout;
import com.normemex.voice.liveroom.ui.roomfooter.RoomLockDialogs;
import com.normemex.voice.liveroom.ui.roomfooter.RoomMicLayout;
import com.normemex.voice.liveroom.ui.teampk.PkManagerDialog;
import com.normemex.voice.liveroom.ui.teampk.TeamPkUtils;
import com.normemex.voice.liveroom.ui.teampk.TeamPkView;
import com.normemex.voice.liveroom.widget.HostUtilsDialog;

import io.agora.rtc.IRtcEngineEventHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 房间页：头部（RoomHeadWidget）、主持麦位（AnchorViewWidget）、八个麦位（LiveRoomMicListView）、
 * 公屏（RoomChatRecyclerAdapter）、排麦条（RoomMicLayout）和底栏（RoomFooterLayout）。
 * 进房后把房间信息交给各组件，房间页可见时（没有收起成小窗）由它处理长连接消息，组件通过LiveBus
 * 要求的弹窗由它打开。
 */
public class RoomChatFragment extends AbsLifecycleFragment<RoomViewModel> implements RoomContentListener {

    private static final String TAG = "RoomChatFragment";
    /**
     * Bundle key: newInstance writes the room under it and getIntentData reads it back.
     */
    private static final String KEY_ROOM_INFO = "key_room_info";
    /**
     * 每个房间8个普通麦位
     */
    private static final int MIC_COUNT = 8;

    /**
     * 当前房间是否是上锁（密码）房间；上锁房间里礼物面板不能发红包
     */
    public static boolean isChatVisible;

    /**
     * Replaced by the server's result in onRoomEntered, or by the cached room when restoring. Many
     * handlers return early while it is null.
     */
    private RoomInfoEntity roomInfo;
    /**
     * Built on the first showTeamPk and reused after that.
     */
    private PkManagerDialog.PkSettingBuilder pkSetting;
    private RoomHeadWidget headWidget;
    private AnchorViewWidget anchorView;
    private LiveRoomMicListView micListView;
    private RecyclerView chatRecycler;
    private RoomChatRecyclerAdapter chatAdapter;
    private RoomMicLayout micLayout;
    private RoomFooterLayout footerLayout;
    private ImageView roomBackground;
    private TeamPkView teamPkView;
    private DanMuParentView danMuView;
    /** 自己刚发出的弹幕，发送成功后飘在自己的房间页上（别人从长连接收到） */
    private String sentBarrage;
    /** 长连接改过麦位的次数；麦列表请求之后又改过时，接口的麦列表已经旧了 */
    private int seatChanges;
    /**
     * Value of seatChanges when the last mic list request went out. Example: the request leaves at
     * 3 and a 102 arrives (4), so applyMicList sees 4 != 3, drops the reply and asks again.
     */
    private int micListAskedAt;

    /**
     * Created on the first mic-button tap and reused for every later one.
     */
    private ApplyMicDialogHolder.ApplyMicDialog applyMicDialog;
    /**
     * Set only while the lock password prompt is open. The verify-result observer ignores replies
     * while it is null and clears it on success.
     */
    private LockTipsDialogs.LockTipsDialog lockTipsDialog;
    /** 房间的活动横幅（进房信息里的activity） */
    private RoomMarketingManager marketing;
    /**
     * 公屏过滤：0 全部显示，1 不显示进房消息，2 不显示聊天消息
     */
    private int msgFilter;
    /**
     * Passed to loadMicList and observed in dataObserver, so each mic list request is paired with
     * its reply.
     */
    private final String micListKey = IdGenerator.generateId("micList");
    /**
     * Key that pairs followUser requests with their replies, in the same way as micListKey.
     */
    private final String followKey = IdGenerator.generateId("follow");
    /**
     * Format of the local time stamped on gift lines, for example 14:05:09.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * The room travels as a Serializable argument, so it is still there when the fragment is
     * re-created from its arguments.
     */
    public static RoomChatFragment newInstance(RoomInfoEntity roomInfo) {
        RoomChatFragment fragment = new RoomChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ROOM_INFO, roomInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live_room_chat;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        // A missing bundle leaves roomInfo null; initView then neither restores nor enters a room,
        // although it still sets up the views.
        if (bundle != null) {
            roomInfo = (RoomInfoEntity) bundle.getSerializable(KEY_ROOM_INFO);
        }
    }

    /**
     * Shared room state from the MicStatusManager singleton. It is not tied to this fragment, and
     * restoring in initView depends on that.
     */
    private HostStatusEntity status() {
        return MicStatusManager.getInstance().getHostStatus();
    }

    /**
     * False when no user is logged in. The comparison is on text, so callers holding a numeric uid
     * pass String.valueOf of it.
     */
    private boolean isSelf(String uid) {
        return AppContext.getCurrentUser() != null && TextUtils.equals(uid, AppContext.getCurrentUser().getUid());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        headWidget = getViewById(R.id.room_head);
        anchorView = getViewById(R.id.anchor_view);
        micListView = getViewById(R.id.mic_list);
        chatRecycler = getViewById(R.id.rv_chat);
        micLayout = getViewById(R.id.room_mic_layout);
        footerLayout = getViewById(R.id.room_footer);
        roomBackground = getViewById(R.id.iv_room_bg);
        teamPkView = getViewById(R.id.team_pk_view);
        danMuView = getViewById(R.id.danmu_view);

        headWidget.setNotchScreenHeight(notchScreenHeight);
        chatAdapter = new RoomChatRecyclerAdapter(requireContext());
        chatRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        chatRecycler.setAdapter(chatAdapter);
        micListView.setOnMicClickListener(this::onMicClick);
        anchorView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> LiveRoomMicListView.recordHostPosition(v));

        // All three conditions must hold: the network flag is true (it is cleared just below and
        // in exitRoom), the argument room exists, and the cached room has the same rid. A
        // different rid counts as a fresh entry.
        boolean restore = AppContext.isNetworkAvailable && roomInfo != null && status().getmRoomInfo() != null
                && status().getmRoomInfo().getRid() == roomInfo.getRid();
        // 房间页可见：长连接的消息交给房间页（从小窗进了另一个房间也是）
        AppContext.setIsNetworkAvailable(false);
        if (!restore) {
            // 新进一个房间：上一个房间的状态不再要
            MicStatusManager.getInstance().resetHostStatus();
        }
        // Runs before setMicList so that the list view gets all eight slots even on a fresh entry
        // whose shared list is empty.
        ensureSeats();
        // Each registration here, including the listener and the head-view listener, is undone in
        // onDestroyView. setListener(this) is what routes onAudioVolume to this page.
        RoomContentManager.getInstance().addInfoListener(headWidget);
        RoomContentManager.getInstance().addInfoListener(micLayout);
        RoomContentManager.getInstance().addInfoListener(footerLayout);
        RoomContentManager.getInstance().setListener(this);
        RoomContentManager.getInstance().setHeadViewListener(anchorView);
        headWidget.setViewModel(mViewModel);
        micLayout.setViewModel(mViewModel);
        footerLayout.setViewModel(mViewModel);
        // Handlers below change entries of this shared list and then call notifyMicChanged;
        // applyMicList hands the list over again.
        micListView.setMicList(status().getmMicList());

        if (restore) {
            // 从小窗回到房间：长连接和声网都还在，按缓存的状态恢复界面
            roomInfo = status().getmRoomInfo();
            showRoom(roomInfo);
            headWidget.reEnterRoomHead(roomInfo, false);
            // The cached chat lines are copied into a new list before the adapter gets them.
            chatAdapter.addMessages(new ArrayList<>(status().getChatDatas()));
            scrollChatToBottom();
            // The seats are fetched again because they may have changed while another part of the
            // app was handling the room's messages.
            requestMicList();
        } else if (roomInfo != null) {
            // Cached before the request goes out. On a null enter result, dataObserver closes the
            // room only when this cached room has no room token.
            status().setmRoomInfo(roomInfo);
            mViewModel.enterRoom2(roomInfo.getRid() + "", roomInfo.isRoomSwitch);
        }
        new RoomGiftController(this, mViewModel);
    }

    /**
     * 麦列表固定8个位置，空麦位是没有uid的条目
     */
    private void ensureSeats() {
        // Only pads the list: a list of eight or more is left as it is, and existing entries are
        // not touched. Example: a list of 3 gets 5 blank seats appended.
        List<OnlineMicEntity> seats = status().getmMicList();
        while (seats.size() < MIC_COUNT) {
            seats.add(new OnlineMicEntity());
        }
    }

    @Override
    protected void dataObserver() {
        // 进房结果
        LiveBus.getInstance().getEvent(RoomViewModel.getRoomKey(), RoomInfoEntity.class).observe(getViewLifecycleOwner(), info -> {
            // A null result means entering failed. The page closes only when there is no usable
            // cached room (none, or one without a room token), so a failed call after a successful
            // entry leaves the page open.
            if (info == null) {
                if (status().getmRoomInfo() == null || TextUtils.isEmpty(status().getmRoomInfo().getRoom_token())) {
                    LogUtil.errorWithTag(TAG, "enter room failed");
                    LiveBus.getInstance().post2(LiveBusKeys.CLOSE_ROOM, true);
                }
                return;
            }
            // Drops results for a room other than the one this page holds.
            if (roomInfo != null && info.getRid() != roomInfo.getRid()) {
                return;
            }
            onRoomEntered(info);
        });
        // Replies to requestMicList arrive here under micListKey; null replies are ignored.
        LiveBus.getInstance().getEvent(micListKey, MicListEntity.class).observe(getViewLifecycleOwner(), entity -> {
            if (entity != null) {
                applyMicList(entity);
            }
        });

        // 弹幕发送成功：自己的弹幕飘在自己的房间页上
        LiveBus.getInstance().getEvent(EventKeys.EVENT_UI_SHOW_SEND_CHAT_MESSAGE, BaseResponse.class).observe(getViewLifecycleOwner(), response -> {
            // sentBarrage is set only by a mode 2 send from this page. It is cleared on every
            // response, so each barrage is shown here at most once.
            if (response != null && sentBarrage != null && AppContext.getCurrentUser() != null) {
                showBarrage(AppContext.getCurrentUser().getNickname(), sentBarrage);
            }
            sentBarrage = null;
        });
        // 房间页可见时长连接的消息（RoomLiveManager2转来）
        LiveBus.getInstance().getEvent(EventKeys.chatEventKey2, ChatMsgEntity.class).observe(getViewLifecycleOwner(), msg -> {
            if (msg != null) {
                handleChatMsg(msg);
            }
        });

        // Several keys lead to the same action, one key for each entry point (footer, host tools,
        // other widgets).
        observe(EventKeys.OPEN_PUBLIC_CHAT, v -> showChatInput(null));
        observe(EventKeys.OPEN_EMOJI, v -> showExpressionDialog());
        observe(EventKeys.OPEN_PRIVATE_CHAT, v -> RoomNavigator.openChatMessages(requireContext()));
        observe(EventKeys.OPEN_ROOM_TOOLS, v -> showHostUtils());
        observe(EventKeys.OPEN_GAME, v -> showGames());
        observe(EventKeys.hostGameEntry, v -> showGames());
        observe(EventKeys.SET_ROOM_LOCK, v -> showLockDialog());
        observe(EventKeys.hostUtilType5, v -> showLockDialog());
        observe(EventKeys.OPEN_PUBLIC_MSG, v -> new ManagerMsgDialogs.ManagerMsgDialog(requireActivity(), msgFilter).show());
        observe(EventKeys.hostUtilType4, v -> new ManagerMsgDialogs.ManagerMsgDialog(requireActivity(), msgFilter).show());
        // 底栏、工具里的音乐、团战、心动游戏，贡献榜的规则
        observe(EventKeys.OPEN_MUSIC, v -> new LiveRoomMusic.MusicDialog(requireActivity()).show());
        observe(EventKeys.hostUtilType6, v -> new LiveRoomMusic.MusicDialog(requireActivity()).show());
        observe(EventKeys.OPEN_TEAM_PK, v -> showTeamPk());
        observe(EventKeys.hostUtilType9, v -> showTeamPk());
        observe(EventKeys.uiEventKey34, v -> showTeamPk());
        observe(EventKeys.OPEN_BECKONING, v -> showBeckonIntro());
        observe(EventKeys.hostUtilType8, v -> showBeckonIntro());
        observe(EventKeys.SHOW_GAME_INTRO, v -> showBeckonIntro());
        observe(EventKeys.HEART_CLICK, v -> showBeckonSelect());
        observe(EventKeys.SHOW_RULE, v -> new CharmTipDialog.Builder(requireActivity()).show());
        // Stored for handleChatMsg, where 1 skips msgid 1001 lines and 2 skips msgid 3 and -33
        // lines. The same value is passed to the next filter dialog.
        LiveBus.getInstance().getEvent(EventKeys.liveEventKey58, Integer.class).observe(getViewLifecycleOwner(), filter -> {
            if (filter != null) msgFilter = filter;
        });
        // 排麦条、底栏的麦按钮：true 打开连麦管理，false 取消排麦
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey142, Boolean.class).observe(getViewLifecycleOwner(), this::onMicAction);
        LiveBus.getInstance().getEvent(EventKeys.MIC_CLICK, Boolean.class).observe(getViewLifecycleOwner(), this::onMicAction);
        // 麦位管理里的“抱麦”：选一个人抱上这个麦位
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey148, Integer.class).observe(getViewLifecycleOwner(), micNum -> {
            // A null seat or no room yet does nothing.
            if (micNum == null || roomInfo == null) return;
            CarryingPeopleDialogs.CarryingPeopleDialog dialog = new CarryingPeopleDialogs.CarryingPeopleDialog(requireActivity());
            dialog.setRoomInfo(roomInfo);
            dialog.bindViewModel(mViewModel);
            dialog.setMicNum(micNum);
            dialog.show();
            dialog.reload();
        });
        // 头部的在线人数：房间里的人
        observe(EventKeys.uiEventKey43, v -> {
            if (roomInfo == null) return;
            OnLineUserDialog.Builder users = new OnLineUserDialog.Builder(requireActivity());
            users.setViewModel(mViewModel);
            users.updateRoomInfo(roomInfo);
            users.show();
        });
        // 点了某个人（公屏、麦位、在线列表）：他的资料卡；神秘人不显示资料
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey53, String.class).observe(getViewLifecycleOwner(), this::showUserInfo);
        LiveBus.getInstance().getEvent(EventKeys.ONLINE_USER_CLICKED, String.class).observe(getViewLifecycleOwner(), this::showUserInfo);
        // A tap on the host seat delivers the whole seat entry; only its uid is used.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey40, OnlineMicEntity.class).observe(getViewLifecycleOwner(), host -> {
            if (host != null) showUserInfo(host.getUid());
        });
        observe(EventKeys.uiEventKey54, v -> ToastUtils.showShort("神秘人不能查看资料哦"));
        observe(EventKeys.uiEventKey66, v -> ToastUtils.showShort("神秘人不能查看资料哦"));
        observe(EventKeys.STEALTH_USER_CLICKED, v -> ToastUtils.showShort("神秘人不能查看资料哦"));
        // 资料卡的“聊天”：@他发言
        LiveBus.getInstance().getEvent(EventKeys.CHAT_WITH_USER, UserEntity.class).observe(getViewLifecycleOwner(), user -> {
            if (user != null) showChatInput(user);
        });
        // 资料卡里关注、取关了主持人
        LiveBus.getInstance().getEvent(EventKeys.HOST_FOLLOW_STATUS, Boolean.class).observe(getViewLifecycleOwner(), follow -> {
            // The shared flag is set before the head refreshes, so updateFollowUI reads the new
            // value.
            if (follow == null) return;
            status().setCollection(follow);
            headWidget.updateFollowUI();
        });
        // 头部的贡献榜头像：财富、魅力榜
        observe(EventKeys.uiEventKey4, v -> {
            if (roomInfo == null) return;
            FortuneListDialog fortune = new FortuneListDialog();
            fortune.setRoomInfoEntity(roomInfo);
            fortune.setStatus(roomInfo.getGameId());
            fortune.setGameId(roomInfo.getGameId());
            fortune.show(getChildFragmentManager(), "fortune");
        });
        // 关注主持人
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey207, Integer.class).observe(getViewLifecycleOwner(), rid -> {
            if (rid != null && roomInfo != null) {
                // Follows the current host when one is known, otherwise the room owner.
                String hostUid = TextUtils.isEmpty(status().getHostId()) ? roomInfo.getRoomowner_uid() : status().getHostId();
                // The reply returns under followKey, observed just below.
                mViewModel.followUser(followKey, hostUid);
            }
        });
        LiveBus.getInstance().getEvent(followKey, BaseResponse.class).observe(getViewLifecycleOwner(), response -> {
            // A non-null reply marks the host as followed in the shared state and refreshes the
            // head.
            if (response != null) {
                status().setCollection(true);
                headWidget.updateFollowUI();
                ToastUtils.showShort("关注成功");
            }
        });
        // 收起房间 / 退出房间
        observe(LiveBusKeys.ROOM_LIFT_CLICK, v -> LiveBus.getInstance().post2(LiveBusKeys.FLOAT_ROOM, true));
        observe(LiveBusKeys.HEAD_FUNC_RANKING, v -> LiveBus.getInstance().post2(LiveBusKeys.FLOAT_ROOM, true));
        // A non-null value of either true or false exits.
        LiveBus.getInstance().getEvent(LiveBusKeys.EXIT_ROOM, Boolean.class).observe(getViewLifecycleOwner(), b -> {
            if (b != null) exitRoom();
        });
        // 上锁、解锁房间的结果
        LiveBus.getInstance().getEvent("/room/roomLock/setRoomLock", BaseResponse.class).observe(getViewLifecycleOwner(), response -> onLockChanged(response, 1));
        LiveBus.getInstance().getEvent("/room/roomLock/unsetRoomLock", BaseResponse.class).observe(getViewLifecycleOwner(), response -> onLockChanged(response, 0));
        // 上锁房间输入的密码对了：留在房间
        LiveBus.getInstance().getEvent("/room/roomLock/verifyRoomLock", BaseResponse.class).observe(getViewLifecycleOwner(), response -> {
            if (response == null || lockTipsDialog == null) return;
            ToastUtils.showShort(response.getMessage());
            // On code 200 the countdown stops and the prompt closes. Any other code only shows the
            // message and leaves the prompt open for another try.
            if (response.getCode() == 200) {
                lockTipsDialog.stopCountdown();
                lockTipsDialog.getDialog().dismiss();
                lockTipsDialog = null;
            }
        });
    }

    /** 团战设置：一个页面只留一个，重复打开会重复订阅邀请 */
    private void showTeamPk() {
        if (roomInfo == null) return;
        // Only the first call builds the dialog. Later calls refresh its status and show it again.
        if (pkSetting == null) {
            pkSetting = new PkManagerDialog.PkSettingBuilder(requireActivity())
                    .setViewModel(mViewModel)
                    .setRoomId(roomInfo.getRid())
                    .setListener(new PkManagerDialog.PkSettingListener() {
                        @Override
                        public void onSubmit(BaseDialog dialog, int status, int minutes, String input, int gameId) {
                            // Flips the state: a dialog status of 0 sends 1, and any other status
                            // sends 0.
                            mViewModel.setPkGameStatus("/game/teamWarGame/setGameStatus", String.valueOf(roomInfo.getRid()),
                                    status == 0 ? 1 : 0, minutes, input);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    });
        }
        // 0 while the room has no game info yet.
        int gameStatus = roomInfo.getGameInfo() == null ? 0 : roomInfo.getGameInfo().getGameStatus();
        pkSetting.setStatus(gameStatus, roomInfo.getGameId()).show();
    }

    private void showBeckonIntro() {
        if (roomInfo == null) return;
        BeckonIntroDialog.Builder intro = new BeckonIntroDialog.Builder(requireActivity())
                .setListener(new BeckonIntroDialog.OnIntroListener() {
                    @Override
                    public void onIntroStart(BaseDialog dialog, int mode) {
                        // Flips the mode: 0 sends 1, and any other mode sends 0.
                        mViewModel.changeHeartMode(String.valueOf(roomInfo.getRid()), mode == 0 ? 1 : 0);
                    }

                    @Override
                    public void onIntroDismiss(BaseDialog dialog) {
                    }
                });
        // Mode 1 when gameId is 1, which handleChatMsg sets while msgid 117 reports a non-zero
        // status.
        intro.setMode(roomInfo.getGameId() == 1 ? 1 : 0);
        intro.show();
    }

    /** 底栏的心动：选自己心动的嘉宾麦位 */
    private void showBeckonSelect() {
        if (roomInfo == null) return;
        new BeckoningSelectObjectDialog.Builder(requireActivity())
                .setListener(new BeckoningSelectObjectDialog.OnSeatSelectListener() {
                    @Override
                    public void onClose(BaseDialog dialog) {
                    }

                    @Override
                    public void onStart(BaseDialog dialog, int micPosition) {
                        // micPosition is passed to the server as the dialog gives it.
                        mViewModel.setHeartBeat(String.valueOf(roomInfo.getRid()), micPosition);
                    }
                })
                .setData(new ArrayList<>(status().getmMicList()))
                .show();
    }

    /**
     * For events whose value is only a trigger: null values are dropped, and observation ends with
     * the view's lifecycle.
     */
    private void observe(String key, Observer<Object> action) {
        LiveBus.getInstance().getEvent(key, Object.class).observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
                action.onChanged(value);
            }
        });
    }

    private void onRoomEntered(RoomInfoEntity info) {
        // Copies isRoomSwitch from the room this page was opened with onto the server's result
        // before replacing it.
        info.isRoomSwitch = roomInfo != null && roomInfo.isRoomSwitch;
        roomInfo = info;
        HostStatusEntity st = status();
        // Role and room flags in the shared state come from this result. Later messages update
        // manager (14, 15) and forbidden (16, 17).
        st.setmRoomInfo(info);
        MicStatusManager.getInstance().setHostIdentity(info.getIdentity());
        // Owner or host status both count as room owner or host.
        boolean owner = RoomUtils.isCurrentUserRoomOwnerAny(info);
        st.setSelfRoom(owner);
        st.setRoomOwnerOrHost(owner || info.isIs_host());
        st.setIsRoomOwnerOrHost(owner || info.isIs_host());
        // Only is_manager 1 makes the user a manager.
        st.setManager(info.getIs_manager() == 1);
        st.setForbidden(info.isIs_banspeek());
        st.setCollection(info.isIs_follow());
        st.setTopicTilte(info.getTopic_title());
        st.setOnLineCount(info.getUser_count());
        MicStatusManager.getInstance().setLiveStatus(info.getStatus());
        showRoom(info);
        // 以观众身份进声网频道，上麦时再切成主播
        RoomUtils.sendAgoraJoinBroadcast(false);
        // Uses the rid of the roomInfo set above, so it must come after the assignment.
        requestMicList();
        // A local system line with msgid 1000. When the topic title is empty, the text uses the
        // generic word for room.
        addChat(ChatMessageUtil.createSystemMsg(1000, "欢迎来到" + (TextUtils.isEmpty(info.getTopic_title()) ? "房间" : info.getTopic_title())
                + "，请文明发言，禁止发布违法违规内容。"));
    }

    /**
     * 把房间信息交给各组件
     */
    private void showRoom(RoomInfoEntity info) {
        // Mirrors the lock flag: true only when isLock is 1.
        isChatVisible = info.getIsLock() == 1;
        RoomContentManager.getInstance().notifyRoomInfoUpdated(info, true);
        anchorView.setRoomViewModel(mViewModel);
        anchorView.updateRoomInfo(info);
        micLayout.bindRoomInfo(info);
        footerLayout.setRoomInfo(info);
        // 底栏有游戏时才显示游戏入口
        mViewModel.loadGameList(EventKeys.GAME_LIST);
        // showRoom runs on every entry and restore, so the previous banner manager is released
        // before it is replaced.
        if (marketing != null) marketing.release();
        marketing = new RoomMarketingManager(info.getActivity(), getViewById(R.id.banner_view), requireActivity());
        marketing.show();
        headWidget.updateFollowUI();
    }

    /**
     * 麦列表（接口）：主持麦位0号，其余按服务端麦序放进8个位置
     */
    private void applyMicList(MicListEntity entity) {
        if (seatChanges != micListAskedAt) {
            // 请求之后长连接又改过麦位：这份麦列表比界面上的旧，重新要一份
            requestMicList();
            return;
        }
        HostStatusEntity st = status();
        List<OnlineMicEntity> seats = st.getmMicList();
        // Every seat is blanked first, so seats missing from the reply end up empty.
        for (int i = 0; i < seats.size(); i++) {
            seats.set(i, new OnlineMicEntity());
        }
        OnlineMicEntity host = null;
        // Cleared here and set again only if the current user is found on a normal seat below.
        st.setSelfOnNormalMic(false);
        if (entity.getMiclist() != null) {
            for (OnlineMicEntity mic : entity.getMiclist()) {
                // micNum "0" is the host seat, kept apart from the eight.
                if (TextUtils.equals(mic.getMicNum(), "0")) {
                    host = mic;
                    continue;
                }
                int index;
                try {
                    // The server seat code is mapped to a list position. A non-numeric code or a
                    // position outside 0 to 7 skips the entry.
                    index = RoomUtils.serverCodeToMicSite(Integer.parseInt(mic.getMicNum()));
                } catch (NumberFormatException e) {
                    index = -1;
                }
                if (index < 0 || index >= seats.size()) {
                    continue;
                }
                seats.set(index, mic);
                if (isSelf(mic.getUid())) {
                    st.setSelfOnNormalMic(true);
                    // Stores the server seat code, not the list index.
                    st.setMicSelfPosition(Integer.parseInt(mic.getMicNum()));
                }
            }
        }
        if (entity.getLocklist() != null) {
            st.addMicLockList(entity.getLocklist());
            // Per-seat lock flags are applied only when the lock list covers all eight seats; a
            // shorter list is only added to the shared state.
            if (entity.getLocklist().size() >= MIC_COUNT) {
                RoomUtils.updateMicLockStatus(seats, entity.getLocklist());
            }
        }
        if (entity.getMuteList() != null) {
            st.addMicMuteList(entity.getMuteList());
            // Unlike locks, mute flags are applied to the seats whatever the list's length.
            RoomUtils.updateAnchorMuteStatus(seats, entity.getMuteList());
        }
        st.setApplyNum(entity.getApplyNum());
        st.setSelfMute(entity.getUser_mute() == 1);
        // With a host, the host entry goes to MicStatusManager and both the anchor view and the
        // head refresh from it.
        if (host != null) {
            MicStatusManager.getInstance().setHostOnlineMic(host);
            anchorView.bindHostOnline();
            headWidget.updateUpMicUI();
        } else {
            // With no host in the reply, the host fields are cleared and the anchor view resets to
            // an empty host seat.
            st.setHostOnline(null);
            st.setHostId(null);
            st.setSelfOnHostMic(false);
            anchorView.resetMicState();
        }
        if (roomInfo != null) {
            // user_iden comes from the reply, so the mic and footer bars are rebound to pick it
            // up.
            roomInfo.setUser_iden(entity.getUser_iden());
            micLayout.bindRoomInfo(roomInfo);
            footerLayout.setRoomInfo(roomInfo);
        }
        // Restarts the heartbeat broadcast when the current user is on the host mic or on a normal
        // mic.
        if (st.isSelfOnHostMic() || st.isSelfOnNormalMic()) {
            RoomUtils.sendStartHeartBroadcast();
        }
        micListView.setMicList(seats);
    }

    private void requestMicList() {
        // The snapshot is taken before the request so that any seat message arriving while the
        // request is out makes the reply stale. roomInfo must be non-null here.
        micListAskedAt = seatChanges;
        mViewModel.loadMicList(micListKey, roomInfo.getRid() + "");
    }

    /**
     * 房间页可见时的长连接消息：先改房间状态，再刷新界面
     */
    private void handleChatMsg(ChatMsgEntity msg) {
        // 换房间时上一个房间的长连接还没换过来，它的消息（如离开那边麦位的103）不是这个房间的
        if (msg.msghead == null || (msg.msghead.getRid() != 0 && roomInfo != null && msg.msghead.getRid() != roomInfo.getRid())) {
            // Messages with rid 0 pass, and so does every message while roomInfo is null.
            return;
        }
        HostStatusEntity st = status();
        // Seat handlers below edit this shared list in place.
        List<OnlineMicEntity> seats = st.getmMicList();
        // Each case casts msgbody to the body type of its msgid, so parsing must have produced
        // that type; a mismatched body throws ClassCastException.
        switch (msg.msghead.getMsgid()) {
            case -33:
            case 3: {
                SpeakMsgBodyEntity speak = (SpeakMsgBodyEntity) msg.msgbody;
                // Speak lines (-33 and 3): an emoji also goes to the host seat animation. Text
                // made only of spaces is not added to the chat.
                if (speak == null) break;
                if (speak.emoj != null && speak.sender != null) {
                    playSeatEmoji(speak);
                }
                if (msgFilter != 2 && (speak.emoj != null || (speak.content != null && !TextUtils.isEmpty(speak.content.trim())))) {
                    addChat(msg);
                }
                break;
            }
            case 1001:
                // Filter 1 hides entry lines, but the online count still goes up.
                if (msgFilter != 1) addChat(msg);
                // Shows the stored count plus one, for example 57 becomes 58.
                headWidget.updateOnLineNumberUI(st.getOnLineCount() + 1);
                break;
            case 2:
                // A departure shows one fewer, with a floor of 0, so 0 stays 0.
                headWidget.updateOnLineNumberUI(Math.max(0, st.getOnLineCount() - 1));
                break;
            // These ids go straight into the chat whatever the filter is.
            case 34:
            case 1000:
            case 9:
            case 26:
            case 74:
            case 78:
            case 79:
            case 90:
            case 146:
                addChat(msg);
                break;
            case 25:
                // 头条里只有活动广播进公屏；送礼头条由RoomGiftController做横幅和飞屏
                if (msg.msgbody instanceof HeadLineMsgBodyEntity && ((HeadLineMsgBodyEntity) msg.msgbody).getRunwayNew() != null) {
                    addChat(msg);
                }
                break;
            case 3001: {
                // 弹幕
                SpeakMsgBodyEntity barrage = (SpeakMsgBodyEntity) msg.msgbody;
                // A barrage needs a sender and non-empty content. Barrages never enter the chat
                // list.
                if (barrage != null && barrage.sender != null && !TextUtils.isEmpty(barrage.content)) {
                    showBarrage(barrage.sender.getNickname(), barrage.content);
                }
                break;
            }
            case 44: {
                TopicMsgBodyEntity topic = (TopicMsgBodyEntity) msg.msgbody;
                // Only the title goes to the head; the notice line itself also goes into the chat.
                if (topic != null) headWidget.updateLiveTopic(topic.getTitle());
                addChat(msg);
                break;
            }
            case 140: {
                // 房间贡献榜前三：头部的三个头像（空榜不替换）
                WealthRankMsgBodyEntity rank = (WealthRankMsgBodyEntity) msg.msgbody;
                if (rank != null && rank.getCt_sg_rank() != null && !rank.getCt_sg_rank().isEmpty()) {
                    headWidget.updateGiftRankList(rank.getCt_sg_rank());
                }
                break;
            }
            case 8:
            case 11: {
                GiftMsgBodyEntity gift = (GiftMsgBodyEntity) msg.msgbody;
                if (gift == null || gift.getGift() == null) break;
                // Stamped with the local receive time, then kept in the shared gift history before
                // it reaches the chat.
                msg.setTime(TimeUtils.getNowString(timeFormat));
                st.getGiftChatData().add(msg);
                // The head's heat display takes the gift's hotprice.
                headWidget.updateHeartUI(gift.getGift().getHotprice());
                addChat(msg);
                break;
            }
            // Multi-recipient gifts (131) take the same path as 8 and 11, with their own body
            // type.
            case 131: {
                GiftMsgMoreBodyEntity gift = (GiftMsgMoreBodyEntity) msg.msgbody;
                if (gift == null || gift.getGift() == null) break;
                msg.setTime(TimeUtils.getNowString(timeFormat));
                st.getGiftChatData().add(msg);
                headWidget.updateHeartUI(gift.getGift().getHotprice());
                addChat(msg);
                break;
            }
            case 102:
                // Each seat-changing message (102, 103, 109) bumps seatChanges, so a mic list
                // reply already in flight is discarded as stale.
                seatChanges++;
                onMicUp(msg, seats);
                break;
            case 103:
                seatChanges++;
                onMicDown((P2RoomMsgBodyEntity) msg.msgbody, seats);
                break;
            case 104:
            case 105: {
                // 104 unmutes and 105 mutes. Seat "0" also refreshes the host's mute icon from the
                // shared state.
                P2RoomMsgBodyEntity body = (P2RoomMsgBodyEntity) msg.msgbody;
                if (msg.msghead.getMsgid() == 104) {
                    RoomUtils.unmuteMicFromMsg(msg, seats);
                } else {
                    RoomUtils.muteMicFromMsg(msg, seats);
                }
                if (TextUtils.equals(body.getMicSite(), "0")) {
                    anchorView.updateMuteIcon(st.isHostMute());
                }
                if (isSelf(body.getUid())) {
                    // The current user's mute state is re-posted on SELF_MUTE_STATE.
                    LiveBus.getInstance().post2(EventKeys.SELF_MUTE_STATE, st.isSelfMute());
                }
                micListView.notifyMicChanged();
                break;
            }
            case 106:
            case 110:
                // 106 adds one pending application and 110 removes one, never going below 0.
                // Example: 2 with a 110 gives 1, and 0 with a 110 stays 0.
                st.setApplyNum(Math.max(0, st.getApplyNum() + (msg.msghead.getMsgid() == 106 ? 1 : -1)));
                // Only the host-mic holder, admin identities and managers get uiEventKey143, which
                // is true while any application is pending.
                if (st.isSelfOnHostMic() || RoomUtils.isIdentityAdmin() || st.isManager()) {
                    LiveBus.getInstance().post2(EventKeys.uiEventKey143, st.getApplyNum() > 0);
                }
                break;
            case 107:
                // 107 switches the voice client to broadcaster and 108 switches it back to
                // audience.
                AgoraManager.getInstance().setClientRole(true);
                break;
            case 108:
                AgoraManager.getInstance().setClientRole(false);
                break;
            case 109:
                seatChanges++;
                // Seats are swapped in the shared list, then the list view redraws.
                RoomUtils.swapMicSeatWithUser((P2RoomMsgBodyEntity) msg.msgbody, seats);
                micListView.notifyMicChanged();
                break;
            case 111: {
                P2RoomMsgBodyEntity body = (P2RoomMsgBodyEntity) msg.msgbody;
                // Seat "0" updates the host entry when one is known. Other seats are matched by
                // uid, and only the first match changes.
                if (TextUtils.equals(body.getMicSite(), "0")) {
                    if (st.getHostOnline() != null) {
                        st.getHostOnline().setHotprice(body.getHotprice());
                        st.getHostOnline().setHotprice_new(body.getHotprice_new());
                        anchorView.bindHostOnline();
                    }
                } else {
                    for (OnlineMicEntity mic : seats) {
                        if (TextUtils.equals(mic.getUid(), body.getUid())) {
                            mic.setHotprice(body.getHotprice());
                            mic.setHotprice_new(body.getHotprice_new());
                            break;
                        }
                    }
                    micListView.notifyMicChanged();
                }
                break;
            }
            case 112: {
                ToastUtils.showShort("房间已关闭");
                P2RoomMsgBodyEntity body = (P2RoomMsgBodyEntity) msg.msgbody;
                // Both bars are told about the close before the room exits.
                micLayout.onSocketMicUpdate(body, 112);
                footerLayout.handleMicMessage(body, 112);
                exitRoom();
                break;
            }
            case 14:
            case 15:
            case 16:
            case 17: {
                SpeakMsgBodyEntity body = (SpeakMsgBodyEntity) msg.msgbody;
                // dstuid is numeric and is compared as text with the current user's uid; messages
                // for anyone else are ignored.
                if (AppContext.getCurrentUser() != null && String.valueOf(body.getDstuid()).equals(AppContext.getCurrentUser().getUid())) {
                    int id = msg.msghead.getMsgid();
                    if (id == 14 || id == 15) {
                        // 14 grants manager and 15 removes it; 16 bans speaking and 17 lifts the
                        // ban.
                        st.setManager(id == 14);
                        ToastUtils.showShort(id == 14 ? "您已被设为管理员" : "您的管理员已被取消");
                    } else {
                        st.setForbidden(id == 16);
                        ToastUtils.showShort(id == 16 ? "您已被禁言" : "您已被解除禁言");
                    }
                    // The footer is rebound with the room so that it reads the changed flags.
                    if (roomInfo != null) footerLayout.setRoomInfo(roomInfo);
                }
                break;
            }
            case 18:
            case 115: {
                P2PMsgBodyEntity body = (P2PMsgBodyEntity) msg.msgbody;
                // 115 exits for everyone; 18 exits only when it names the current user.
                if (msg.msghead.getMsgid() == 115 || (body != null && isSelf(String.valueOf(body.getDstuid())))) {
                    ToastUtils.showShort("您已被踢出房间");
                    exitRoom();
                }
                break;
            }
            case 24: {
                AccountChangeMsgBodyEntity money = (AccountChangeMsgBodyEntity) msg.msgbody;
                // The new balances go into AppContext and ACCOUNT_CHANGED tells listeners.
                AppContext.updateAccountMoney(money.getMoney(), money.getTokencoin());
                LiveBus.getInstance().post2(LiveBusKeys.ACCOUNT_CHANGED, true);
                break;
            }
            case 86: {
                GameStatusMsgBodyEntity body = (GameStatusMsgBodyEntity) msg.msgbody;
                // Only type 1 changes the room lock; other types are ignored here.
                if (body != null && body.getType() == 1 && roomInfo != null) {
                    roomInfo.setIsLock(body.getIsluck());
                    isChatVisible = body.getIsluck() == 1;
                }
                break;
            }
            case 116: {
                LockMsgBodyEntity body = (LockMsgBodyEntity) msg.msgbody;
                if (body == null || roomInfo == null) break;
                roomInfo.setIsLock(body.getLock());
                isChatVisible = body.getLock() == 1;
                // 房间上锁后，不是房主、主持、管理员的人要在倒计时内输入密码，否则离开房间
                if (body.getLock() == 1 && !st.isSelfOnHostMic() && !st.getIsRoomOwnerOrHost() && !st.isManager()
                        && !RoomUtils.isIdentityAdmin()) {
                    showLockTips();
                }
                break;
            }
            case 134: {
                // 被抱上麦：直接切成主播，角色变了就上报上麦
                InviteUpMicBodyEntity body = (InviteUpMicBodyEntity) msg.msgbody;
                // uid is numeric, so it is turned into text before the check.
                if (body != null && isSelf(String.valueOf(body.getUid()))) {
                    st.setBaoMic(true);
                    ToastUtils.showShort("主持人抱您上麦啦");
                    AgoraManager.getInstance().setClientRole(true);
                }
                break;
            }
            case 133: {
                MicLockBodyEntity body = (MicLockBodyEntity) msg.msgbody;
                if (body != null && body.getLocklist() != null) {
                    // Replaces the stored lock list entirely. As in applyMicList, per-seat flags
                    // change only when all eight seats are listed.
                    st.getLockMicList().clear();
                    st.getLockMicList().addAll(body.getLocklist());
                    if (body.getLocklist().size() >= MIC_COUNT) {
                        RoomUtils.updateMicLockStatus(seats, body.getLocklist());
                    }
                    micListView.notifyMicChanged();
                }
                break;
            }
            case 135: {
                ChangeRoomChatBodyEntity body = (ChangeRoomChatBodyEntity) msg.msgbody;
                // Only chat_type is copied onto the room.
                if (body != null && roomInfo != null) roomInfo.setChat_type(body.getChat_type());
                break;
            }
            case 117: {
                // 心动帽子：游戏开始、结束，两边收到最多的人戴帽子（麦位上显示），心动结果
                GrabHatInfoBodyEntity body = (GrabHatInfoBodyEntity) msg.msgbody;
                if (body == null || roomInfo == null) break;
                GrabHatInfoBodyEntity game = gameInfo();
                // Type 1 carries the status, type 2 the top receiver of one side, and type 3 the
                // heart result. For type 2, a maxMicNum below 5 fills the up fields and 5 or more
                // fills the down fields: 3 goes up and 6 goes down.
                if (body.getType() == 1) {
                    game.setGameStatus(body.getGameStatus());
                } else if (body.getType() == 2 && body.getMaxMicNum() < 5) {
                    game.setUpMaxUid(body.getMaxUid());
                    game.setUpMaxMicNum(body.getMaxMicNum());
                    game.setUpMaxHatGrade(body.getMaxHatGrade());
                    game.setUpMaxHatLevel(body.getMaxHatLevel());
                } else if (body.getType() == 2) {
                    game.setDownMaxUid(body.getMaxUid());
                    game.setDownMaxMicNum(body.getMaxMicNum());
                    game.setDownMaxHatGrade(body.getMaxHatGrade());
                    game.setDownMaxHatLevel(body.getMaxHatLevel());
                } else if (body.getType() == 3) {
                    game.setHeartResult(body.getHeartResult());
                }
                // gameId becomes 1 whenever this message's status is non-zero, whatever its type,
                // and 0 otherwise.
                roomInfo.setGameId(body.getGameStatus() != 0 ? 1 : 0);
                micListView.notifyMicChanged();
                break;
            }
            case 132: {
                // 主持人切换自由上麦（1）和申请上麦（0）
                AllowMicMsgBodyEntity body = (AllowMicMsgBodyEntity) msg.msgbody;
                if (body != null && roomInfo != null) roomInfo.setAllow_mic(body.getAllow_mic());
                break;
            }
            case 147: {
                // 团战：开始、比分、结束（3，显示胜负）
                GrabHatInfoBodyEntity body = (GrabHatInfoBodyEntity) msg.msgbody;
                // Time-only updates (isUpdatePkTime) are skipped entirely, as are messages before
                // a room exists.
                if (body == null || body.isUpdatePkTime() || roomInfo == null) break;
                // A start (status 1, type 1) makes this body the room's game info; the fields
                // below are then copied onto it.
                if (body.getGameStatus() == 1 && body.getType() == 1) roomInfo.setGameInfo(body);
                GrabHatInfoBodyEntity game = gameInfo();
                // Status 3 (end) is stored as 0. Example: status 2 gives gameId 3, and status 3
                // gives a stored 0 and gameId 0, while the PK view still shows the final score.
                game.setGameStatus(body.getGameStatus() == 3 ? 0 : body.getGameStatus());
                game.setRedScore(body.getRedScore());
                game.setBlueScore(body.getBlueScore());
                game.setRedScore_new(body.getRedScore_new());
                game.setBlueScore_new(body.getBlueScore_new());
                roomInfo.setGameId(game.getGameStatus() != 0 ? 3 : 0);
                TeamPkUtils.setPkEndTime(body.getOverTime());
                teamPkView.setVisibility(View.VISIBLE);
                teamPkView.setPunishTopic(body.getTopic());
                teamPkView.showGrabHatInfo(body, 0);
                if (body.getGameStatus() == 3) {
                    // Ten seconds after an end the PK view hides, unless a new PK has set gameId
                    // back to 3 in the meantime.
                    teamPkView.postDelayed(() -> {
                        if (roomInfo.getGameId() != 3) teamPkView.setVisibility(View.GONE);
                    }, 10000);
                }
                break;
            }
            case 153: {
                MicMuteBodyEntity body = (MicMuteBodyEntity) msg.msgbody;
                if (body == null || body.getMiclist() == null) break;
                if (isSelf(body.getUid())) {
                    // For the current user, recording volume is adjusted with true when either the
                    // anchor mute or the user mute is set.
                    AgoraManager.getInstance().adjustRecordingVolume(body.getIsAnchorMute() != 0 || body.getIsUserMute() != 0);
                }
                // The stored mute list is replaced entirely before the seats are updated.
                st.getMuteMicList().clear();
                st.getMuteMicList().addAll(body.getMiclist());
                RoomUtils.updateAnchorMuteStatus(seats, body.getMiclist());
                micListView.notifyMicChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates empty game info on first use, so type 2 and 3 messages can be stored before any
     * start message. Callers check that roomInfo is non-null first.
     */
    private GrabHatInfoBodyEntity gameInfo() {
        if (roomInfo.getGameInfo() == null) {
            roomInfo.setGameInfo(new GrabHatInfoBodyEntity());
        }
        return roomInfo.getGameInfo();
    }

    /**
     * 一条弹幕从右往左飘过，三条轨道轮流用
     */
    private void showBarrage(String nickname, String content) {
        DanMuItemView item = new DanMuItemView(requireContext());
        item.setText(nickname + "：" + content);
        item.setTextColor(Color.WHITE);
        item.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        item.setSingleLine(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The track is the child count mod 3, taken before this item is added. Example: height 300
        // with 4 children gives track 1 and a top margin of 100.
        lp.topMargin = danMuView.getChildCount() % 3 * danMuView.getHeight() / 3;
        danMuView.addView(item, lp);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Starts one screen width to the right and ends one width to the left, so a line up to a
        // screen wide fully leaves view.
        ObjectAnimator fly = ObjectAnimator.ofFloat(item, "translationX", width, -width);
        fly.setDuration(8000);
        fly.setInterpolator(new LinearInterpolator());
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed when its 8-second run ends, which lowers the child count used to pick
                // tracks.
                danMuView.removeView(item);
            }
        });
        fly.start();
    }

    private void onMicUp(ChatMsgEntity msg, List<OnlineMicEntity> seats) {
        P2RoomMsgBodyEntity body = (P2RoomMsgBodyEntity) msg.msgbody;
        if (body == null || body.getUid() == null || body.getMicSite() == null) {
            return;
        }
        // Any mic-up marks the room live (status 1), both on roomInfo and in MicStatusManager.
        if (roomInfo != null) roomInfo.setStatus(1);
        // 同一个人换麦位：先把他从原来的位置上清掉
        for (OnlineMicEntity mic : seats) {
            if (TextUtils.equals(mic.getUid(), body.getUid()) && !TextUtils.equals(mic.getMicNum(), body.getMicSite())) {
                mic.setUid(null);
                mic.setNickname(null);
                mic.setHeadimage(null);
                mic.setSpeak(false);
            }
        }
        // Clearing the old seat comes first so the user shows on only one seat.
        RoomUtils.updateMicSeatFromMsg(msg, seats);
        MicStatusManager.getInstance().setLiveStatus(1);
        // Seat "0" is the host, so the anchor view and the head's mic state follow it.
        if (TextUtils.equals(body.getMicSite(), "0")) {
            anchorView.setHostInfo(body, true);
            headWidget.updateUpMicUI();
        }
        micLayout.onSocketMicUpdate(body, 102);
        footerLayout.handleMicMessage(body, 102);
        // The heartbeat starts only when the current user is the one going up.
        if (isSelf(body.getUid())) {
            RoomUtils.sendStartHeartBroadcast();
        }
        micListView.notifyMicChanged();
    }

    private void onMicDown(P2RoomMsgBodyEntity body, List<OnlineMicEntity> seats) {
        if (body == null || body.getUid() == null) {
            return;
        }
        // The seat is cleared by uid, so the message's seat matters only for the host check below.
        RoomUtils.clearMicSeatByUser(body, seats);
        if (TextUtils.equals(body.getMicSite(), "0")) {
            anchorView.resetMicState();
        }
        micLayout.onSocketMicUpdate(body, 103);
        footerLayout.handleMicMessage(body, 103);
        // When the current user leaves a mic, the voice role drops to audience and the heartbeat
        // stops, the reverse of what happens on mic-up.
        if (isSelf(body.getUid())) {
            AgoraManager.getInstance().setClientRole(false);
            RoomUtils.sendStopHeartBroadcast();
        }
        micListView.notifyMicChanged();
    }

    /**
     * 发表情的人在麦上时在他的麦位上放表情动画（主持麦位）
     */
    private void playSeatEmoji(SpeakMsgBodyEntity speak) {
        // Only the host's emoji is animated, and only when it has a source url; senders on normal
        // seats get no seat animation here.
        OnlineMicEntity host = status().getHostOnline();
        if (host != null && speak.sender != null && TextUtils.equals(host.getUid(), speak.sender.getUid())
                && !TextUtils.isEmpty(speak.emoj.getSource_url())) {
            anchorView.playEmoji(speak);
        }
    }

    private void addChat(ChatMsgEntity msg) {
        // The adapter is null until initView has built it.
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.addMessage(msg);
        scrollChatToBottom();
    }

    private void scrollChatToBottom() {
        // An empty list is skipped, since position -1 would be invalid.
        if (chatAdapter.getItemCount() > 0) {
            chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * 点普通麦位：有人时看他的资料；空麦位，房主、主持、管理员打开麦位管理，其他人申请上这个麦
     */
    private void onMicClick(int index, OnlineMicEntity mic) {
        if (roomInfo == null) {
            return;
        }
        HostStatusEntity st = status();
        // index is the list position; micNum is the matching server seat code used by the dialogs
        // and the apply request.
        int micNum = RoomUtils.micSiteToServerCode(index);
        // An occupied seat opens the profile for everyone. Only an empty seat reaches the staff
        // check, then the lock, already-on-mic and queued checks for everyone else.
        if (!TextUtils.isEmpty(mic.getUid())) {
            LiveBus.getInstance().post3(EventKeys.uiEventKey53, mic.getUid());
            return;
        }
        if (st.isSelfOnHostMic() || st.getIsRoomOwnerOrHost() || st.isManager() || RoomUtils.isIdentityAdmin()) {
            HostManagerDialogs.HostManagerDialog dialog = new HostManagerDialogs.HostManagerDialog(requireActivity());
            dialog.setViewModel(mViewModel);
            dialog.updateRoomInfo(roomInfo, true);
            MicLockStatusEntity lock = new MicLockStatusEntity();
            lock.setMicNum(micNum);
            // The dialog starts from the seat's current lock (1 or 0) and anchor-mute state.
            lock.setLock_status(mic.isLock() ? 1 : 0);
            dialog.setLockStatus(lock);
            MicMuteStatusEntity mute = new MicMuteStatusEntity();
            mute.setMicNum(micNum);
            mute.setIsAnchorMute(mic.getIsAnchorMute());
            dialog.setMuteStatus(mute);
            dialog.updateOneKeyState(st.getmMicList());
            dialog.show();
            return;
        }
        if (mic.isLock()) {
            ToastUtils.showShort("该麦位已上锁");
            return;
        }
        if (st.isSelfOnNormalMic()) {
            ToastUtils.showShort("您已经在麦上了");
            return;
        }
        // user_iden 2 is reported as already queued, so no second application is sent.
        if (roomInfo.getUser_iden() == 2) {
            ToastUtils.showShort("排麦中");
            return;
        }
        mViewModel.requestApplyMic(EventKeys.uiEventKey80, roomInfo.getRid(), micNum);
    }

    /**
     * true：主持、管理员打开连麦管理（排麦列表），麦上的人打开自己的连麦管理；false：取消排麦
     */
    private void onMicAction(Boolean open) {
        if (open == null || roomInfo == null) {
            return;
        }
        // false only cancels the pending application.
        if (!open) {
            mViewModel.cancelApply(roomInfo.getRid());
            return;
        }
        if (applyMicDialog == null) {
            applyMicDialog = new ApplyMicDialogHolder.ApplyMicDialog(requireActivity());
            applyMicDialog.setViewModel(mViewModel);
        }
        applyMicDialog.setSeatInfo(roomInfo.getRid(), 0);
        // A user already on a normal mic sees their own mic management with the current mute
        // state.
        if (status().isSelfOnNormalMic()) {
            applyMicDialog.showMicManagement();
            applyMicDialog.setMuteState(status().isSelfMute());
        }
        applyMicDialog.show();
        // The application list is reloaded every time the dialog opens.
        mViewModel.loadApplyMic(EventKeys.APPLY_MIC_LIST, roomInfo.getRid() + "");
    }

    /**
     * 公屏输入框；to不为空时@这个人，发出的话只对他说
     */
    private void showChatInput(UserEntity to) {
        ChatInputDialogs.ChatInputDialog dialog = new ChatInputDialogs.ChatInputDialog(requireActivity());
        if (to == null) {
            // Without a target, the mode chosen in the dialog decides between chat, barrage and
            // wall.
            dialog.setSendMsgListener((message, mode) -> sendChat(message, mode, null));
        } else {
            dialog.mention(to.getNickname());
            // With a target, sending is always mode 1. The message is addressed to that user only
            // while the mention is kept.
            dialog.setOtherContentListener((isMention, content) -> sendChat(content, 1, isMention ? to : null));
        }
        dialog.show();
    }

    private void showUserInfo(String uid) {
        // An empty uid, or no room yet, does nothing.
        if (TextUtils.isEmpty(uid) || roomInfo == null) {
            return;
        }
        UserInfoDialog.Builder card = new UserInfoDialog.Builder(requireActivity());
        card.setViewModel2(mViewModel)
                .updateRoomInfo(roomInfo)
                .getUserInfo(uid, roomInfo.getRid() + "")
                .setMicOnLineList(status().getOnLineMic());
        card.show();
    }

    /**
     * 1 公聊（走长连接），2 弹幕、3 上墙（走接口，扣钻石）
     */
    private boolean sendChat(String message, int mode, UserEntity to) {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showShort("请输入聊天内容");
            return false;
        }
        // Messages refused by ChatMessageUtil.canSend are dropped.
        if (!ChatMessageUtil.canSend(message)) {
            return false;
        }
        if (mode == 1) {
            mViewModel.broadcastChatMessage(message, null, to);
        } else if (roomInfo != null) {
            // Only barrages are remembered for local display; a wall post clears any pending
            // barrage.
            sentBarrage = mode == 2 ? message : null;
            // Server types differ from dialog modes: mode 2 (barrage) is sent as 1, and any other
            // mode as 2.
            mViewModel.submitRoomMessage(roomInfo.getRid(), mode == 2 ? 1 : 2, message);
        }
        // true means a send was started, not that it succeeded.
        return true;
    }

    private void showExpressionDialog() {
        HostStatusEntity st = status();
        // Only users on the host mic or on a normal mic can open the expression dialog.
        if (!st.isSelfOnHostMic() && !st.isSelfOnNormalMic()) {
            ToastUtils.showShort("上麦后才能发表情哦");
            return;
        }
        ExpressionDialogs.ExpressionDialog dialog = new ExpressionDialogs.ExpressionDialog(requireActivity());
        dialog.setOnExpressionSelectListener((ExpressionEntity expression) -> mViewModel.broadcastEmoji(expression));
        dialog.show();
        mViewModel.loadExpressions();
    }

    /** 游戏菜单：列出服务端的游戏 */
    private void showGames() {
        new GameDialogs.GameSelectDialog(requireActivity(), roomInfo).show();
        mViewModel.loadGameList(EventKeys.netEventKey124);
    }

    private void showHostUtils() {
        HostUtilsDialog.Builder builder = new HostUtilsDialog.Builder(requireActivity());
        builder.setViewModel(mViewModel);
        builder.updateRoomInfo(roomInfo, false);
        builder.show();
    }

    private void showLockDialog() {
        if (roomInfo == null) {
            return;
        }
        new RoomLockDialogs.LockDialog(requireActivity()).setCallback(new RoomLockDialogs.LockCallback() {
            @Override
            public void onConfirm(BaseDialog dialog, String input, int toggle) {
                // toggle 0 locks with the trimmed password and any other value unlocks. An empty
                // password shows a hint and keeps the dialog open.
                if (toggle == 0) {
                    if (TextUtils.isEmpty(input.trim())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    mViewModel.lockRoom(roomInfo.getRid() + "", input.trim());
                } else {
                    mViewModel.unlockRoom(roomInfo.getRid() + "");
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showLockTips() {
        LockTipsDialogs.LockTipsDialog dialog = new LockTipsDialogs.LockTipsDialog(requireActivity());
        dialog.setCallback(new LockTipsDialogs.TipsCallback() {
            @Override
            public void onConfirm(BaseDialog lockDialog, String password) {
                // Each confirm sends a verify request. The result is handled in dataObserver
                // through lockTipsDialog.
                mViewModel.verifyRoomLock(roomInfo.getRid() + "", password);
            }

            @Override
            public void onCancel(BaseDialog lockDialog) {
                // Giving up stops the countdown, closes the prompt and leaves the room.
                dialog.stopCountdown();
                lockDialog.dismiss();
                exitRoom();
            }
        });
        dialog.show();
        dialog.startCountdown();
        // Stored after show so the verify-result observer can close it on success.
        lockTipsDialog = dialog;
    }

    private void onLockChanged(BaseResponse response, int lock) {
        if (response == null || roomInfo == null) {
            return;
        }
        roomInfo.setIsLock(lock);
        isChatVisible = lock == 1;
        // Shows the server's message when there is one, otherwise a fixed text for the new state.
        ToastUtils.showShort(TextUtils.isEmpty(response.getMessage()) ? (lock == 1 ? "房间已上锁" : "房间已解锁") : response.getMessage());
    }

    /**
     * 退出房间：停掉房间服务（下麦、离开房间、断开长连接和声网），关闭房间页
     */
    private void exitRoom() {
        // Clears the flag that initView's restore check needs, so opening this room again enters
        // afresh.
        AppContext.setIsNetworkAvailable(false);
        RoomUtils.sendExitRoomBroadcast();
        LiveBus.getInstance().post2(LiveBusKeys.CLOSE_ROOM, true);
    }

    /**
     * 声网音量：刷新普通麦位的说话音波（主持麦位由AnchorViewWidget自己处理）
     */
    @Override
    public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] allspeakers) {
        FragmentActivity activity = getActivity();
        // Skipped when the page is detached or its views are not built yet.
        if (activity == null || micListView == null) {
            return;
        }
        RoomUtils.updateMicSpeakingState(activity, allspeakers, status().getmMicList(), micListView.getAdapter());
    }

    @Override
    public void onDestroyView() {
        // Undoes each registration made in initView before the views go away, then releases the
        // banner.
        RoomContentManager.getInstance().removeInfoListener(headWidget);
        RoomContentManager.getInstance().removeInfoListener(micLayout);
        RoomContentManager.getInstance().removeInfoListener(footerLayout);
        RoomContentManager.getInstance().setListener(null);
        RoomContentManager.getInstance().setHeadViewListener(null);
        if (marketing != null) marketing.release();
        super.onDestroyView();
    }
}
