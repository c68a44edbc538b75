/*
 * Builds a centered menu for one mic seat that can pull a user onto the seat, lock or unlock it,
 * lock or unlock all seats at once, and mute or unmute it. The caller feeds state in through
 * updateRoomInfo, setLockStatus, setMuteStatus and updateOneKeyState, and the last three also set
 * the button labels. onClick turns that stored state into a bus post or view model call and then
 * dismisses. roomInfo and the matching status must be set before a button is tapped, since onClick
 * reads them directly.
 */
package com.normemex.voice.liveroom.ui.micmanager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.MicMuteStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.callback.RoomInfoView;
import com.normemex.voice.liveroom.ui.RoomViewModel;

import java.util.List;

public class HostManagerDialogs {
    public static final class HostManagerDialog extends DialogHelper.DialogBuilder<HostManagerDialog> implements View.OnClickListener
            , RoomInfoView {
        private TextView baoMaiText;
        private TextView upLockText;
        private TextView oneKeyText;
        private TextView cancelText;
        private TextView closeMicText;
        /**
         * Supplies the seat number for the invite and lock buttons and the current lock state for
         * the lock toggle.
         */
        private MicLockStatusEntity lockStatus;
        /**
         * Seat and mute flag for the close-mic button, set separately from lockStatus.
         */
        private MicMuteStatusEntity muteStatus;
        private RoomViewModel viewModel;
        private RoomInfoEntity roomInfo;
        /**
         * True when at least one seat is empty and unlocked, so the one-key button locks; false
         * makes it unlock.
         */
        private boolean oneKeyLock;

        public HostManagerDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_host_manager);
            setGravity(Gravity.CENTER);
            bindViews();
        }

        private void bindViews() {
            baoMaiText = (TextView) findViewById(R.id.tv_bao_mai);
            upLockText = (TextView) findViewById(R.id.tv_up_lock);
            oneKeyText = (TextView) findViewById(R.id.tv_onekey);
            cancelText = (TextView) findViewById(R.id.tv_cancel);
            closeMicText = (TextView) findViewById(R.id.tv_close_mic);

            baoMaiText.setOnClickListener(this);
            upLockText.setOnClickListener(this);
            oneKeyText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            closeMicText.setOnClickListener(this);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void updateRoomInfo(RoomInfoEntity roomInfo, boolean haveNetwork) {
            this.roomInfo = roomInfo;
        }

        @Override
        public void refresh() {

        }

        @Override
        public void resetRoomType(int roomType) {

        }


        public void reset() {

        }

        @Override
        public void setViewModel(AbsViewModel viewModel) {
            this.viewModel = (RoomViewModel) viewModel;
        }


        public void setLockStatus(MicLockStatusEntity lockStatus) {
            this.lockStatus = lockStatus;
            // lock_status 0 means unlocked, so the button offers to lock; any other value offers
            // to unlock.
            if (lockStatus.getLock_status() == 0) {
                upLockText.setText("上锁");
            } else {
                upLockText.setText("解锁");
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_bao_mai) {
                EventTracker.trackEvent("D26");
                // Does not call the view model; the seat number is posted on LiveBus under
                // uiEventKey148 for whatever observes that key.
                LiveBus.getInstance().post2(EventKeys.uiEventKey148, lockStatus.getMicNum());
                getDialog().dismiss();
                // Each action clears oneKeyLock, so the one-key button unlocks unless
                // updateOneKeyState runs again before the next tap.
                oneKeyLock = false;
            } else if (v.getId() == R.id.tv_up_lock) {
                // Unlocked (0) sends 1 and any other status sends 2; e.g. lock_status 1 sends 2.
                viewModel.setMicLockStatus(roomInfo.getRid(), lockStatus.getMicNum(), lockStatus.getLock_status() == 0 ? 1 : 2);
                getDialog().dismiss();
                oneKeyLock = false;
            } else if (v.getId() == R.id.tv_onekey) {
                // oneKeyLock (the button reads "一键上锁") locks all empty seats, otherwise all
                // seats are unlocked.
                if (oneKeyLock) {
                    viewModel.lockAllMic(roomInfo.getRid());
                } else {
                    viewModel.unlockAllMic(roomInfo.getRid());
                }
                getDialog().dismiss();
                oneKeyLock = false;
            } else if (v.getId() == R.id.tv_cancel) {
                getDialog().dismiss();
            } else if (v.getId() == R.id.tv_close_mic) {
                // isAnchorMute 0 sends 1 and any other value sends 0, unlike the lock toggle's 1/2
                // pair.
                viewModel.setMicMuteState(roomInfo.getRid(), muteStatus.getMicNum(), muteStatus.getIsAnchorMute() == 0 ? 1 : 0);
                getDialog().dismiss();
            }
        }

        public void setMuteStatus(MicMuteStatusEntity micMuteStatusEntity) {
            this.muteStatus = micMuteStatusEntity;
            if (muteStatus.getIsAnchorMute() == 0) {
                closeMicText.setText("闭麦");
            } else {
                closeMicText.setText("开麦");
            }
        }

        public void updateOneKeyState(List<OnlineMicEntity> list) {
            // Recomputes the flag from the list on every call; a null entity counts as an empty
            // seat.
            oneKeyLock = false;
            // Example: seats [locked empty, occupied, null] give true because of the null; [locked
            // empty, occupied] or an empty list give false. The list itself must not be null.
            for (int i = 0; i < list.size(); i++) {
                OnlineMicEntity entity = list.get(i);
                // an empty seat (no entity or no user) that is not locked
                if (entity == null || (TextUtils.isEmpty(entity.getUid()) && !entity.isLock())) {
                    oneKeyLock = true;
                }
            }
            if (oneKeyLock) {
                oneKeyText.setText("一键上锁");
            } else {
                oneKeyText.setText("一键解锁");
            }

        }

    }

}
