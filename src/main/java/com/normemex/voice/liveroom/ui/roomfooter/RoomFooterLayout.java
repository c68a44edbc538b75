/*
 * Runs the footer bar of a voice room. It inflates the chat, private chat, tools, share, gift,
 * game, emoji, mute and heart buttons, decides which of them show based on the user's mic seat and
 * role, and turns clicks into LiveBus events or RoomViewModel calls. Its own state (roomInfo,
 * gameStatus, roomMode, muted, noGameList) sits beside the shared host status from
 * MicStatusManager. refreshMicButtons writes the user identity into that shared status, and
 * setSelfMute2 writes the mute flag. Visibility is rebuilt from setRoomInfo, updateRoomInfo and
 * handleMicMessage, and from LiveBus observers that are registered at construction for game lists,
 * unread counts, mic apply and cancel, and mic open and close results. A room info must be
 * supplied before util or mute clicks, or before mic messages arrive, because those paths read
 * roomInfo directly.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.ViewClickChecker;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.guess.GuessDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A single OnClickListener serves every footer button and every item in the tool panel,
 * dispatching on view id. The RoomInfoView callbacks are how the room screen pushes room data and
 * the view model in.
 */
public class RoomFooterLayout extends ConstraintLayout implements View.OnClickListener, RoomInfoView {
    private TextView speakText;
    private ImageView privateSpeakIcon;
    private ImageView utilIcon;
    private ImageView shareIcon;
    private ImageView giftIcon;
    private ImageView gameIcon;
    private ImageView gamePointIcon;
    private ImageView emojIcon;
    private ImageView muteIcon;
    private TextView gameStartText;
    private RoomInfoEntity roomInfo;
    /**
     * Written only by updateGameVisibility; it records whether the last game-visibility update was
     * made for a user on the host mic.
     */
    private boolean onMic = false;
    /**
     * Starts true, so the game icon stays hidden until a GAME_LIST event delivers a non-empty
     * list.
     */
    private boolean noGameList = true;
    private RoomViewModel roomViewModel;
    /**
     * Request code passed to EasyPermissions when the up-mic click finds the recording permission
     * missing.
     */
    private static final int MIC_PERMISSION_REQUEST = 0x2711;
    private TextView upMicText;
    private ImageView waitingMicIcon;
    /**
     * Popup that holds the tool panel items. Each panel item click dismisses it first, but only
     * when it is non-null.
     */
    private com.example.zhouwei.library.CustomPopWindow popupHelper;
    private TextView pointText;
    /**
     * Zero means no game is running. It is set by setRoomState and by the room's game info in
     * setRoomInfo, and cleared by resetGameState.
     */
    private int gameStatus;
    /**
     * Used with gameStatus to choose the share icon image and to block the room lock while
     * gameStatus is 1 and roomMode is 3.
     */
    private int roomMode;
    private GuessDialog guessDialog;
    /**
     * Local copy of the user's mute state, kept in step with MicStatusManager by setSelfMute2. It
     * decides whether a mute click asks to open or to close the mic.
     */
    private boolean muted = true;

    public RoomFooterLayout(Context context) {
        this(context, null);
    }

    public RoomFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Assigned only after initViews has run, so initViews and everything it calls must use
     * getContext() instead.
     */
    private final Context context;

