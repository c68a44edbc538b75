/*
 * Drives the bottom dialog where a room member applies for a mic seat, sees their place in the
 * queue, or, once on the mic, mutes and hangs up. The constructor ties LiveBus subscriptions to
 * the context's lifecycle, so server replies (apply list, mic-down and mute results) update the
 * views. Clicks send requests through the RoomViewModel given to setViewModel. Three layouts share
 * one set of views: no applications, an application list with the user's rank, and link
 * management. inLinkMode stops list refreshes from replacing the management layout. setViewModel
 * and setSeatInfo should be called before the dialog is used, since the click handlers send
 * seatIndex through roomViewModel.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.Manifest;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.agora.RtcEventHandler;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Only holds the nested dialog builder and has no members of its own.
 */
public class ApplyMicDialogHolder {

    /**
     * A self-typed DialogHelper.DialogBuilder that also handles its own view clicks through
     * onClick.
     */
    public static final class ApplyMicDialog
            extends DialogHelper.DialogBuilder<ApplyMicDialog>
            implements View.OnClickListener {

        /**
         * These two strings also serve as LiveBus keys: onClick passes them as the event key to
         * updateMicMute, and the constructor subscribes to the same keys for the result.
         */
        public static final String USER_OPEN_ACTION = "user_open";
        public static final String USER_CLOSE_ACTION = "user_close";

        private static final String TAG = "ApplyMicDialog";

        /**
         * Passed with the RECORD_AUDIO request that either apply button makes when the permission
         * is missing.
         */
        private static final int REQUEST_CODE_RECORD_AUDIO = 10001;


        private final TextView tvApplyAmount;
        private final CircleImageView ivHeadImg;
        private final TextView tvNickName;
        private final TextView btnApply;
        private final TextView btnHangUp;
        private final RelativeLayout rlMute;
        private final LinearLayout llBottom;
        private final ImageView ivMute;
        private final ProgressBar pbState;
        private final RecyclerView rvApply;
        private final TextView tvApply;
        private final View llNoApply;
        private final RelativeLayout rlHaveApply;
        private final RelativeLayout rlTop;
        private final TextView tvTitle;
        /**
         * Set through setViewModel. Every apply, hang-up, mute, cancel and mic-down request goes
         * through it.
         */
        private RoomViewModel roomViewModel;

        /**
         * Set through setSeatInfo and sent with each seat request this dialog makes.
         */
        private int seatIndex;

        /**
         * Kept only to pass through to requestApplyMic; the dialog never reads it itself.
         */
        private int applyType;

        /**
         * Local mute flag that picks the branch in the mute click. The open path clears it
         * optimistically, and the USER_OPEN reply can set it back.
         */
        private boolean muted = false;

        /**
         * Not final because the APPLY_MIC_LIST observer replaces it with the server's list and
         * hands that same list to the adapter. addApplyItem and removeApplyItem change it in place
         * and only notify the adapter.
         */
        private List<ApplyMicEntity.ListBean> applyList = new ArrayList<>();
        private final ApplyListAdapter applyAdapter;

        /**
         * Set by showMicManagement. While true, refreshApplyState returns at once. It is cleared
         * by setLinkingState(false) and resetApplyState.
         */
        private boolean inLinkMode = false;

        /**
         * Set by the hang-up click just before the dialog is dismissed, so the APPLY_MIC_DOWN
         * reply is still handled once the dialog is hidden.
         */
        private boolean hangUpPending = false;

        public ApplyMicDialog(@NonNull FragmentActivity context) {
            super(context);

            setContentView(R.layout.dialog_live_room_apply_mic);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);

            // The observers below are bound to this owner, so LiveData stops delivering to them
            // once the owner is destroyed.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(getContext());

            if (lifecycleOwner != null) {

                // A failed engine start puts the apply button's label back to the apply-link text.
                LiveBus.getDefault().subscribe((Object) EventKeys.AGORA_START_ERROR, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(@Nullable BaseResponse agoraStartErrorResponse) {
                        if (agoraStartErrorResponse != null) {
                            btnApply.setText(getString(R.string.room_live_apply_link_mic));
                        }
                    }
                });

            }

