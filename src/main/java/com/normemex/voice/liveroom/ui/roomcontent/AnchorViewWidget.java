/*
 * Shows the host's mic seat in a live voice room: avatar, frame, nickname, hot-price, mute and
 * speaking states, plus emoji animations. Most seat data is read from, and partly written back to,
 * the shared host status held by the MicStatusManager singleton. A tap or a HOST_APPLY_MIC event
 * can request the seat through RoomViewModel; the reply comes back on a per-instance LiveBus key,
 * and the observer then either updates seat state on the server or sets the Agora client role.
 * setRoomViewModel must be called before any apply path runs. onAudioVolume feeds speaking state
 * into the ripple animation, which is switched on the UI thread.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.widget.SpeechInputWaveView;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.ILiveRoomHeadViewListener;
import com.normemex.voice.liveroom.ui.headview.LiveRoomHelper;
import com.normemex.voice.liveroom.widget.svga.EmojSVGAView;
import com.normemex.voice.liveroom.widget.svga.GiftPlayCallback;

import io.agora.rtc.IRtcEngineEventHandler;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 麦克风布局
 */

public class AnchorViewWidget extends FrameLayout implements View.OnClickListener, ILiveRoomHeadViewListener {
    public ImageView avatarView;

    private TextView tipText;
    private ImageView muteIcon;
    private ImageView muteTrueIcon;
    private EmojSVGAView emojiSvgaView;
    private TextView moneyText;
    private ImageView borderView;
    private SVGAImageView matchView;
    private SVGAImageView avatarFrameView;
    private RoomInfoEntity roomInfo;
    private SpeechInputWaveView waveView;
    /**
     * True while updateSpeakingState considers the ripple started, so repeated "speaking" volume
     * ticks do not restart it.
     */
    private boolean waveShowing;
    /**
     * Host seat entry last fetched by bindHostOnline or updateRoomInfo; onAudioVolume uses its own
     * local copy instead.
     */
    private OnlineMicEntity hostMic;
    private RoomViewModel roomViewModel;

    /**
     * Request code that tags the RECORD_AUDIO permission prompts issued from onClick and the
     * HOST_APPLY_MIC observer.
     */
    private static final int RECORD_AUDIO_REQUEST_CODE = 10002;
    private final String requestAction;
    /**
     * Stealth flag, set only by setHostInfo; onClick uses it to choose between posting
     * uiEventKey66 and uiEventKey53.
     */
    private int stealth;

    public AnchorViewWidget(Context context) {
        this(context, null);
    }