    public RoomFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // roomInfo is still null at this point, so the applyRoomInfo call inside initViews changes
        // nothing until a room info is supplied later.
        initViews();
        this.context = context;
    }

    /**
     * Returns the horizontal center of the util icon in parent coordinates, used to place the
     * popup arrow. For example, left 300 px and width 48 px give 324. Before layout, both values
     * are 0, so the result is 0.
     */
    public int getUtilIconLeftOffset() {
        return utilIcon.getLeft() + utilIcon.getWidth() / 2;
    }

    /**
     * The badge shows only when the app config enables it and the count is positive. Counts above
     * 99 are capped as text, so 150 shows "99+" and 7 shows "7". A count of 0 or a negative count
     * hides the badge.
     */
    public void setUnreadBadge(int unread) {
        LogUtil.errorWithTag("MessageCenterFragment", "updateMessageStatus: 2020/2/61111111111111111");
        LogUtil.errorWithTag("MessageCenterFragment", "updateMessageStatus: 2020/2/6" + MainTabHelper.AppConfigPrefs.getInstance().isUnreadBadgeEnabled());
        if (MainTabHelper.AppConfigPrefs.getInstance().isUnreadBadgeEnabled() && unread > 0) {
            pointText.setVisibility(View.VISIBLE);
            if (unread > 99) {
                pointText.setText("99+");
            } else {
                pointText.setText(unread + "");
            }
        } else {
            pointText.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the game status and mode together, because updateShareButton reads both to pick the
     * share image.
     */
    public void setRoomState(int status, int gameType) {
        gameStatus = status;
        roomMode = gameType;
        updateShareButton();
    }

    /**
     * Needs a non-null roomInfo. A user on neither the host mic nor a normal mic who is not an
     * admin gets the room's allow_mic cleared to 0, and the buttons are refreshed. Otherwise, an
     * event is posted only when clear is true, and it always carries false because it sends
     * !clear.
     */
    public void handleMicRequest(boolean clear) {
        if (!isOnHostMic() && !MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic() && !RoomUtils.isIdentityAdmin()) {
            roomInfo.setAllow_mic(0);
            refreshMicButtons();
        } else {
            if (clear)
                LiveBus.getInstance().post3(EventKeys.MIC_APPLY_TIP, !clear);
        }
    }

    /**
     * The point badge stays hidden for a user on the host mic, whatever show says.
     */
    public void setGamePointVisible(boolean show) {
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() || !show) {
            gamePointIcon.setVisibility(View.GONE);
        } else {
            gamePointIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image follows the game status, host-mic seat and mode: the game-intro image only when a
     * game is running, the user is on the host mic, and the mode is not 3. Every branch leaves the
     * share icon GONE, so only the image that is kept differs.
     */
    private void updateShareButton() {
        if (gameStatus != 0) {
            if (isOnHostMic()) {
                if (roomMode != 3) {
                    shareIcon.setImageResource(R.mipmap.icon_room_introduction_to_play);
                    shareIcon.setVisibility(GONE);
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
            } else {
                shareIcon.setImageResource(R.mipmap.ic_live_room_manager_share);
                shareIcon.setVisibility(View.GONE);
            }
        } else {
            if (isOnHostMic()) {
                shareIcon.setVisibility(View.GONE);
            } else {
                shareIcon.setImageResource(R.mipmap.ic_live_room_manager_share);
                shareIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every footer view and registers this class as the click handler. The gift icon goes
     * through a 300 ms single-debounce wrapper instead of a plain listener, and onClick adds its
     * own repeat-click check on top.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_footer_layout, this);
        speakText = findViewById(R.id.tv_speak);
        speakText.setOnClickListener(this);
        privateSpeakIcon = findViewById(R.id.iv_private_speak);
        privateSpeakIcon.setOnClickListener(this);
        utilIcon = findViewById(R.id.iv_util);
        utilIcon.setOnClickListener(this);
        shareIcon = findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);
        giftIcon = findViewById(R.id.iv_gift);
        ClickUtils.applySingleDebouncing(giftIcon, 300L, this);
        gameIcon = findViewById(R.id.iv_game);
        gameIcon.setOnClickListener(this);
        gamePointIcon = findViewById(R.id.iv_game_point);
        privateSpeakIcon.setVisibility(View.VISIBLE);
        emojIcon = findViewById(R.id.iv_emoj);
        emojIcon.setOnClickListener(this);
        muteIcon = findViewById(R.id.iv_mute);
        muteIcon.setOnClickListener(this);
        upMicText = findViewById(R.id.tv_up_mic);
        waitingMicIcon = findViewById(R.id.iv_waiting_mic);
        pointText = findViewById(R.id.tv_point);
        findViewById(R.id.heartIcon).setOnClickListener(this);
        // roomInfo is null during construction, so this call has no effect here. It stays harmless
        // if the order changes.
        applyRoomInfo(roomInfo);
        // Seeds the badge from the stored unread count, so it is right before the first
        // UNREAD_MESSAGE_COUNT event arrives.
        setUnreadBadge(MainTabHelper.AppConfigPrefs.getInstance().getUnreadCount());
        // Observers bind to the LifecycleOwner found from the context, so this view must be built
        // in a context that yields one.
        observeLiveEvents();
        // Created last. updateRoomInfo and setRoomInfo pass the room id to it later, and they
        // assume construction has finished.
        guessDialog = new GuessDialog();
    }

    /**
     * Only room type 1 runs the seat-based rules. Other types fall straight to the final
     * manage-rights check. Inside type 1, the admin path with user type 1 returns early and skips
     * that final check, while every other path ends with it.
     */
    private void updateRoomType(int type) {
        if (type == 1) {
            muted = MicStatusManager.getInstance().getHostStatus().isSelfMute();
            emojIcon.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
            refreshMicButtons();
            utilIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            giftIcon.setVisibility(View.VISIBLE);
            utilIcon.setImageResource(R.mipmap.ic_live_room_util);
            if (RoomUtils.isIdentityAdmin()) {
                // An admin sees the mic-apply tip whenever the shared status reports a pending
                // apply count above 0.
                LiveBus.getInstance().post3(EventKeys.MIC_APPLY_TIP, MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);
            }
            if (RoomUtils.isIdentityAdmin() && MicStatusManager.getInstance().getHostStatus().getUserType() == 1) {//房主不显示游戏
                if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                    emojIcon.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);
                    gameIcon.setVisibility(View.GONE);
                    gamePointIcon.setVisibility(View.GONE);
                    utilIcon.setVisibility(View.VISIBLE);
                } else {
                    emojIcon.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);
                    gameIcon.setVisibility(View.VISIBLE);
                    // A non-owner admin on a mic loses the util icon only when hasManageRights is
                    // false.
                    if (!hasManageRights()) {
                        utilIcon.setVisibility(View.GONE);
                    }
                }
                return;
            } else if (roomInfo.getArtist_uid() != 0) {
                if (isOnHostMic()) {
                    utilIcon.setVisibility(View.VISIBLE);
                    emojIcon.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);
                    // Marks the user as seated (identity 1). refreshMicButtons then copies that
                    // value into the shared host status.
                    roomInfo.setUser_iden(1);
                    refreshMicButtons();
                    if (gameStatus > 0) {
                        if (roomMode != 3) {
                            shareIcon.setImageResource(R.mipmap.icon_room_introduction_to_play);
                            shareIcon.setVisibility(GONE);
                        } else {
                            shareIcon.setVisibility(View.GONE);
                        }
                    } else {
                        shareIcon.setVisibility(View.GONE);
                    }
                } else {
                    shareIcon.setVisibility(View.GONE);
                    // A user on a normal seat gets identity 1 here even though the share icon
                    // stays hidden.
                    if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                        roomInfo.setUser_iden(1);
                        refreshMicButtons();
                    }
                }

                if (isOnHostMic()) {
                    utilIcon.setVisibility(View.VISIBLE);
                    emojIcon.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);
                    gameIcon.setVisibility(View.GONE);
                    LiveBus.getInstance().post3(EventKeys.MIC_APPLY_TIP, MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);
                }
                refreshMicButtons();
                // Read after the writes above, so a user who was just marked seated counts as
                // identity 1 in the owner check below.
                int room_host_uid = roomInfo.getUser_iden();
                boolean host = roomInfo.isIs_host();
                //如果是房主
                if (room_host_uid == 1 && host && MicStatusManager.getInstance().getHostStatus().getUserType() == 1) {
                    gameIcon.setVisibility(View.GONE);
                    gamePointIcon.setVisibility(View.GONE);
                    utilIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs last for non-admin type-1 rooms and for other room types, so it overrides the
        // earlier util and game choices. With manage rights, the util icon shows and the game icon
        // hides; without them, the reverse.
        if (hasManageRights()) {
            utilIcon.setVisibility(View.VISIBLE);
            gameIcon.setVisibility(View.GONE);

        } else {
            utilIcon.setVisibility(View.GONE);
            gameIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new one-element array on each call, naming the recording permission that is checked
     * and requested before applying for a mic.
     */
    public String[] getPerList() {
        return new String[]{"android.permission.RECORD_AUDIO"};
    }

    /**
     * The start-game entry shows only for a host-mic user when the game list is non-empty. Both
     * public message entries are hidden in either branch. The arrow's left margin is the util
     * icon's center minus 10 dp; for example, a center of 324 px at density 3 gives 324 - 30 = 294
     * px. Every item routes its click to onClick.
     */
    private void initGuessPanel(View view) {
        gameStartText = view.findViewById(R.id.tv_game_start);
        if (isOnHostMic() && !noGameList) {
            gameStartText.setVisibility(View.VISIBLE);
            gameStartText.setOnClickListener(this);
            view.findViewById(R.id.tv_public_msg).setVisibility(View.GONE);
            view.findViewById(R.id.tv_public_msg2).setVisibility(View.GONE);
        } else {
            gameStartText.setVisibility(View.GONE);
            view.findViewById(R.id.tv_public_msg).setVisibility(View.GONE);
            view.findViewById(R.id.tv_public_msg2).setVisibility(View.GONE);
        }
        ImageView iconArrow = view.findViewById(R.id.iv_arrow);
        // The cast assumes the arrow sits inside a ConstraintLayout in the panel layout; any other
        // parent would throw here.
        ConstraintLayout.LayoutParams arrowLp = (LayoutParams) iconArrow.getLayoutParams();
        arrowLp.setMargins(getUtilIconLeftOffset() - ConvertUtils.dp2px(10.0F), 0, 0, 0);
        view.findViewById(R.id.tv_guess).setOnClickListener(this);
        view.findViewById(R.id.tv_music).setOnClickListener(this);
        view.findViewById(R.id.tv_lock).setOnClickListener(this);
        view.findViewById(R.id.tv_beckoning).setOnClickListener(this);
        view.findViewById(R.id.clearRoom).setOnClickListener(this);
        view.findViewById(R.id.tv_team_pk).setOnClickListener(this);
        view.findViewById(R.id.tv_public_msg).setOnClickListener(this);
        view.findViewById(R.id.tv_public_msg2).setOnClickListener(this);
    }

    /**
     * Same arrow placement as the guess panel, but only the start-game and music items get the
     * click handler, and start-game is always wired.
     */
    private void initGamePanel(View view) {
        gameStartText = view.findViewById(R.id.tv_game_start);
        gameStartText.setOnClickListener(this);
        ImageView iconArrow = view.findViewById(R.id.iv_arrow);
        ConstraintLayout.LayoutParams arrowLp = (LayoutParams) iconArrow.getLayoutParams();
        arrowLp.setMargins(getUtilIconLeftOffset() - ConvertUtils.dp2px(10.0F), 0, 0, 0);
        view.findViewById(R.id.tv_music).setOnClickListener(this);
    }

    /**
     * Skips all visibility work when no room info is present, and takes the room type from the
     * argument.
     */
    private void applyRoomInfo(RoomInfoEntity roomInfo) {
        if (roomInfo != null) {
            updateRoomType(roomInfo.getRoom_type());
        }
    }

    /**
     * The field is replaced before applying, because updateRoomType reads the field rather than
     * the argument. The argument must be non-null, since getRid is called on it without a check.
     */
    @Override
    public void updateRoomInfo(RoomInfoEntity roomInfo, boolean updateAttach) {
        this.roomInfo = roomInfo;
        applyRoomInfo(roomInfo);
        guessDialog.setRoomId(roomInfo.getRid());
    }

    /**
     * The cast throws if a different view model type is passed. The up-mic and mute clicks rely on
     * this having been called.
     */
    @Override
    public void setViewModel(AbsViewModel absViewModel) {
        roomViewModel = (RoomViewModel) absViewModel;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v) {
        // Drops repeat clicks on the same view before any dispatch. The gift icon is also
        // debounced by its wrapper.
        if (ViewClickChecker.isRepeatClick(v)) return;
        if (v.getId() == R.id.heartIcon) {
            LiveBus.getInstance().post3(EventKeys.HEART_CLICK, true);
        } else if (v.getId() == R.id.tv_guess) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            // Assumes the hosting context is a RoomActivity; any other context makes this cast
            // throw.
            guessDialog.show(((RoomActivity) getContext()).getSupportFragmentManager(), "guess");
        } else if (v.getId() == R.id.tv_speak) {
            EventTracker.onEvent("D23");
            LiveBus.getInstance().post3(EventKeys.OPEN_PUBLIC_CHAT, true);
            LogUtil.error("speak -------------");
        } else if (v.getId() == R.id.iv_private_speak) {
            EventTracker.onEvent("D24");
            LiveBus.getInstance().post3(EventKeys.OPEN_PRIVATE_CHAT, true);
        } else if (v.getId() == R.id.iv_util) {
            // In room type 2 the util button opens music; in every other type it opens the room
            // tools.
            if (roomInfo.getRoom_type() == 2) {
                LiveBus.getInstance().post3(EventKeys.OPEN_MUSIC, true);
            } else {
                LiveBus.getInstance().post3(EventKeys.OPEN_ROOM_TOOLS, true);
            }
        } else if (v.getId() == R.id.iv_share) {
            // Shows the game intro only to a host-mic user while a game is running; everyone else
            // gets the share action.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() && gameStatus != 0) {
                LiveBus.getInstance().post3(EventKeys.SHOW_GAME_INTRO, true);
            } else {
                LiveBus.getInstance().post3(EventKeys.SHARE_ROOM, true);
            }
        } else if (v.getId() == R.id.iv_gift) {
            EventTracker.onEvent("D18");
            LiveBus.getInstance().post3(EventKeys.OPEN_GIFT, true);
        } else if (v.getId() == R.id.iv_emoj) {
            LiveBus.getInstance().post3(EventKeys.OPEN_EMOJI, true);
        } else if (v.getId() == R.id.tv_music) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            LiveBus.getInstance().post3(EventKeys.OPEN_MUSIC, true);
        } else if (v.getId() == R.id.tv_lock) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            // The lock request is refused with a toast while gameStatus is 1 and roomMode is 3.
            // Every other combination posts SET_ROOM_LOCK.
            if (gameStatus == 1 && roomMode == 3) {
                ToastUtils.showShort("厅战不能开启密码房");
            } else {
                LiveBus.getInstance().post3(EventKeys.SET_ROOM_LOCK, true);
            }
        } else if (v.getId() == R.id.iv_game
                || v.getId() == R.id.tv_game_start) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            EventTracker.onEvent("D31");
            // Clears the new-game point as soon as the user opens the game list.
            gamePointIcon.setVisibility(View.GONE);
            LiveBus.getInstance().post3(EventKeys.OPEN_GAME, true);
        } else if (v.getId() == R.id.tv_beckoning) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            LiveBus.getInstance().post3(EventKeys.OPEN_BECKONING, true);
        } else if (v.getId() == R.id.clearRoom) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            LiveBus.getInstance().post3(EventKeys.CLEAR_ROOM, true);
        } else if (v.getId() == R.id.tv_team_pk) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            LiveBus.getInstance().post3(EventKeys.OPEN_TEAM_PK, true);
        } else if (v.getId() == R.id.iv_mic) {
            EventTracker.onEvent("D14");
            // Passes whether the user is on the host mic, so the receiver can tell a host-seat tap
            // from any other.
            LiveBus.getInstance().post3(EventKeys.MIC_CLICK, MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        } else if (v.getId() == R.id.ll_up_mic) {
            // A second, time-based guard on top of the view check, because a duplicate apply would
            // send two requests.
            if (UiUtils.isFastClick()) {
                return;
            }
            if (roomInfo == null) {
                return;
            }
            // Identity 0 applies for a mic; identity 2 posts MIC_CLICK with false. Identity 1
            // (seated) and any other value do nothing here.
            int userType = roomInfo.getUser_iden();
            if (userType == 0) {
                // Apply runs only with the recording permission granted. Otherwise, the permission
                // prompt is shown and no apply is sent on this click.
                boolean b = EasyPermissions.hasPermissions(getContext(), getPerList());
                if (b) {
                    // Site -1 is passed as the seat argument; the result comes back through the
                    // APPLY_MIC observer.
                    roomViewModel.applyMic(EventKeys.APPLY_MIC, roomInfo.getRid(), -1);
                } else {
                    EasyPermissions.requestPermissions(((Activity) getContext()), "申请麦克风权限", MIC_PERMISSION_REQUEST, getPerList());
                }
            } else if (userType == 2) {
                LiveBus.getInstance().post3(EventKeys.MIC_CLICK, false);
            }
        } else if (v.getId() == R.id.tv_public_msg || v.getId() == R.id.tv_public_msg2) {
            if (popupHelper != null) {
                popupHelper.dissmiss();
            }
            LiveBus.getInstance().post3(EventKeys.OPEN_PUBLIC_MSG, true);
        } else if (v.getId() == R.id.iv_mute) {
            // Uses a 500 ms window so quick toggles cannot send opposing open and close requests.
            if (UiUtils.isFastClick(500)) {
                return;
            }

            // Only the request is sent here. The icon and muted change later, in
            // handleOpenMicResponse or handleCloseMicResponse, so a failed request leaves them as
            // they were.
            if (muted) {
                roomViewModel.switchMic(EventKeys.OPEN_MIC, roomInfo.getRid(), 0);
            } else {
                roomViewModel.switchMic(EventKeys.CLOSE_MIC, roomInfo.getRid(), 1);
            }
        }
    }

    /**
     * The muted flag is taken only from messages about the current user. Message 102 puts
     * the current user on a mic, 103 takes them off, and 112 resets the mic controls for every
     * user, whoever the uid is.
     */
    public void handleMicMessage(P2RoomMsgBodyEntity bodyEntity, int msgType) {
        // The current user and its uid must be non-null, because equals is called on the uid.
        String uid = AppContext.getCurrentUser().getUid();
        // Updated before the switch, so case 102 passes the message's mute flag to setSelfMute2.
        // For example, isMute 1 makes muted true and shows the closed-mic icon.
        if (uid.equals(bodyEntity.getUid()))
            muted = bodyEntity.getIsMute() == 1;
        switch (msgType) {
            case 102:
                if (uid.equals(bodyEntity.getUid())) {
                    // Identity 1 has to be set before refreshMicButtons, which copies it into the
                    // shared host status.
                    roomInfo.setUser_iden(1);
                    setSelfMute2(muted);
                    refreshMicButtons();
                    if (bodyEntity.getMicSite().equals("0")) {//上麦了，在房主麦上 显示
                        if (roomInfo != null)
                            roomInfo.setArtist_uid(Integer.parseInt(bodyEntity.getUid()));
                        utilIcon.setVisibility(View.VISIBLE);
                        emojIcon.setVisibility(View.VISIBLE);
                        muteIcon.setVisibility(View.VISIBLE);
                        if (gameStatus != 0) {
                            if (roomMode != 3) {
                                shareIcon.setImageResource(R.mipmap.icon_room_introduction_to_play);
                                shareIcon.setVisibility(GONE);
                            } else {
                                shareIcon.setVisibility(View.GONE);
                            }
                        } else {
                            shareIcon.setVisibility(View.GONE);
                        }
                        // Passing true records the host-mic seat, which always hides the game
                        // icon.
                        updateGameVisibility(true);
                        // An admin owner or host keeps util and hides the game entries. Other
                        // admins without manage rights get the game icon instead.
                        if (RoomUtils.isIdentityAdmin()) {
                            shareIcon.setVisibility(View.GONE);
                            if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                                utilIcon.setVisibility(View.VISIBLE);
                                gameIcon.setVisibility(View.GONE);
                                gamePointIcon.setVisibility(View.GONE);
                            } else if (!hasManageRights()) {
                                utilIcon.setVisibility(View.GONE);
                                gameIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Normal-seat layout: emoji and mute show, util and share hide, and the
                        // game icon follows the game list. The room's host flag then swaps in util
                        // for the game entries.
                        utilIcon.setVisibility(View.GONE);
                        emojIcon.setVisibility(View.VISIBLE);
                        muteIcon.setVisibility(View.VISIBLE);
                        shareIcon.setVisibility(View.GONE);
                        updateGameVisibility(false);
                        if (roomInfo.isIs_host()) {
                            gameIcon.setVisibility(View.GONE);
                            gamePointIcon.setVisibility(View.GONE);
                            utilIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 103:
                // The artist uid is reset with a null check, but the later setUser_iden call still
                // needs a non-null roomInfo.
                if (uid.equals(bodyEntity.getUid())) {
                    if (roomInfo != null)
                        roomInfo.setArtist_uid(-1);
                    // The util icon is kept for users who still have manage rights, for example a
                    // manager who leaves the mic.
                    if (!hasManageRights()) {
                        utilIcon.setVisibility(View.GONE);
                    }
                    emojIcon.setVisibility(View.GONE);
                    muteIcon.setVisibility(View.GONE);
                    roomInfo.setUser_iden(0);
                    refreshMicButtons();
                    updateGameVisibility(false);
                    shareIcon.setImageResource(R.mipmap.ic_live_room_manager_share);
                    shareIcon.setVisibility(GONE);
                }
                break;
            // Clears the artist uid only for the current user, but resets the footer and sets
            // identity 0 for everyone. roomInfo must be non-null.
            case 112:
                if (TextUtils.equals(uid, bodyEntity.getUid())) {
                    if (roomInfo != null)
                        roomInfo.setArtist_uid(-1);
                }
                utilIcon.setVisibility(View.GONE);
                emojIcon.setVisibility(View.GONE);
                muteIcon.setVisibility(View.GONE);
                roomInfo.setUser_iden(0);
                refreshMicButtons();
                updateGameVisibility(false);
                break;
        }
    }

    /**
     * Stores the flag, then hides the game icon when there is no game list, the user is on the
     * host mic, or the user is owner or host with user type 1. Otherwise, the icon is shown only
     * without manage rights; with manage rights, its current visibility is left unchanged.
     */
    private void updateGameVisibility(boolean onHostMic) {
        onMic = onHostMic;
        if (noGameList || onMic || (MicStatusManager.getInstance().getHostStatus().isRoomOwnerOrHost() && MicStatusManager.getInstance().getHostStatus().getUserType() == 1)) {
            gameIcon.setVisibility(View.GONE);
        } else {
            if (!hasManageRights()) {
                gameIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the shared host status on each call, so the answer follows MicStatusManager rather
     * than any local field.
     */
    public boolean isOnHostMic() {
        return MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic();
    }

    @Override
    public void resetRoomType(int roomType) {

    }

    /**
     * muted is taken from the shared status before anything else, so the later setSelfMute2 call
     * writes back the same value. A null room info is stored, then the method returns with no view
     * changes.
     */
    public void setRoomInfo(RoomInfoEntity mRoomInfo) {
        muted = MicStatusManager.getInstance().getHostStatus().isSelfMute();
        this.roomInfo = mRoomInfo;
        if (mRoomInfo == null) {
            return;
        }
        applyRoomInfo(roomInfo);
        setUnreadBadge(MainTabHelper.AppConfigPrefs.getInstance().getUnreadCount());
        if (roomInfo != null) {
            // Game status is refreshed only when the room carries game info; otherwise, the
            // previous gameStatus is kept.
            if (roomInfo.getGameInfo() != null) {
                gameStatus = roomInfo.getGameInfo().getGameStatus();
            }
        }
        // Clears the seat-dependent icons first, so the rules below build visibility from a known
        // hidden state.
        emojIcon.setVisibility(View.GONE);
        utilIcon.setVisibility(View.GONE);
        muteIcon.setVisibility(View.GONE);
        refreshMicButtons();
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
            // Admins on the host mic return here, which skips the guess dialog room id, the mute
            // icon sync and the final manage-rights check further down.
            if (RoomUtils.isIdentityAdmin()) {
                if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                    roomInfo.setUser_iden(1);
                    refreshMicButtons();
                    // The owner or host gets util and hides the game icon. Other admins show the
                    // game icon only without manage rights.
                    if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                        emojIcon.setVisibility(View.VISIBLE);
                        muteIcon.setVisibility(View.VISIBLE);
                        utilIcon.setVisibility(View.VISIBLE);
                        gameIcon.setVisibility(View.GONE);
                    } else {
                        emojIcon.setVisibility(View.VISIBLE);
                        muteIcon.setVisibility(View.VISIBLE);
                        if (!hasManageRights()) {
                            utilIcon.setVisibility(View.GONE);
                            gameIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;
            }


            utilIcon.setVisibility(View.VISIBLE);
            emojIcon.setVisibility(View.VISIBLE);
            muteIcon.setVisibility(View.VISIBLE);
            // As in updateShareButton, only the image choice depends on the game and mode; the
            // share icon stays hidden.
            if (gameStatus > 0) {
                if (roomMode != 3) {
                    shareIcon.setImageResource(R.mipmap.icon_room_introduction_to_play);
                    shareIcon.setVisibility(GONE);
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
            } else {
                shareIcon.setVisibility(View.GONE);
            }

        } else {
            shareIcon.setVisibility(View.GONE);
        }
        // 普通麦位
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            emojIcon.setVisibility(View.VISIBLE);
            muteIcon.setVisibility(View.VISIBLE);

            boolean host = roomInfo.isIs_host();
            if (host) {
                gameIcon.setVisibility(View.GONE);
                gamePointIcon.setVisibility(View.GONE);
                utilIcon.setVisibility(View.VISIBLE);
            }
        }
        // Any seated user is marked identity 1, and the value is pushed into the shared status.
        if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            roomInfo.setUser_iden(1);
            refreshMicButtons();
        }

        guessDialog.setRoomId(roomInfo.getRid());
        // Pushes the muted value read at the top into the icon and the shared status.
        setSelfMute2(muted);
        // Final override, the same rule as at the end of updateRoomType.
        if (hasManageRights()) {
            utilIcon.setVisibility(View.VISIBLE);
            gameIcon.setVisibility(View.GONE);
        } else {
            utilIcon.setVisibility(View.GONE);
            gameIcon.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Resets the image to the share image, so a later game start must choose the intro image
     * again.
     */
    public void resetGameState() {
        gameStatus = 0;
        shareIcon.setVisibility(GONE);
        shareIcon.setImageResource(R.mipmap.ic_live_room_manager_share);
    }

    /**
     * Each observer is tied to the lifecycle of the context's owner, so updates stop when that
     * owner is destroyed. GAME_LIST is read as a raw List, and only its size is used.
     */
    private void observeLiveEvents() {
        LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(getContext());
        LiveBus.getInstance().getLiveData(EventKeys.GAME_LIST, List.class).observe(owner, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                LogUtil.error("---registerEnvent-----22222");
                handleList(list);
            }
        });

        LiveBus.getInstance().getLiveData(LiveBusKeys.UNREAD_MESSAGE_COUNT, Integer.class).observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer t) {
                handleUnread(t);
            }
        });
        LiveBus.getInstance().getLiveData(EventKeys.APPLY_MIC, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                handleApplyMicResponse(response);
            }
        });
        LiveBus.getInstance().getLiveData(EventKeys.CANCEL_APPLY_MIC, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                handleCancelApplyResponse(response);
            }
        });
        LiveBus.getInstance().getLiveData(LiveBusKeys.STOP_WAITING_MIC_ANIM, Boolean.class).observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // Stops any animation on the waiting-mic icon; the Boolean value is ignored.
                waitingMicIcon.clearAnimation();
            }
        });
        // Both this key and MIC_STATE_CHANGED forward their Boolean straight to setSelfMute2, so
        // either can flip the mute icon.
        LiveBus.getInstance().getLiveData(EventKeys.SELF_MUTE_STATE, Boolean.class).observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                setSelfMute2(b);
            }
        });
        LiveBus.getInstance().getLiveData(EventKeys.MIC_STATE_CHANGED, Boolean.class).observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                LogUtil.errorWithTag("RoomMicLayout", "onChanged: 2021/6/30更新麦的状态");
                setSelfMute2(b);
            }
        });

        LiveBus.getInstance().getLiveData(EventKeys.OPEN_MIC, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse t) {
                handleOpenMicResponse(t);
            }
        });
        LiveBus.getInstance().getLiveData(EventKeys.CLOSE_MIC, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse t) {
                handleCloseMicResponse(t);
            }
        });
    }

    /**
     * A 200 code toasts the server message, or a default when it is empty, unmutes, and sets the
     * recording signal volume to 100. A 400 code toasts and unmutes without touching the volume.
     * Other codes are ignored. The response must be non-null.
     */
    private void handleOpenMicResponse(BaseResponse response) {
        if (response.getCode() == 200) {

            if (!TextUtils.isEmpty(response.getMessage())) {
                ToastUtils.showShort(response.getMessage());
            } else {
                ToastUtils.showShort("开麦成功");
            }
            LogUtil.errorWithTag("RoomMicLayout", "updateVolumeState2: 2021/4/22===接口开麦=000000====false");
            setSelfMute2(false);
            AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(100);
        }
        if (response.getCode() == 400) {
            if (!TextUtils.isEmpty(response.getMessage())) {
                ToastUtils.showShort(response.getMessage());
            } else {
                ToastUtils.showShort("您所在麦位被闭麦啦，先收听吧");
            }
            LogUtil.errorWithTag("RoomMicLayout", "updateVolumeState2: 2021/4/22===接口开麦=000000====false");
            setSelfMute2(false);
        }
    }

    /**
     * On code 200 the user is muted and the recording volume is set to 0. setSelfMute2(true) has
     * already set muted to true, so the second call re-applies true. Non-200 codes change nothing.
     */
    private void handleCloseMicResponse(BaseResponse response) {
        if (response.getCode() == 200) {
            if (!TextUtils.isEmpty(response.getMessage())) {
                ToastUtils.showShort(response.getMessage());
            } else {
                ToastUtils.showShort("闭麦成功");
            }
            LogUtil.errorWithTag("RoomMicLayout", "updateVolumeState2: 2021/4/22===接口闭麦=000000====true");
            setSelfMute2(true);
            AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(0);
            setSelfMute2(muted);
        }
    }

    private void handleApplyMicResponse(BaseResponse response) {
        // Ignored while the view is detached from its window.
        if (isAttachedToWindow()) {
            if (RoomUtils.isIdentityAdmin()) {
                // An admin is switched to the speaking client role at once, with no queue state.
                AgoraManager.getInstance().setClientRole(true);
            } else {
                if (response != null) {
                    // A non-null response puts the user in the queue (identity 2) and refreshes
                    // the buttons. When the room's allow_mic is 1, the client role is set to true
                    // whatever the auto-up preference says.
                    roomInfo.setUser_iden(2);
                    refreshMicButtons();
                    ToastUtils.showShort("排麦中");
                    if (roomInfo.getAllow_mic() == 1) {
                        if (MainTabHelper.AppConfigPrefs.getInstance().isAutoUpMicEnabled()) {
                            AgoraManager.getInstance().setClientRole(true);
                        } else {
                            AgoraManager.getInstance().setClientRole(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null roomInfo still refreshes, but refreshMicButtons then returns at its null check. The
     * toast shows only for a non-null response.
     */
    private void handleCancelApplyResponse(BaseResponse response) {
        if (roomInfo != null) {
            roomInfo.setUser_iden(0);
        }
        refreshMicButtons();
        if (response != null) {
            ToastUtils.showShort("已取消排麦");
        }
    }

    /**
     * Auto-unboxing means a null count would throw when passed to setUnreadBadge.
     */
    private void handleUnread(Integer flag) {
        setUnreadBadge(flag);
    }


    private void handleList(List list) {
        // Null and empty lists both count as no games, so either one hides the game icon.
        noGameList = list == null || list.size() == 0;
        // Admins only record the flag; their game icon is managed by the seat-based rules instead.
        if (RoomUtils.isIdentityAdmin()) {
            return;
        }
        updateGameVisibility(isOnHostMic());
    }

    /**
     * 更新底部麦位按钮状态
     */
    public void refreshMicButtons() {
        // Returns early when there is no room info, no shared status, or no room info in that
        // status, so none of the shared state is touched.
        if (roomInfo == null
                || MicStatusManager.getInstance().getHostStatus() == null
                || MicStatusManager.getInstance().getHostStatus().getmRoomInfo() == null) {
            LogUtil.error("更新排麦状态 >> return");
            return;
        }
        // Copies the local identity into the shared status and its room info, then reads it back.
        // The same value drives the checks below.
        MicStatusManager.getInstance().getHostStatus().setUserType(roomInfo.getUser_iden());
        Log.e("RRRRRR", "mRoomInfo.getUser_iden()==" + roomInfo.getUser_iden());
        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setUser_iden(roomInfo.getUser_iden());
        int userType = MicStatusManager.getInstance().getHostStatus().getUserType();
        LogUtil.error("更新排麦状态 >>" + userType);
        // For admins, identity 1 shows emoji and mute and any other value hides them. For
        // non-admins, identity 1 shows them, but other values leave their visibility as the caller
        // set it.
        if (RoomUtils.isIdentityAdmin()) {
            if (userType == 1) {
                emojIcon.setVisibility(View.VISIBLE);

                muteIcon.setVisibility(View.VISIBLE);
            } else {
                emojIcon.setVisibility(View.GONE);

                muteIcon.setVisibility(View.GONE);
            }
        } else {
            if (userType == 1) {
                emojIcon.setVisibility(View.VISIBLE);

                muteIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the flag, swaps the mic icon, and writes the flag to the shared status, so the local
     * and shared values stay equal after each call.
     */
    public void setSelfMute2(boolean muted) {

        LogUtil.errorWithTag("RoomMicLayout", "updateVolumeState2: 2021/4/22===》" + muted);
        this.muted = muted;
        // 关麦
        if (muted) {
            muteIcon.setImageResource(R.mipmap.ic_live_room_mic_metu_close);
        } else {
            muteIcon.setImageResource(R.mipmap.ic_live_room_mic_metu_open);
        }
        MicStatusManager.getInstance().getHostStatus().setSelfMute(muted);
    }

    /**
     * True when the user is on the host mic, is a manager, or is the room owner or host; any one
     * of the three is enough.
     */
    private boolean hasManageRights() {
        return MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()
                || MicStatusManager.getInstance().getHostStatus().isManager()
                || MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost();
    }
}