            LiveBus.getDefault().subscribe(USER_OPEN_ACTION, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {
                    // On code 200, capture volume is raised to 100. A negative engine result means
                    // the change failed, so muted is set back to true and the next tap tries to
                    // open the mic again.
                    if (baseResponse.getCode() == 200) {
                        int re = AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(100);
                        if (re >= 0) {
                            ivMute.setImageResource(R.mipmap.ic_live_room_no_mute);
                        } else {
                            muted = true;
                        }
                    }
                    // Codes 400 and 410 both undo the optimistic unmute from the click. Code 410
                    // also tells the user that the host has closed their mic.
                    if (baseResponse.getCode() == 400 || baseResponse.getCode() == 410) {

                        muted = true;
                    }
                    if (baseResponse.getCode() == 410) {
                        ToastUtils.showShort("主持人给您闭麦啦，先收听吧");
                    }

                }
            });

            LiveBus.getDefault().subscribe(USER_CLOSE_ACTION, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse baseResponse) {


                }
            });

            // Replaces the whole queue with the server's list, gives it to the adapter, then picks
            // the layout from the new size.
            LiveBus.getDefault().subscribe(EventKeys.APPLY_MIC_LIST, ApplyMicEntity.class).observe(lifecycleOwner, new Observer<ApplyMicEntity>() {
                @Override
                public void onChanged(@Nullable ApplyMicEntity entity) {

                    applyList.clear();
                    applyList = entity.getList();
                    applyAdapter.setNewData(applyList);
                    refreshApplyState();
                }
            });

            // Once the user is off the mic, the management layout is dropped and the dialog
            // returns to the apply layout.
            LiveBus.getDefault().subscribe((Object) EventKeys.MIC_DOWN, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
                @Override
                public void onChanged(@Nullable BaseResponse entity) {


                    //管理页面显示当前在麦连麦编辑状态，连麦申请页面回到申请状态
                    setLinkingState(false);

                }
            });


            // Ignored while the dialog is hidden, unless a hang-up from this dialog is still
            // awaiting its reply. Otherwise the client role is switched with false
            // first, and the seat is reported only after the engine confirms the role change.
            LiveBus.getDefault().subscribe(EventKeys.APPLY_MIC_DOWN, P2PMsgBodyEntity.class).observe(lifecycleOwner, new Observer<P2PMsgBodyEntity>() {
                @Override
                public void onChanged(P2PMsgBodyEntity p2PMsgBodyEntity) {

                    // isShowing alone is not enough here, because the hang-up click dismisses the
                    // dialog before the reply arrives. The flag is cleared so that only one reply
                    // passes while the dialog is hidden.
                    if (!isShowing() && !hangUpPending) {

                        return;
                    }
                    hangUpPending = false;
                    if (p2PMsgBodyEntity != null) {

                        LogUtil.error("申请下麦成功");

                        AgoraManager.getInstance().setClientRoleWithCallback(false, new RtcEventHandler() {
                            @Override
                            public void onClientRoleChanged(int i, int i1) {

                                // The spinner shows and hang-up and mute are disabled while the
                                // seat is reported with type 1. Its result comes back under
                                // MIC_DOWN, whose observer above calls setLinkingState(false).
                                setLinkingState(true);
                                roomViewModel.hostDownMic(EventKeys.MIC_DOWN, seatIndex, 1);
                            }

                            @Override
                            public void onCallResult(int state) {
                                // This path reports the seat with type 2 under a separate
                                // MIC_DOWN_CALL_RESULT key.
                                roomViewModel.hostDownMic(EventKeys.MIC_DOWN_CALL_RESULT, seatIndex, 2);
                            }
                        });


                    }
                }
            });


            // The view fields are final, so each is assigned exactly once here. They are found
            // after the subscriptions are registered.
            tvApplyAmount = findViewById(R.id.tv_apply_amount);
            ivHeadImg = findViewById(R.id.iv_head_img);
            tvNickName = findViewById(R.id.tv_nick_name);
            btnApply = findViewById(R.id.btn_apply);
            btnHangUp = findViewById(R.id.btn_hang_up);
            rlMute = findViewById(R.id.rl_mute);
            llBottom = findViewById(R.id.ll_bottom);
            ivMute = findViewById(R.id.iv_mute);
            pbState = findViewById(R.id.pb_state);
            rvApply = findViewById(R.id.rv_apply);
            tvApply = findViewById(R.id.tv_apply);
            llNoApply = findViewById(R.id.ll_no_apply);
            rlHaveApply = findViewById(R.id.rl_have_apply);
            rlTop = findViewById(R.id.rl_top);
            tvTitle = findViewById(R.id.tv_title);


            // A user already on a normal mic gets the management title at once. The rest of the
            // layout only switches when showMicManagement is called.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {


                tvTitle.setText("连麦管理");
            }


            rvApply.setLayoutManager(new LinearLayoutManager(getContext()));
            // Changes to the list items do not resize the RecyclerView itself.
            rvApply.setHasFixedSize(true);

            applyAdapter = new ApplyListAdapter(getContext());
            rvApply.setAdapter(applyAdapter);

            // All four click targets go to onClick, which tells them apart by view id.
            btnHangUp.setOnClickListener(this);
            rlMute.setOnClickListener(this);
            btnApply.setOnClickListener(this);
            tvApply.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_apply) {//申请连麦

                // Fast clicks are dropped. saveApplyMicState(1) runs after both branches,
                // including when only the permission prompt is shown.
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (EasyPermissions.hasPermissions(getContext(), getPermissions())) {
                    sendApplyRequest();
                } else {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", REQUEST_CODE_RECORD_AUDIO, getPermissions());
                }

                AppConfigPrefs.getInstance().saveApplyMicState(1);


            } else if (v.getId() == R.id.btn_hang_up) {//断开连麦

                // The flag must be set before dismissing, or the APPLY_MIC_DOWN observer would
                // ignore the reply once the dialog is hidden.
                hangUpPending = true;
                roomViewModel.hangUpMic(EventKeys.APPLY_MIC_DOWN, seatIndex);

                getDialog().dismiss();

            } else if (v.getId() == R.id.rl_mute) {

                // A second tap within 2000 ms is rejected with a toast and changes nothing.
                if (ClickUtils.isRepeatClick(rlMute, 2000)) {
                    ToastUtils.showShort("点击过于频繁，请稍后再试噢~");
                    return;
                }


                // The unmute path only sends the request. Volume 100 is applied when a code-200
                // reply arrives under USER_OPEN_ACTION.
                if (muted) {


                    muted = false;

                    roomViewModel.updateMicMute(USER_OPEN_ACTION,seatIndex,0);

                } else {

                    // The mute path applies volume 0 locally first. The flag, icon and server
                    // request change only if the engine accepts it (re >= 0).
                    int re = AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(0);
                    if (re >= 0) {
                        muted = true;
                        ivMute.setImageResource(R.mipmap.ic_live_room_mute);

                        roomViewModel.updateMicMute(USER_CLOSE_ACTION,seatIndex,1);
                    }
                }


            } else if (v.getId() == R.id.tv_apply) {

                EventTracker.onEvent("D15");
                // The tag is set by refreshMyRank: 0 means the user is already queued, so this
                // button cancels, and 1 means not queued, so it applies.
                if ((int) tvApply.getTag() == 0) {//取消申请
                    roomViewModel.cancelApply(seatIndex);
                    // Falls back to the builder's own dismiss when no dialog object exists.
                    if (getDialog() == null) {
                        dismiss();
                    } else {
                        getDialog().dismiss();
                    }
                }


                if ((int) tvApply.getTag() == 1) {//申请连麦

                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    if (EasyPermissions.hasPermissions(getContext(), getPermissions())) {
                        sendApplyRequest();
                    } else {
                        EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", REQUEST_CODE_RECORD_AUDIO, getPermissions());
                    }

                    AppConfigPrefs.getInstance().saveApplyMicState(1);


                }

            }
        }


        /**
         * true is the waiting state: a spinner shows and hang-up and mute are disabled against
         * repeat taps. false leaves management entirely. It hides those views, re-enables the
         * controls, clears inLinkMode and unmutes through setMuteState. inLinkMode must be cleared
         * before refreshApplyState, or that call would return early.
         */
        public void setLinkingState(boolean linking) {

            if (linking) {

                pbState.setVisibility(View.VISIBLE);
                btnHangUp.setEnabled(false);
                rlMute.setEnabled(false);

            } else {//隐藏连麦页面
                pbState.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                rlTop.setVisibility(View.GONE);
                tvNickName.setVisibility(View.GONE);
                btnHangUp.setEnabled(true);
                rlMute.setEnabled(true);
                inLinkMode = false;
                setMuteState(false);
                tvTitle.setText("申请连麦");
                refreshApplyState();
            }


        }


        /**
         * An empty list shows the empty layout with the apply button. Otherwise the list layout
         * shows, and refreshMyRank sets the rank text and the apply or cancel button.
         */
        public void refreshApplyState() {
            if (inLinkMode) {
                return;
            }
            if (applyList.size() == 0) {

                llNoApply.setVisibility(View.VISIBLE);
                rlHaveApply.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                btnApply.setVisibility(View.VISIBLE);
                rlTop.setVisibility(View.GONE);
                tvNickName.setVisibility(View.GONE);


            } else {

                llNoApply.setVisibility(View.GONE);
                rlHaveApply.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                btnApply.setVisibility(View.GONE);
                rlTop.setVisibility(View.GONE);
                tvNickName.setVisibility(View.GONE);

                refreshMyRank();

            }

        }


        public void showMicManagement() {

            // Set first so that later list updates cannot switch the layout away from management.
            // The avatar and nickname come from the current user.
            inLinkMode = true;
            llNoApply.setVisibility(View.GONE);
            rlHaveApply.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            btnApply.setVisibility(View.GONE);
            rlTop.setVisibility(View.VISIBLE);
            tvNickName.setVisibility(View.VISIBLE);
            tvTitle.setText("连麦管理");
            ImageLoader.getInstance().loadAvatar(getContext(), AppContext.getCurrentUser().getHeadimage(), ivHeadImg);
            tvNickName.setText(AppContext.getCurrentUser().getNickname());

        }

        /**
         * Computes the current user's one-based queue position and flags each entry as the user's
         * own or not. If the user's uid is at index 2, the rank is 3, the button becomes cancel
         * and the tag is 0. If the uid appears twice, the later position wins. If it is absent,
         * the rank stays 0 and the button offers apply with tag 1.
         */
        private void refreshMyRank() {

            if (applyList.size() == 0) {
                tvApplyAmount.setText("");
            }
            int appindex = 0;
            for (int i = 0; i < applyList.size(); i++) {
                ApplyMicEntity.ListBean listBean = applyList.get(i);
                if (AppContext.getCurrentUser().getUid().equals(listBean.getUid())) {
                    appindex = i + 1;
                    listBean.setMy(true);
                } else listBean.setMy(false);
            }

            if (appindex == 0) {
                tvApply.setText(getString(R.string.room_live_apply_mic));
                tvApply.setBackgroundResource(R.mipmap.room_live_add_game_bg);
                tvApply.setTag(1);
                tvApplyAmount.setText("");
            } else {
                tvApply.setText(getString(R.string.room_live_mic_cancel_apply_2));
                tvApply.setBackgroundResource(R.mipmap.room_live_add_game_bg);
                tvApplyAmount.setText("(当前排名 " + appindex + ")");
                tvApply.setTag(0);
            }
        }


        public void setApplyCallback(ApplyResultCallback applyResultCallback) {

        }

        /**
         * Both values are sent as they are with later requests. Nothing here checks the seat
         * index.
         */
        public void setSeatInfo(int seatIndex, int applyType) {
            this.seatIndex = seatIndex;
            this.applyType = applyType;
        }

        public void setViewModel(AbsViewModel absViewModel) {
            // Throws ClassCastException for any view model that is not a RoomViewModel.
            this.roomViewModel = (RoomViewModel) absViewModel;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * 设置麦克风开关
         *
         * @param muted
         */
        public void setMuteState(boolean muted) {

            LogUtil.errorWithTag(TAG, muted + "");

            LogUtil.errorWithTag("Builder", "setMuteState: 2021/7/1===>" + muted);

            // Muting shows the muted icon and sets volume 0 when an engine exists. Unmuting
            // restores volume 100 only if the host has not muted this user's seat. The icon always
            // shows unmuted.
            this.muted = muted;
            if (muted) {
                ivMute.setImageResource(R.mipmap.ic_live_room_mute);

                if (AgoraManager.getInstance().getEngine() != null) {
                    AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(0);
                }
            } else {

                if (AgoraManager.getInstance().getEngine() != null) {

                    if(!MicStatusManager.getInstance().getHostStatus().isSelfHostMute()){
                        LogUtil.errorWithTag("Builder", "setMuteState: 2021/7/1主持人没有把这麦位静音");
                        AgoraManager.getInstance().getEngine().adjustRecordingSignalVolume(100);
                    }else {
                        LogUtil.errorWithTag("Builder", "setMuteState: 2021/7/1主持人把这麦位静音了");
                    }

                }
                ivMute.setImageResource(R.mipmap.ic_live_room_no_mute);
            }

        }


        /**
         * Appends without checking for the same uid. refreshApplyState then recomputes the rank,
         * unless the dialog is in link mode.
         */
        public void addApplyItem(ApplyMicEntity.ListBean data) {

            applyList.add(data);
            applyAdapter.notifyDataSetChanged();
            refreshApplyState();
        }

        /**
         * Removes every entry with this uid, and uuid must be non-null because equals is called on
         * it. refreshMyRank runs directly so the rank and flags update even in link mode.
         */
        public void removeApplyItem(String uuid) {

            Iterator<ApplyMicEntity.ListBean> iterator = applyList.iterator();
            while (iterator.hasNext()) {

                ApplyMicEntity.ListBean next = iterator.next();
                if (uuid.equals(next.getUid())) {

                    iterator.remove();

                }

            }

            applyAdapter.notifyDataSetChanged();
            refreshMyRank();
            refreshApplyState();

        }


        /**
         * Leaves link mode and empties the queue, so refreshApplyState shows the empty layout.
         */
        public void resetApplyState() {

            inLinkMode = false;
            applyList.clear();
            refreshApplyState();
        }


        /**
         * Both apply buttons check and request this set, which is RECORD_AUDIO only.
         */
        public String[] getPermissions() {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        }


        private void sendApplyRequest() {

            // Without a view model, no request is sent: the dialog is dismissed and the case is
            // logged.
            if (roomViewModel == null) {
                getDialog().dismiss();
                LogUtil.errorWithTag("applyMicHandle", "roomViewModel==null");
                return;
            }

            // The request carries seatIndex and applyType as set by setSeatInfo, under the
            // APPLY_MIC key.
            roomViewModel.requestApplyMic(EventKeys.APPLY_MIC, seatIndex, applyType);

            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }


        public interface ApplyResultCallback {

            void onResult(int applyType, int seatIndex);
        }
    }


}
