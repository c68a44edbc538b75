/*
 * A voice-room footer that shows the current user's mic controls: an apply button, a waiting
 * spinner while queued, a manager label, a mute toggle panel and a game-manager icon. The bound
 * RoomInfoEntity's user_iden drives the view: refreshMicUi copies it into the shared
 * MicStatusManager host status and picks the controls to show (0 apply, 1 seated on a mic, 2
 * waiting). Clicks send requests through RoomViewModel, and the replies come back as LiveBus
 * events handled in observeLiveEvents, which update user_iden, the muted flag and the Agora
 * recording volume. Socket pushes come in through onSocketMicUpdate. The host must call
 * setViewModel before any click that sends a request, and bindRoomInfo or updateRoomInfo before
 * the footer shows anything beyond its initial state.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.agora.RtcEventHandler;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;

import pub.devrel.easypermissions.EasyPermissions;

public class RoomMicLayout extends ConstraintLayout implements View.OnClickListener, RoomInfoView {

    /**
     * USER_OPEN_MIC is passed to changeMicVoice as the action and is also the LiveBus key whose
     * reply observeLiveEvents handles.
     */
    public static final String USER_OPEN_MIC = "user_open_mic";
    public static final String USER_CLOSE_MIC = "user_close_mic";
    /**
     * Request code for the RECORD_AUDIO prompt raised from onClick when the permission is missing.
     */
    private static final int PERMISSION_REQUEST_CODE = 10001;
    private View applyMicView;
    private TextView upDownMicView;
    private ImageView closeManagerView;
    private ImageView gameManagerView;
    private View micManagerLabel;
    private View micManagerView;
    private View pointMicView;

    /**
     * updateMicIcon pairs noMuteDrawable with the muted state and muteDrawable with the open
     * state, so each icon shows the action the next tap will take.
     */
    private Drawable noMuteDrawable;
    private Drawable muteDrawable;

    private TextView offOnMicText;
    private View upMicLayout;
    private ImageView waitingMicIcon;

    private RoomInfoEntity roomInfo;
    private RoomViewModel roomViewModel;
    /**
     * Starts true. It is overwritten by updateFooterByType from the host status, by socket
     * messages about the current user, by the mute toggle click, by open-mic replies and by every
     * updateMicIcon call.
     */
    private boolean muted = true;
    /**
     * roomType and roomStatus change only through setRoomType. The game-manager icon needs a
     * nonzero roomType and a roomStatus other than 3.
     */
    private int roomType;
    private int roomStatus;

    /**
     * Both animators are created lazily on first use and are then reused. isAnimating checks them
     * to block clicks while a slide runs.
     */
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideInAnimator;

    public RoomMicLayout(Context context) {
        this(context, null);
    }

    public RoomMicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RoomMicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout and sets the first state, in which only the apply button is visible. It
     * then loads the toggle drawables, registers the LiveBus observers once for this instance and
     * wires the click listeners.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_mic_layout, this);
        upMicLayout = findViewById(R.id.ll_up_mic);
        waitingMicIcon = findViewById(R.id.iv_waiting_mic);
        micManagerView = findViewById(R.id.micManager);
        micManagerView.setVisibility(GONE);
        applyMicView = findViewById(R.id.applyMic);
        upDownMicView = findViewById(R.id.upDownMic);
        closeManagerView = findViewById(R.id.closeManager);
        micManagerLabel = findViewById(R.id.micManagerTv);
        offOnMicText = findViewById(R.id.offOnMic);
        gameManagerView = findViewById(R.id.iv_game_manager);
        gameManagerView.setOnClickListener(this);
        applyMicView.setVisibility(VISIBLE);
        upMicLayout.setVisibility(GONE);
        micManagerView.setVisibility(GONE);
        micManagerLabel.setVisibility(GONE);
        pointMicView = findViewById(R.id.iv_point_mic);
        pointMicView.setVisibility(GONE);
        // roomInfo is still null at construction, so this returns at once. That is why the
        // drawables can safely be loaded after it.
        refreshFooter();

        //禁麦按钮静音效果
        muteDrawable = (getResources().getDrawable(R.mipmap.ic_mic_manager_mute));
        //禁麦按钮解除静音效果
        noMuteDrawable = (getResources().getDrawable(R.mipmap.ic_mic_manager_no_mute));

        observeLiveEvents();
        // The mic actions are debounced for 1000 ms and the manager label and close button for 500
        // ms. The game-manager icon uses the plain listener set above.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(applyMicView, 1000L, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(upMicLayout, 1000L, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(upDownMicView, 1000L, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(offOnMicText, 1000L, this);

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(micManagerLabel, 500L, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(closeManagerView, 500L, this);

    }

    /**
     * 重置当前用户的麦位状态
     */

    public void resetMicState(boolean needResetMicIden) {
        // A user who is seated on the host or a normal mic, or who is an admin, keeps their state;
        // only the waiting-dot hide event is posted, and only when asked. Anyone else loses mic
        // permission and, if asked, their queue identity. The else branch needs roomInfo to be
        // bound.
        if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic() || RoomUtils.isIdentityAdmin()) {

            if (needResetMicIden) {
                //隐藏排麦提示点
                LiveBus.getInstance().post2(EventKeys.uiEventKey143, false);
            }

        } else {
            roomInfo.setAllow_mic(0);
            if (needResetMicIden) {
                roomInfo.setUser_iden(0);
            }
            refreshMicUi();

        }


    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        // This is a second guard on top of the debouncing. Any click that it reports as a fast
        // repeat is dropped.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }

        // applyMic is tested by its own if. Its id then also runs through the else-if chain below,
        // where no branch matches it.
        if (v.getId() == R.id.applyMic) {
            if (roomInfo == null) {
                return;
            }
            if (roomInfo.getUser_iden() == 0) {//排麦
                // Without RECORD_AUDIO the prompt is shown and nothing is applied, so the user
                // taps again after granting. The cast requires the view to sit in an Activity
                // context.
                if (!EasyPermissions.hasPermissions(getContext(), getPerList())) {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", PERMISSION_REQUEST_CODE, getPerList());
                    return;
                }

                // The reply arrives on uiEventKey80 and is handled by handleMicApply. A user_iden
                // of 1 takes neither branch, so the click does nothing.
                roomViewModel.requestApplyMic(EventKeys.uiEventKey80, roomInfo.getRid(), -1);

            } else if (roomInfo.getUser_iden() == 2) {//取消排麦
                //接口通知调用处界面
                LiveBus.getInstance().post2(EventKeys.uiEventKey142, false);

            }

        }

        // Same flow as applyMic, for taps on the waiting layout shown while user_iden is 2.
        if (v.getId() == R.id.ll_up_mic) {//上麦区域点击逻辑与申请麦逻辑一致
            if (roomInfo == null) {
                return;
            }
            if (roomInfo.getUser_iden() == 0) {//排麦
                if (!EasyPermissions.hasPermissions(getContext(), getPerList())) {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", PERMISSION_REQUEST_CODE, getPerList());
                    return;
                }

                roomViewModel.requestApplyMic(EventKeys.uiEventKey80, roomInfo.getRid(), -1);

            } else if (roomInfo.getUser_iden() == 2) {//取消排麦
                //接口通知调用处界面
                LiveBus.getInstance().post2(EventKeys.uiEventKey142, false);

            }

        } else if (v.getId() == R.id.upDownMic) {
            // Ignored while a panel slide is running. The down-mic reply arrives on uiEventKey79,
            // where the Agora role switch and the hostDownMic report happen.
            if (isAnimating()) {
                return;
            }
            //进行下麦处理
            Log.e("RoomMicLayout", "RoomInfo rid =" + roomInfo.getRid());
            roomViewModel.requestDownMic(EventKeys.uiEventKey79, roomInfo.getRid());

        } else if (v.getId() == R.id.closeManager) {
            if (isAnimating()) {
                return;
            }
            // Collapses the open mute panel back to the manager label.
            applyMicView.setVisibility(GONE);
            upMicLayout.setVisibility(GONE);
            micManagerView.setVisibility(GONE);
            micManagerLabel.setVisibility(VISIBLE);

        } else if (v.getId() == R.id.micManagerTv) {
            if (isAnimating()) {
                return;
            }

            // Users on the host mic and admins never get the slide-in panel. Event 142 is posted
            // with true for them instead.
            if (isOnHostMic() || RoomUtils.isIdentityAdmin()) {
                //通知打开麦克风管理
                LiveBus.getInstance().post2(EventKeys.uiEventKey142, true);
                return;
            }

            // Everyone else gets the mute panel slid in from the right.
            applyMicView.setVisibility(GONE);
            slideInView(micManagerView);
            upMicLayout.setVisibility(GONE);
            micManagerLabel.setVisibility(GONE);

        } else if (v.getId() == R.id.offOnMic) {
            if (isAnimating()) {
                return;
            }
            //接口通知后端
            if (muted) {
                muted = false;
                //通知后端哪一个房间的人开麦了
                roomViewModel.changeMicVoice(USER_OPEN_MIC, roomInfo.getRid(), 0);

            } else {
                //通知后端哪一个房间的人关麦了
                if (AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(0) >= 0) {
                    muted = true;

                    roomViewModel.changeMicVoice(USER_CLOSE_MIC, roomInfo.getRid(), 1);
                }
            }
            // The icon follows the flag at once. On the open path it may be corrected later by the
            // reply observer.
            updateMicIcon(muted);


        } else if (v.getId() == R.id.iv_game_manager) {
            // Only a user on the host mic in a room with a nonzero roomType can open the
            // game-manager dialog.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() && roomType != 0) {
                //发送通知通知打开弹窗
                LiveBus.getInstance().post3((Object) EventKeys.uiEventKey34, (Object) true);
            }
        }
    }

    public String[] getPerList() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        return perms;
    }

    private void refreshFooter() {
        updateFooterByType();
    }

    /**
     * refresh and resetRoomType do nothing here; room type changes come in through setRoomType
     * instead.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void resetRoomType(int roomType) {

    }

    /**
     * Stores the entity and reruns the footer logic. isAnchor is not used, and unlike bindRoomInfo
     * this method skips the game-icon and seat checks.
     */
    @Override
    public void updateRoomInfo(RoomInfoEntity roomInfo, boolean isAnchor) {
        this.roomInfo = roomInfo;
        refreshFooter();
    }

    @Override
    public void setViewModel(AbsViewModel viewModel) {
        // The cast throws ClassCastException for any view model that is not a RoomViewModel.
        this.roomViewModel = (RoomViewModel) viewModel;
    }


    /**
     * socket 允许麦克风操作时发送事件进入此方法接收分发
     */
    public void onSocketMicUpdate(P2RoomMsgBodyEntity dataBean, int pub_type) {
        // The mute flag is taken from every socket message about the current user, whatever the
        // pub_type.
        String uid = AppContext.getCurrentUser().getUid();
        if (TextUtils.equals(uid, dataBean.getUid())) {
            muted = dataBean.getIsMute() == 1;
        }
        Log.e("RoomMicLayout", "socketUpdateMicInfo isMute=" + muted);
        // Only pub_type values 112, 102 and 103 change the layout; any other value only updates
        // the muted flag.
        switch (pub_type) {
            case 112:
                // For 112 the current user's artist_uid and identity are cleared, but refreshMicUi
                // runs whatever the message's uid is.
                if (TextUtils.equals(uid, dataBean.getUid())) {
                    if (roomInfo != null) {
                        roomInfo.setArtist_uid(-1);
                        roomInfo.setUser_iden(0);
                    }
                }
                refreshMicUi();

                break;
            case 102://自己上麦的情况
                if (uid.equals(dataBean.getUid())) {
                    if (roomInfo != null) {
                        roomInfo.setUser_iden(1);
                    }
                    // The refresh happens before the seat check, so the on-mic layout appears even
                    // when the seat is not "0".
                    refreshMicUi();
                    //所有房间状态都设置
                    if (dataBean.getMicSite().equals("0")) {
                        if (roomInfo != null) {
                            roomInfo.setArtist_uid(Integer.parseInt(dataBean.getUid()));
                        }

                        if (roomType != 0) {
                            if (roomStatus != 3) {
                                gameManagerView.setImageResource(R.mipmap.ic_room_mic_game_manager);
                                gameManagerView.setVisibility(VISIBLE);
                            } else {
                                gameManagerView.setVisibility(GONE);
                            }
                        } else {
                            gameManagerView.setVisibility(GONE);
                        }

                        // Admins never see the game-manager icon here, whatever the room type.
                        if (RoomUtils.isIdentityAdmin()) gameManagerView.setVisibility(GONE);

                    } else {
                        gameManagerView.setVisibility(GONE);
                    }
                }
                break;
            case 103://自己下麦的情况

                // 103 clears the current user's artist and identity, goes back to the apply layout
                // and hides the game-manager icon.
                if (uid.equals(dataBean.getUid())) {
                    if (roomInfo != null) {
                        roomInfo.setArtist_uid(-1);
                        roomInfo.setUser_iden(0);
                    }
                    refreshMicUi();
                    gameManagerView.setVisibility(GONE);

                }
                break;

            default:
                break;
        }

    }

    /**
     * Full rebind. It refreshes the footer and the mic layout, sets the game-manager icon from the
     * host-mic state, then marks the user as seated (user_iden 1) if MicStatusManager says they
     * sit on any mic.
     */
    public void bindRoomInfo(RoomInfoEntity info) {
        this.roomInfo = info;
        // A null entity is still stored, so later refreshes return early until a real one is
        // bound.
        if (roomInfo == null) {
            return;
        }


        refreshFooter();
        refreshMicUi();


        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {

            if (roomType > 0) {
                if (roomStatus != 3) {
                    gameManagerView.setImageResource(R.mipmap.ic_room_mic_game_manager);
                    gameManagerView.setVisibility(VISIBLE);
                } else {
                    gameManagerView.setVisibility(GONE);
                }
            } else {
                gameManagerView.setVisibility(GONE);
            }
            // Admins get the same seated check as below, then return before it, so the seated
            // check runs at most once.
            if (RoomUtils.isIdentityAdmin()) {


                if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                    roomInfo.setUser_iden(1);
                    refreshMicUi();
                }
                return;

            }

        } else {
            gameManagerView.setVisibility(GONE);
        }

        if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            roomInfo.setUser_iden(1);
            refreshMicUi();
        }


    }

    /**
     * Requires a bound roomInfo; refreshMicUi then redraws from the new value.
     */
    public void setUserIden(int statuType) {
        roomInfo.setUser_iden(statuType);
        refreshMicUi();
    }


    public boolean isOnHostMic() {
        return MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic();

    }

    /**
     * True for a user on the host mic, otherwise true only when the current user's is_anchor is 1.
     * With no current user it returns false.
     */
    public boolean isHostOrAnchor() {
        if (isOnHostMic()) {
            return true;
        } else {
            if (AppContext.getCurrentUser() == null) {
                return false;
            }
            return AppContext.getCurrentUser().getIs_anchor() == 1;
        }

    }

    private void observeLiveEvents() {
        // Observers are tied to the lifecycle owner resolved from this view's context. They are
        // registered once, from the constructor.
        LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(getContext());
        LiveBus.getInstance()
                .getEvent(EventKeys.uiEventKey80, BaseResponse.class)
                .observe(lifecycleOwner, baseResponse -> {
                    handleMicApply(baseResponse);


                });
        //取消申请排麦
        LiveBus.getInstance()
                .getEvent(EventKeys.uiEventKey81, BaseResponse.class)
                .observe(lifecycleOwner, new Observer<BaseResponse>() {

                    @Override
                    public void onChanged(BaseResponse baseResponse) {

                        // The identity is reset even for a null response; the cancel toast shows
                        // only when a response is present.
                        if (roomInfo != null)
                            roomInfo.setUser_iden(0);
                        refreshMicUi();
                        if (baseResponse != null) {
                            ToastUtils.showShort("已取消排麦");
                        }

                    }
                });
        //通知停止加载动画
        LiveBus.getInstance()
                .getEvent(LiveBusKeys.KEY_STOP_MIC_LOADING, Boolean.class)
                .observe(lifecycleOwner, new Observer<Boolean>() {

                    // Any value arriving on KEY_STOP_MIC_LOADING stops the waiting spinner.
                    @Override
                    public void onChanged(Boolean baseResponse) {
                        //停止加载动画
                        waitingMicIcon.clearAnimation();
                    }
                });

        LiveBus.getInstance()
                .getEvent(EventKeys.uiEventKey79, P2PMsgBodyEntity.class)
                .observe(lifecycleOwner, body -> {
                    // A null body is ignored, so a failed down-mic request leaves the Agora role
                    // unchanged.
                    if (body != null) {

                        LogUtil.error("申请下麦成功");
                        // Each callback reports the down-mic to the server with its own key and
                        // argument: onClientRoleChanged uses uiEventKey76 with 1, and onCallResult
                        // uses uiEventKey75 with 2. onCallResult does not read its code.
                        AgoraManager.getInstance().setClientRoleWithCallback(false, new RtcEventHandler() {

                            @Override
                            public void onClientRoleChanged(int i, int i1) {
                                // roomInfo is read when the callback fires, not when the request
                                // was made.
                                Log.e("RoomMicLayout", "onClientRoleChanged rid =" + roomInfo.getRid());
                                //通知后端下麦成功
                                roomViewModel.hostDownMic(EventKeys.uiEventKey76, roomInfo.getRid(), 1);
                            }

                            @Override
                            public void onCallResult(int code) {
                                Log.e("RoomMicLayout", "onCallResult rid =" + roomInfo.getRid());
                                //通知后端下麦成功
                                roomViewModel.hostDownMic(EventKeys.uiEventKey75, roomInfo.getRid(), 2);
                            }
                        });

                    }
                });

        LiveBus.getInstance()
                .getEvent(USER_OPEN_MIC, BaseResponse.class)
                .observe(lifecycleOwner, body -> {
                    //开麦成功
                    if (body.getCode() == 200) {
                        // Only a 200 reply restores the recording volume to 100. If Agora returns
                        // a negative value the footer goes back to muted.
                        if (AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(100) < 0) {
                            //开麦失败
                            muted = true;
                        }
                    }
                    // Codes 400 and 410 force muted. For example, a 410 reply sets muted to true,
                    // shows the host-muted toast and draws the open-mic icon; a 200 reply with a
                    // volume call that returns 0 leaves muted false.
                    if (body.getCode() == 400 || body.getCode() == 410) {
                        //主播禁麦了
                        muted = true;
                    }
                    if (body.getCode() == 410) {
                        ToastUtils.showShort("主持人给您闭麦啦，先收听吧");
                    }

                    // The icon is redrawn for every reply, including codes not tested above.
                    updateMicIcon(muted);
                });


        LiveBus.getInstance()
                .getEvent(EventKeys.uiEventKey143, Boolean.class)
                .observe(lifecycleOwner, body -> {
                    // Shows or hides the waiting dot. Admins and host-mic users post this event
                    // from updateFooterByType when the apply count is above zero.
                    if (body == true) {
                        pointMicView.setVisibility(VISIBLE);
                    } else {
                        pointMicView.setVisibility(GONE);
                    }
                });

        LiveBus.getInstance()

                .getEvent(EventKeys.uiEventKey157, BaseResponse.class)
                .observe(lifecycleOwner, body -> {
                    // A 200 reply on uiEventKey157 only shows the open-mic state and clears the
                    // flag; the Agora volume is not changed here.
                    if (body.getCode() == 200) {
                        updateMicIcon(false);
                    }
                });

    }

    /**
     * Handles the reply to an apply request, posted on uiEventKey80.
     */
    private void handleMicApply(BaseResponse baseResponse) {
        // Skipped while the view is detached, so the reply of a request made just before leaving
        // changes nothing.
        if (!isAttachedToWindow()) {
            return;
        }
        // Admins switch the Agora role straight away and never enter the waiting state.
        if (RoomUtils.isIdentityAdmin()) {
            AgoraManager.getInstance().setClientRole(true);
            return;
        }
        // A null response leaves the state unchanged. Otherwise the user becomes waiting
        // (user_iden 2), which shows the spinner layout.
        if (baseResponse != null) {//申请排麦成功
            roomInfo.setUser_iden(2);
            refreshMicUi();
            ToastUtils.showShort("排麦中");
            // When allow_mic is 1, the user either goes up through upMic (when fast apply is
            // enabled) or switches their Agora role directly.
            if (roomInfo.getAllow_mic() == 1) {
                if (MainTabHelper.AppConfigPrefs.getInstance().isFastApplyEnabled()) {
                    //帮用户开麦
                    roomViewModel.upMic(roomInfo.getRid(), 1);
                } else {
                    //主播允许开麦
                    AgoraManager.getInstance().setClientRole(true);
                }

            }
        }
    }

    /**
     * Returns false until both animators exist, even if one of them is running.
     */
    private boolean isAnimating() {
        if (slideInAnimator == null) {
            return false;
        }
        if (slideOutAnimator == null) {
            return false;
        }


        //检查动画是否正在进行
        if (slideOutAnimator.isRunning() || slideInAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * 根据当前组件用户状态进行房间麦位的更新
     */
    private void refreshMicUi() {
        // The method needs roomInfo, the host status and its room info; if any of them is missing
        // it logs and leaves the views unchanged.
        if (roomInfo == null) {
            LogUtil.error("更新排麦状态 >> return");
            return;
        }
        if (MicStatusManager.getInstance().getHostStatus() == null) {
            LogUtil.error("更新排麦状态 >> return");
            return;
        }
        if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() == null) {
            LogUtil.error("更新排麦状态 >> return");
            return;
        }


        // Writes the local identity into the shared host status and its room info, then reads it
        // back as userType, so other readers of MicStatusManager see the same value.
        MicStatusManager.getInstance().getHostStatus().setUserType(roomInfo.getUser_iden());
        Log.e("RRRRRR", "getUser_iden==" + roomInfo.getUser_iden());
        //更新得到的最新用户状态填充到用户信息中
        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setUser_iden(roomInfo.getUser_iden());
        final int userType = MicStatusManager.getInstance().getHostStatus().getUserType();
        Log.e("RRRRRR", "userType===" + userType);
        // Admins always get the manager label alone, whatever their identity.
        if (RoomUtils.isIdentityAdmin()) {

            upMicLayout.setVisibility(GONE);
            waitingMicIcon.clearAnimation();
            micManagerView.setVisibility(GONE);
            applyMicView.setVisibility(GONE);
            micManagerLabel.setVisibility(VISIBLE);
            return;
        }
        // For identity 1, a user on the host mic sees only the label. A user on a normal mic gets
        // the mute panel, which is shown and then slides out after a delay, and the toggle is
        // redrawn from muted.
        if (userType == 1) {
            //自己是主播 而且自己在主播位上聊天
            if (isOnHostMic()) {
                LogUtil.errorWithTag("RoomMicLayout", "isShowMicManager:更新排麦状态 2021/8/4自己在主持位");
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "isShowMicManager:更新排麦状态 2021/8/4自己在主持位");
                micManagerView.setVisibility(GONE);
                applyMicView.setVisibility(GONE);
                upMicLayout.setVisibility(GONE);
                waitingMicIcon.clearAnimation();
                micManagerLabel.setVisibility(VISIBLE);
            } else {
                LogUtil.errorWithTag("RoomMicLayout", "isShowMicManager:更新排麦状态 2021/8/4自己在普通麦位");
                LogUtil.debugWithTag("SSSSSSSSSSSSSS", "isShowMicManager:更新排麦状态 2021/8/4自己在普通麦位");
                applyMicView.setVisibility(GONE);
                upMicLayout.setVisibility(GONE);
                slideOutView(micManagerView);
                waitingMicIcon.clearAnimation();
                updateMicIcon(muted);

            }

        } else if (userType == 0) {

            applyMicView.setVisibility(VISIBLE);
            micManagerView.setVisibility(GONE);
            micManagerLabel.setVisibility(GONE);
            upMicLayout.setVisibility(GONE);
            waitingMicIcon.clearAnimation();


        } else if (userType == 2) {

            applyMicView.setVisibility(GONE);
            micManagerView.setVisibility(GONE);
            micManagerLabel.setVisibility(GONE);
            upMicLayout.setVisibility(VISIBLE);
            //排麦等待加载
            waitingMicIcon.clearAnimation();
            showLoadingAnimation();


        }
    }


    /**
     * 重置当前组件用户的身份属示
     */
    public void resetUserIden() {
        // With no roomInfo the call still reaches refreshMicUi, which then returns early.
        if (roomInfo != null) {
            roomInfo.setUser_iden(0);

        }

        refreshMicUi();


    }


    /**
     * 根据静音状态更新开关麦按钮
     */
    public void updateMicIcon(boolean isMuted) {
        // Stores the flag as well, so callers that pass a value also change what the next toggle
        // click does.
        muted = isMuted;
        if (muted) {
            offOnMicText.setText("开麦");
            offOnMicText.setTextColor(getResources().getColor(R.color.color_333333));
            offOnMicText.setCompoundDrawablesWithIntrinsicBounds(noMuteDrawable, null, null, null);


        } else {
            offOnMicText.setText("闭麦");
            offOnMicText.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
            offOnMicText.setCompoundDrawablesWithIntrinsicBounds(muteDrawable, null, null, null);
        }

    }

    /**
     * Rebuilds the footer from the shared host status. It hides the game icon, reads the mute
     * flag, redraws, then, if a guest artist is set, marks the user as seated and shows the game
     * icon for host-mic users.
     */
    private void updateFooterByType() {

        if (roomInfo == null) {
            return;
        }
        gameManagerView.setVisibility(GONE);

        // The stored mute state replaces the local flag each time the footer is refreshed.
        muted = MicStatusManager.getInstance().getHostStatus().isSelfMute();


        LogUtil.errorWithTag("RoomMicLayout", "initFooterIconByType: 2021/7/2=====" + muted);
        refreshMicUi();
        // Admins get the waiting dot whenever the host status reports one or more applicants.
        if (RoomUtils.isIdentityAdmin()) {
            //有人申请排麦时显示提示点
            LiveBus.getInstance().post2(EventKeys.uiEventKey143, MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);
        }
        // Admins who are already seated (userType 1) stop here, before the artist checks.
        if (RoomUtils.isIdentityAdmin() && MicStatusManager.getInstance().getHostStatus().getUserType() == 1) {
            return;
        }
        //嘉宾是否存在
        if (roomInfo.getArtist_uid() != 0) {
            if (isOnHostMic()) {
                roomInfo.setUser_iden(1);
                refreshMicUi();

                // The same game-icon rule as updateGameManagerIcon: roomType above zero and
                // roomStatus other than 3.
                if (roomType > 0) {
                    if (roomStatus != 3) {
                        gameManagerView.setImageResource(R.mipmap.ic_room_mic_game_manager);
                        gameManagerView.setVisibility(VISIBLE);
                    } else {
                        gameManagerView.setVisibility(GONE);
                    }
                } else {
                    gameManagerView.setVisibility(GONE);
                }



            } else {
                gameManagerView.setVisibility(GONE);
                // Users on a normal mic are marked seated but never get the game icon.
                if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                    roomInfo.setUser_iden(1);
                    refreshMicUi();

                }
            }


            //有人申请排麦时显示提示点
            if (isOnHostMic()) {
                // Host-mic users also get the waiting dot when the apply count is above zero.
                LiveBus.getInstance().post2(EventKeys.uiEventKey143, MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);
            }

            // The final redraw picks up any identity change made above.
            refreshMicUi();
        }
    }

    /**
     * 显示加载中动画
     */
    private void showLoadingAnimation() {
        // 创建一个旋转动画
        Animation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000); // 动画持续时间，这里设置为1秒
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限重复

        // 应用动画到图标
        waitingMicIcon.startAnimation(rotateAnimation);
    }


    /**
     * 当前操作UI区域显示动画
     */
    private void slideInView(View view) {
        // 确保属性动画是重用的
        if (slideInAnimator == null) {
            // The start offset is the view's width when the animator is first built, so the view
            // slides in from the right. A width of 0 at that moment gives no visible slide.
            slideInAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getWidth(), 0);
        }

        slideInAnimator.setDuration(300); // 动画持续时间为300毫秒
        slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // 动画开始时确保View是可见的
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        slideInAnimator.start();
    }

    /**
     * 当前操作UI区域隐藏动画
     */
    private void slideOutView(View view) {
        // 确保属性动画是重用的
        if (slideOutAnimator == null) {
            // The animator is built only once. It keeps the first view passed in, and every later
            // call reuses it; the slide distance is set from the view's width after layout.
            slideOutAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, view.getWidth());
        }

        // The panel shows at rest first and stays in place for the start delay.
        view.setVisibility(VISIBLE);
        slideOutAnimator.setDuration(300); // 动画持续时间为300毫秒
        slideOutAnimator.setInterpolator(new AccelerateInterpolator());

        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        // Waits 3000 ms before sliding out. During that wait, and during the 300 ms slide,
        // isAnimating reports the animator as running and blocks clicks.
        slideOutAnimator.setStartDelay(3000);
        // The values are set in a posted runnable so the width is read after layout, which moves
        // the panel fully off to the right.
        view.post(() -> {
            slideOutAnimator.setFloatValues(0, view.getWidth());
            slideOutAnimator.start();
        });


    }


    /**
     * 从窗口移除时取消正在进行的动画
     */
    @Override
    protected void onDetachedFromWindow() {
        // Pending or running slides are cancelled so they do not continue after the view is
        // detached.
        super.onDetachedFromWindow();
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
    }


    /**
     * Stores both values and redraws the game-manager icon straight away.
     */
    public void setRoomType(int roomType, int roomStatus) {
        this.roomType = roomType;
        this.roomStatus = roomStatus;
        updateGameManagerIcon();
    }


    /**
     * 更新游戏控制管理按钮状态
     */
    private void updateGameManagerIcon() {
        // The icon is visible only for a nonzero roomType, a user on the host mic and a roomStatus
        // other than 3; every other branch hides it, some after swapping in the share image.
        if (roomType != 0) {
            if (isOnHostMic()) {
                if (roomStatus != 3) {
                    gameManagerView.setImageResource(R.mipmap.ic_room_mic_game_manager);
                    gameManagerView.setVisibility(VISIBLE);
                } else {
                    gameManagerView.setVisibility(GONE);
                }
            } else {
                gameManagerView.setImageResource(R.mipmap.ic_live_room_manager_share);
                gameManagerView.setVisibility(GONE);
            }
        } else {
            if (isOnHostMic()) {
                gameManagerView.setVisibility(GONE);
            } else {
                gameManagerView.setImageResource(R.mipmap.ic_live_room_manager_share);
                gameManagerView.setVisibility(GONE);
            }
        }

    }

}