    public AnchorViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers this instance with the RoomContentManager singleton as its head-view listener,
        // which is the interface that declares onAudioVolume.
        RoomContentManager.getInstance().setHeadViewListener(this);
        initViews();
        // Unique per instance, so only this widget's own requestApplyMic replies arrive on the
        // requestAction observer.
        requestAction = IdGenerator.generateId("action");
        // Must run after requestAction is assigned, because one of the subscriptions listens on
        // that key.
        bindLiveBus();
    }

    /**
     * If the context yields no LifecycleOwner, nothing is subscribed, and mic toggles, apply
     * replies and host apply requests are all ignored by this widget.
     */
    private void bindLiveBus() {
        LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(getContext());
        if (lifecycleOwner != null) {
            LiveBus.getInstance().getEvent(EventKeys.uiEventKey110, Boolean.class).observe(lifecycleOwner, new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    onMicChanged((Boolean) o);
                }

                public void onMicChanged(Boolean isChanged) {
                    LogUtil.error("MicDebug", "onChanged: ---------------44444----------------------");

                    // Only true triggers a request: seat 0 with the private reply key when no host
                    // is on the mic, otherwise -1 with the reply routed to uiEventKey80.
                    if (isChanged) {
                        if (!MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {

                            // Relies on setRoomViewModel or updateRoomInfo having set
                            // roomViewModel and roomInfo; this path has no null check.
                            roomViewModel.requestApplyMic(requestAction, roomInfo.getRid(), 0);
                        } else {
                            roomViewModel.requestApplyMic(EventKeys.uiEventKey80, roomInfo.getRid(), -1);
                        }
                    }
                }
            });

            LiveBus.getInstance().getEvent(requestAction, BaseResponse.class).observe(lifecycleOwner, new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    onApplyResult((BaseResponse) o);
                }

                public void onApplyResult(BaseResponse response) {
                    // Any non-null reply is treated as success; a null reply changes nothing.
                    if (response != null) {
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "主播申请上麦成功");
                        LogUtil.error("申请上麦成功");
                        // A config flag chooses between reporting seat state 1 for the room to the
                        // server and calling AgoraManager.setClientRole(true) locally.
                        if (MainTabHelper.AppConfigPrefs.getInstance().shouldUpdateSeatState()) {
                            roomViewModel.updateSeatState(roomInfo.getRid() + "", 1);
                        } else {
                            AgoraManager.getInstance().setClientRole(true);
                        }
                    }
                }
            });

            LiveBus.getInstance().getEvent(LiveBusKeys.HOST_APPLY_MIC, Boolean.class).observe(lifecycleOwner, new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    onPermissionRequest((Boolean) o);
                }

                public void onPermissionRequest(Boolean isAllowed) {
                    // Acts only when the posted value is true and the current user is the room
                    // owner or host.
                    if (isAllowed && MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                        if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                            roomViewModel.requestApplyMic(requestAction, roomInfo.getRid(), 0);
                        } else {
                            LogUtil.error("MicDebug", "onChanged: ---------------111----------------------");
                            // The context is cast to Activity, so this widget must be created with
                            // an Activity context.
                            EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", RECORD_AUDIO_REQUEST_CODE, getPerList());
                        }
                        // The apply-mic flag is cleared whether the request was sent or a
                        // permission prompt was shown.
                        MainTabHelper.AppConfigPrefs.getInstance().setApplyMicFlag(0);
                    }
                }
            });
        }
    }

    /**
     * Inflates into this FrameLayout; every lookup below assumes the id exists in that layout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_room_host_view_layout, this);
        avatarView = (ImageView) findViewById(R.id.civ_head);
        muteIcon = (ImageView) findViewById(R.id.iv_mute);
        emojiSvgaView = (EmojSVGAView) findViewById(R.id.svga);
        tipText = (TextView) findViewById(R.id.tv_tip);
        moneyText = (TextView) findViewById(R.id.tv_money_num);
        borderView = (ImageView) findViewById(R.id.iv_border);
        avatarFrameView = (SVGAImageView) findViewById(R.id.iv_avatar_frame);
        matchView = (SVGAImageView) findViewById(R.id.svag_match);
        muteTrueIcon = (ImageView) findViewById(R.id.iv_mute_true);
        waveView = (SpeechInputWaveView) findViewById(R.id.speech_water_ripple);
        setOnClickListener(this);
    }

    public void setRoomViewModel(RoomViewModel viewModel) {
        this.roomViewModel = viewModel;
        // roomInfo is captured from the shared host status at this moment; updateRoomInfo replaces
        // it later.
        this.roomInfo = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
    }

    public String[] getPerList() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public void onClick(View v) {
        // A second tap within 1000 ms of the last one on this view is ignored.
        if (ClickUtils.isFastClick(v, 1000)) {
            return;
        }
        // With the seat occupied, a user on no mic posts the host seat entity on uiEventKey40. A
        // user on a mic posts true on uiEventKey66 when stealth is set, or otherwise posts the
        // host id on uiEventKey53.
        if (MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {
            if (!(MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()
                    || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic())) {
                // 自己不在麦上：发送主持人麦位信息
                LiveBus.getInstance().post3(EventKeys.uiEventKey40, MicStatusManager.getInstance().getHostStatus().getHostOnline());
            } else {
                if (RoomUtils.isEnabledFlag(stealth)) {
                    LiveBus.getInstance().post3(EventKeys.uiEventKey66, true);
                } else {
                    LiveBus.getInstance().post3(EventKeys.uiEventKey53, MicStatusManager.getInstance().getHostStatus().getHostId());
                }
            }
        } else {
            // 主持人权限 和 房间管理员 才有上麦逻辑
            if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost() || RoomUtils.isIdentityAdmin()) {
                // Sends the apply request only when the permission is already granted and roomInfo
                // is known; otherwise it prompts. The flag is cleared in both cases, and other
                // users just get a toast.
                if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                    if (roomInfo != null) {
                        LogUtil.debugWithTag("SSSSSSSSSSSSSS", "主播申请上麦");
                        roomViewModel.requestApplyMic(requestAction, roomInfo.getRid(), 0);
                    }
                } else {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", RECORD_AUDIO_REQUEST_CODE, getPerList());
                }
                MainTabHelper.AppConfigPrefs.getInstance().setApplyMicFlag(0);
            } else {
                ToastUtils.showShort("您不是主持人无法上麦");
            }
        }
    }

    /**
     * A null info returns at once and leaves the view unchanged. With isOnMic true, the seat is
     * filled from the message body; with false, it shows the empty "tap to take mic" state and
     * stops the ripple.
     */
    public void setHostInfo(P2RoomMsgBodyEntity info, boolean isOnMic) {
        if (info == null) {
            return;
        }

        // Stored before the branch, so onClick sees the latest stealth value even in the off-mic
        // case.
        stealth = info.getStealth();
        if (isOnMic) {
            avatarView.setVisibility(View.VISIBLE);
            if (RoomUtils.isEnabledFlag(info.getStealth())) {
                avatarView.setImageResource(R.mipmap.icon_head_image_shenmiren);
            } else {
                ImageLoader.getInstance().loadHeadImage(getContext(), info.getHeadimage(), avatarView, 150);

                if (!TextUtils.isEmpty(info.getAvatarframe())) {
                    avatarFrameView.setVisibility(VISIBLE);
                    SvgaLoader.loadMedia(getContext(), info.getAvatarframe(), avatarFrameView, ConvertUtils.dp2px(70), info.getFrame_ratio());
                }
            }
            // Copies the hot-price into the shared host entry so other readers of MicStatusManager
            // see the same values; getHostOnline must not be null here.
            MicStatusManager.getInstance().getHostStatus().getHostOnline().setHotprice(info.getHotprice());
            MicStatusManager.getInstance().getHostStatus().getHostOnline().setHotprice_new(info.getHotprice_new());
            tipText.setText(info.getNickname());
            // Shows hotprice_new when it is non-empty, else the numeric hotprice; for example, an
            // empty hotprice_new and hotprice 120 display "120".
            moneyText.setText(TextUtils.isEmpty(info.getHotprice_new()) ? String.valueOf(info.getHotprice()) : info.getHotprice_new());
            muteIcon.setVisibility(View.GONE);
            borderView.setVisibility(View.GONE);
            applyNobleStyle(tipText, info.getNoble_id(), info.getStealth());
        } else {
            NobleUtils.clearGradient(tipText);
            avatarView.setVisibility(View.GONE);
            avatarFrameView.setVisibility(GONE);
            tipText.setText("点击上麦");
            muteIcon.setVisibility(VISIBLE);
            borderView.setVisibility(VISIBLE);
            muteTrueIcon.setVisibility(View.GONE);
            muteIcon.setBackgroundResource(R.mipmap.ic_live_room_no_mute);
            stopWave(waveView);
            tipText.setTextColor(Color.WHITE);
        }
    }

    public void resetMoney() {
        moneyText.setText("0");
    }

    /**
     * Renders the seat from the shared host entry and, through updateMuteIcon, writes that entry's
     * mute state back into the host status.
     */
    public void bindHostOnline() {
        hostMic = MicStatusManager.getInstance().getHostStatus().getHostOnline();
        avatarView.setVisibility(View.VISIBLE);
        if (RoomUtils.isEnabledFlag(hostMic.getStealth())) {
            avatarView.setImageResource(R.mipmap.icon_head_image_shenmiren);
            avatarFrameView.setVisibility(GONE);
        } else {
            avatarFrameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hostMic.getAvatarframe())) {
                avatarFrameView.setVisibility(VISIBLE);
                SvgaLoader.loadMedia(getContext(), hostMic.getAvatarframe(), avatarFrameView, ConvertUtils.dp2px(70), hostMic.getFrame_ratio());
            }
            ImageLoader.getInstance().loadHeadImage(getContext(), hostMic.getHeadimage(), avatarView, 150);
        }
        tipText.setText(hostMic.getNickname());
        moneyText.setText(TextUtils.isEmpty(hostMic.getHotprice_new()) ? String.valueOf(hostMic.getHotprice()) : hostMic.getHotprice_new());
        muteIcon.setVisibility(View.GONE);
        borderView.setVisibility(View.GONE);
        // Only an isMute value of 1 counts as muted; any other value shows the seat unmuted.
        updateMuteIcon(hostMic.getIsMute() == 1);

        applyNobleStyle(tipText, hostMic.getNoble_id(), hostMic.getStealth());

        //主播匹配
        if (!TextUtils.isEmpty(AppContext.pendingAvatar) && TextUtils.equals(hostMic.getUid(), AppContext.pendingAvatar)) {
            //匹配正确
            matchView.setVisibility(VISIBLE);
            // Plays only when AppContext.pendingAvatar is non-empty and equals the host uid.
            // onFinished clears the marker and hides the view, so the animation plays once;
            // onDetachedFromWindow also clears the marker.
            SvgaLoader.playSvga("alert_match.svga", matchView, false);
            matchView.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {
                }

                @Override
                public void onFinished() {
                    AppContext.pendingAvatar = "";
                    matchView.setVisibility(GONE);
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onPause() {
                }
            });
        } else {
            //匹配错误
            matchView.setVisibility(GONE);
        }
    }

    /**
     * Writes the mute flag to the shared host status before toggling the icon, so
     * updateSpeakingState stops the ripple while muted.
     */
    public void updateMuteIcon(boolean isMute) {
        MicStatusManager.getInstance().getHostStatus().setHostMute(isMute);
        if (isMute) {
            muteTrueIcon.setVisibility(View.VISIBLE);
        } else {
            muteTrueIcon.setVisibility(GONE);
        }
    }

    /**
     * Works only while the host is on the mic; an empty speaker array marks the host as not
     * speaking. The entry with uid 0 is the local user: vad above 0 sets speaking, but only when
     * the local user occupies seat "0". Other entries must match the host uid and count as
     * speaking only above volume 30, so volume 31 gives true and 30 gives false.
     */
    @Override
    public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        OnlineMicEntity hostMic = MicStatusManager.getInstance().getHostStatus().getHostOnline();
        if (MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {
            if (speakers.length > 0) {
                for (int i = 0; i < speakers.length; i++) {
                    IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo = speakers[i];
                    if (audioVolumeInfo.uid == 0) {
                        if (audioVolumeInfo.vad > 0) {
                            if (hostMic != null && hostMic.getMicNum().equals("0") && AppContext.getCurrentUser().getUid().equals(hostMic.getUid())) {
                                hostMic.setSpeak(true);
                            }
                        } else {
                            hostMic.setSpeak(false);
                        }
                        updateSpeakingState(hostMic);
                    } else {
                        // The Agora uid is compared as decimal text, so uid 123 matches a host uid
                        // of "123".
                        if (hostMic.getUid().equals("" + audioVolumeInfo.uid)) {
                            hostMic.setSpeak(audioVolumeInfo.volume > 30);
                            updateSpeakingState(hostMic);
                        }
                    }
                }
            } else {
                hostMic.setSpeak(false);
                updateSpeakingState(hostMic);
            }
        }
    }

    /**
     * Posts the view work through runOnUiThread, so it can be called from onAudioVolume on any
     * thread; a null entry or one with an empty uid is ignored.
     */
    private void updateSpeakingState(final OnlineMicEntity onlineMicEntity) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onlineMicEntity == null || TextUtils.isEmpty(onlineMicEntity.getUid())) {
                    return;
                }
                // Starts the ripple only on the change to speaking while not muted; waveShowing
                // blocks repeated starts while speaking continues.
                if (onlineMicEntity.isSpeak() && !waveShowing && !MicStatusManager.getInstance().getHostStatus().isHostMute()) {
                    if (!waveView.isRunning()) {
                        startWave(waveView, onlineMicEntity.getSex());
                    }
                    waveShowing = true;
                } else if (!onlineMicEntity.isSpeak() || MicStatusManager.getInstance().getHostStatus().isHostMute()) {
                    // Stopping wins whenever the host is not speaking or is muted; a speaking,
                    // unmuted host with waveShowing already true leaves the ripple as it is.
                    stopWave(waveView);
                    waveShowing = false;
                }
            }
        });
    }

    public void startWave(SpeechInputWaveView waveView, int sex) {
        waveView.setColor(Color.parseColor("#ffffff"));
        waveView.setVisibility(View.VISIBLE);
        waveView.start();
    }

    public void stopWave(SpeechInputWaveView waveView) {
        // INVISIBLE rather than GONE keeps the ripple's layout space.
        waveView.setVisibility(INVISIBLE);
        waveView.stop();
    }

    /**
     * Installs the callback before starting playback from the source URL. On start, a type 1 emoji
     * with id 12, 2 or 31 gets its result image as background from LiveRoomHelper. Every type 1
     * emoji posts a result entity on liveEventKey61 and clears the background after 1000 ms; other
     * types clear it immediately.
     */
    public void playEmoji(final SpeakMsgBodyEntity speakMsg) {
        emojiSvgaView.setSvgaPlayCallback(new GiftPlayCallback() {
            @Override
            public void onStart() {
                if (speakMsg.emoj.getType() == 1) {
                    if (speakMsg.emoj.getId() == 12) {
                        emojiSvgaView.setBackgroundResource(LiveRoomHelper.getDiceResult(getContext(), speakMsg.emoj.getResult()));
                    }
                    if (speakMsg.emoj.getId() == 2) {
                        emojiSvgaView.setBackgroundResource(LiveRoomHelper.getCaiquanResult(getContext(), speakMsg.emoj.getResult()));
                    }
                    if (speakMsg.emoj.getId() == 31) {
                        emojiSvgaView.setBackgroundResource(LiveRoomHelper.getBallResult(getContext(), speakMsg.emoj.getResult()));
                    }
                    OnlineMicEntity entity = new OnlineMicEntity();
                    entity.setUid(speakMsg.sender.getUid());
                    entity.setResult(speakMsg.emoj.getResult());
                    entity.setType(speakMsg.emoj.getType());
                    // The entity carries only the sender uid, result and type for the
                    // liveEventKey61 listeners.
                    LiveBus.getInstance().post2(EventKeys.liveEventKey61, entity);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiSvgaView.setBackgroundResource(0);
                        }
                    }, 1000);
                } else {
                    emojiSvgaView.setBackgroundResource(0);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        emojiSvgaView.playFromUrl(speakMsg.emoj.getSource_url());
    }

    /**
     * Replaces roomInfo and, while the host is on the mic, re-renders the seat from the shared
     * host entry. Unlike bindHostOnline, it only reads the mute flag and does not write it back.
     */
    public void updateRoomInfo(RoomInfoEntity info) {
        this.roomInfo = info;
        if (MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {
            hostMic = MicStatusManager.getInstance().getHostStatus().getHostOnline();
            avatarView.setVisibility(View.VISIBLE);
            if (RoomUtils.isEnabledFlag(hostMic.getStealth())) {
                avatarView.setImageResource(R.mipmap.icon_head_image_shenmiren);
                avatarFrameView.setVisibility(GONE);
            } else {
                ImageLoader.getInstance().loadHeadImage(getContext(), hostMic.getHeadimage(), avatarView, 150);
                if (!TextUtils.isEmpty(hostMic.getAvatarframe())) {
                    avatarFrameView.setVisibility(VISIBLE);
                    SvgaLoader.loadMedia(getContext(), hostMic.getAvatarframe(), avatarFrameView, ConvertUtils.dp2px(70), hostMic.getFrame_ratio());
                }
            }
            tipText.setText(hostMic.getNickname());
            moneyText.setText(TextUtils.isEmpty(hostMic.getHotprice_new()) ? String.valueOf(hostMic.getHotprice()) : hostMic.getHotprice_new());
            muteIcon.setVisibility(View.GONE);
            borderView.setVisibility(View.GONE);
            if (MicStatusManager.getInstance().getHostStatus().isHostMute()) {
                muteTrueIcon.setVisibility(View.VISIBLE);
            } else {
                muteTrueIcon.setVisibility(GONE);
            }
            applyNobleStyle(tipText, hostMic.getNoble_id(), hostMic.getStealth());
        } else {
            setHostInfo(null, false);
        }
    }

    /**
     * Leaves the text untouched when stealth is non-zero or the noble id is below 6. For example,
     * noble 9 with stealth 0 gets the gold gradient, and noble 7 with stealth 1 keeps its current
     * color.
     */
    public void applyNobleStyle(TextView textView, int nobleId, int stealth) {
        if (stealth != 0 || nobleId < 6) {
            return;
        }

        // Ids 6 and 7 get a solid color resource from NobleUtils; any id of 8 or higher gets the
        // gold gradient.
        if (nobleId == 6 || nobleId == 7) {
            int colorRes = NobleUtils.getNobleNameColor(nobleId);
            textView.setTextColor(getContext().getResources().getColor(colorRes));
        } else {
            NobleUtils.applyGoldGradient(textView);
        }

    }

    /**
     * 清除麦位的数据
     */
    public void leaveMic() {
        // Sets the Agora role with false and marks the host off the mic, then resets the seat
        // views in the same way as setHostInfo's off-mic branch.
        AgoraManager.getInstance().setClientRole(false);
        MicStatusManager.getInstance().getHostStatus().setHostOnMic(false);
        NobleUtils.clearGradient(tipText);
        avatarView.setVisibility(View.GONE);
        avatarFrameView.setVisibility(GONE);
        tipText.setText("点击上麦");
        muteIcon.setVisibility(VISIBLE);
        borderView.setVisibility(VISIBLE);
        muteTrueIcon.setVisibility(View.GONE);
        muteIcon.setBackgroundResource(R.mipmap.ic_live_room_no_mute);
        stopWave(waveView);
        tipText.setTextColor(Color.WHITE);
    }

    /**
     * 重置麦位显示
     */
    public void resetMicState() {
        // Same reset as leaveMic but leaves the Agora client role unchanged.
        MicStatusManager.getInstance().getHostStatus().setHostOnMic(false);
        NobleUtils.clearGradient(tipText);
        avatarView.setVisibility(View.GONE);
        avatarFrameView.setVisibility(GONE);
        tipText.setText("点击上麦");
        muteIcon.setVisibility(VISIBLE);
        borderView.setVisibility(VISIBLE);
        muteTrueIcon.setVisibility(View.GONE);
        muteIcon.setBackgroundResource(R.mipmap.ic_live_room_no_mute);
        stopWave(waveView);
        tipText.setTextColor(Color.WHITE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //清空匹配标记
        AppContext.pendingAvatar = "";
    }
}
