/*
 * Builds a bottom dialog for setting up a PK. The user switches between same-room and cross-room
 * modes and picks a duration from three options. In cross-room mode the user types a target room,
 * which is looked up before an invite is sent. All clicks go through one onClick dispatcher:
 * cross-room actions call RoomViewModel directly, while same-room submissions go to the
 * PkSettingListener. Results come back through three LiveBus events, which fill the input, start a
 * 15-second invite countdown or a 60-second end-request countdown, and dismiss the dialog.
 * setViewModel must run before any lookup or click reaches roomViewModel, and setStatus sets the
 * button and time labels.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.RoomNameEntity;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.SendInviteEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;

public class PkManagerDialog extends DialogFragment {

    /**
     * Holds the dialog's views and state. gameId and pkStatus decide both what the buttons show
     * and what the main button does, so the paths here that change them also re-run
     * updateTimeOptions, updateGameSelection or refreshPkButton to keep the views in step.
     */
    public static class PkSettingBuilder extends DialogHelper.DialogBuilder<PkSettingBuilder> implements View.OnClickListener {
        private ImageButton closeButton;
        private TextView pk1Button, pk2Button, selectTimeView;
        private TextView timeTenView, timeTwentyView, timeThirtyView, pkButton;
        private EditText roomInput;
        private View bgView;
        private View rootView, pk1Indicator, pk2Indicator;
        private int roomId;
        /**
         * Text from the last room lookup, shown in the input; the part before the first "-" is
         * parsed as the target room id when an invite is sent.
         */
        private String lastInput;
        private Group timeGroup, pkGroup;
        private PkSettingListener listener;
        /**
         * Each timer is null while no countdown runs; the cancel methods rely on this to skip work
         * and to re-enable the button only after a real cancel.
         */
        private RxTimer inviteTimer, requestTimer;
        private int gameId;
        private RoomViewModel roomViewModel;
        /**
         * True once a lookup result has filled the input, so the PK button sends the invite
         * instead of looking the room up again; cleared when the soft keyboard opens or an invite
         * is confirmed.
         */
        private boolean nicknameMode = false;
        /**
         * Set when the PK button started the lookup, so the lookup result sends the invite
         * straight away; a lookup from the keyboard action alone leaves it false and only fills
         * the input.
         */
        private boolean queryPending = false;
        private int pkStatus;
        private boolean crossRoomOnly;
        /**
         * Minutes sent with the invite or to the listener; updateTimeOptions resets it to 60 in
         * cross-room mode or 30 otherwise, and the three option views overwrite it.
         */
        private int timeMinutes;

        /**
         * Inflates the layout and wires each clickable view to this builder's onClick; starts with
         * the first tab highlighted and both the time list and the cross-room group hidden.
         */
        public PkSettingBuilder(FragmentActivity activity) {
            super(activity);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.dialog_new_pk_setting);
            closeButton = (ImageButton) findViewById(R.id.ib_close);
            closeButton.setOnClickListener(this);
            pk1Button = (TextView) findViewById(R.id.tv_pk1);
            pk1Button.setOnClickListener(this);
            pk1Indicator = findViewById(R.id.view1);
            pk2Button = (TextView) findViewById(R.id.tv_pk2);
            pk2Button.setOnClickListener(this);
            pk2Indicator = findViewById(R.id.view2);
            roomInput = (EditText) findViewById(R.id.et_input_chat_msg);
            bgView = findViewById(R.id.view_bg);
            pkButton = (TextView) findViewById(R.id.tv_pk_btn);
            pkButton.setOnClickListener(this);
            rootView = findViewById(R.id.root_view);
            pkGroup = (Group) findViewById(R.id.group_pk);
            rootView.setOnClickListener(this);
            selectTimeView = (TextView) findViewById(R.id.tv_select_time);
            selectTimeView.setOnClickListener(this);
            timeTenView = (TextView) findViewById(R.id.tv_time_ten);
            timeTenView.setOnClickListener(this);
            timeTwentyView = (TextView) findViewById(R.id.tv_time_twenty);
            timeTwentyView.setOnClickListener(this);
            timeThirtyView = (TextView) findViewById(R.id.tv_time_thirty);
            timeThirtyView.setOnClickListener(this);
            timeGroup = (Group) findViewById(R.id.group_time);
            timeGroup.setVisibility(View.GONE);
            pkGroup.setVisibility(View.GONE);
            pk2Indicator.setVisibility(View.INVISIBLE);
            pk1Indicator.setVisibility(View.VISIBLE);
            pk1Button.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
            pk2Button.setTextColor(getResources().getColor(R.color.color_666666));
            ViewBackgroundUtils.setRoundBackground(bgView, getResources().getColor(R.color.color_F7F7F7), ConvertUtils.dp2px(16.0F));
            ViewBackgroundUtils.setRoundBackground((View) pkButton, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(21.0F));
            roomInput.setOnEditorActionListener(this::onEditorAction);

            // Whenever the soft keyboard opens, clears the input and drops any resolved nickname,
            // so the next cross-room PK click does a fresh lookup rather than reusing the old
            // target.
            KeyboardUtils.registerSoftInputChangedListener(activity, new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    if (height > 0) {
                        roomInput.setText("");
                        roomInput.setTextColor(getResources().getColor(R.color.color_333333));
                        lastInput = "";
                        nicknameMode = false;
                        queryPending = false;
                    }
                }
            });

            // Observers are attached only when the activity yields a lifecycle owner; without one,
            // lookup, invite and end-request results never reach this dialog.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            if (lifecycleOwner != null) {
                // Room lookup result: an empty nickname is ignored. Otherwise the input shows the
                // nickname in grey, the keyboard is hidden, and if the PK button started the
                // lookup, the invite is sent at once with the id parsed from that nickname.
                LiveBus.getInstance().getEvent(EventKeys.uiEventKey200, RoomNameEntity.class).observe(lifecycleOwner, new Observer() {
                    @Override
                    public void onChanged(Object data) {
                        handleNickname((RoomNameEntity) data);
                    }

                    public void handleNickname(RoomNameEntity entity) {
                        if (!TextUtils.isEmpty(entity.getNickname())) {
                            roomInput.setText(entity.getNickname());
                            roomInput.setTextColor(getResources().getColor(R.color.hall_home_bdbdbd));
                            lastInput = entity.getNickname();
                            nicknameMode = true;
                            KeyboardUtil.hideKeyboard(roomInput);
                            if (queryPending) {
                                roomViewModel.sendSystemInvite(roomId, Integer.parseInt(extractRoomId(lastInput)), timeMinutes);
                            }
                        }
                    }
                });

                // Invite acknowledged: clears both lookup flags and starts the invite countdown,
                // which also dismisses the dialog.
                LiveBus.getInstance().getEvent(EventKeys.uiEventKey201, SendInviteEntity.class).observe(lifecycleOwner, new Observer() {
                    @Override
                    public void onChanged(Object data) {
                        handleInvite((SendInviteEntity) data);
                    }

                    public void handleInvite(SendInviteEntity entity) {
                        nicknameMode = false;
                        queryPending = false;
                        startInviteCountdown();
                    }
                });

                // Any response on this key greys out the PK button and restarts the end-request
                // countdown; cancelling first keeps a single requestTimer running.
                LiveBus.getInstance().getEvent(EventKeys.uiEventKey203, BaseResponse.class).observe(lifecycleOwner, new Observer() {
                    @Override
                    public void onChanged(Object data) {
                        handleResponse((BaseResponse) data);
                    }

                    public void handleResponse(BaseResponse response) {
                        ViewBackgroundUtils.setRoundBackground((View) pkButton, getResources().getColor(R.color.color_E6E6E6), ConvertUtils.dp2px(21.0F));
                        pkButton.setTextColor(getResources().getColor(R.color.hall_home_bdbdbd));
                        cancelRequestTimer();
                        startRequestCountdown();
                    }
                });
            }
        }

        /**
         * The keyboard done action only triggers the room lookup and leaves queryPending
         * unchanged, so no invite follows unless a PK click had already set it; matched actions
         * are consumed by returning true.
         */
        private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.KEYCODE_ENTER)) {
                if (!TextUtils.isEmpty(roomInput.getText().toString())) {
                    roomViewModel.loadRoomName(roomInput.getText().toString());
                } else {
                    ToastUtils.showShort("请输入正确房间号");
                }
                return true;
            }
            return false;
        }

        public PkSettingBuilder setListener(PkSettingListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Own room id, passed first in both invites and end requests.
         */
        public PkSettingBuilder setRoomId(int roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * Must be called before setStatus, which reads it.
         */
        public PkSettingBuilder setCrossRoomOnly(boolean crossRoom) {
            this.crossRoomOnly = crossRoom;
            return this;
        }

        /**
         * Applies the current status. With crossRoomOnly set, gameId becomes 3 whatever the
         * argument, and status 0 cancels any end-request countdown. The calls below run in order
         * because updateTimeOptions writes the label that refreshPkButton compares.
         */
        public PkSettingBuilder setStatus(int status, int gameId) {
            this.pkStatus = status;
            this.gameId = gameId;
            LogUtil.errorWithTag("Builder", "setStatus: 2021/5/8===========>" + pkStatus);
            LogUtil.errorWithTag("Builder", "mGameId: 2021/5/8===========>" + this.gameId);
            if (crossRoomOnly) {
                this.gameId = 3;
            }
            if (pkStatus == 0) {
                cancelRequestTimer();
            }
            updateTimeOptions(this.gameId);
            refreshPkButton();
            updateGameSelection(this.gameId);
            return this;
        }

        /**
         * Rewrites the selected and option labels for the mode and resets timeMinutes, discarding
         * an earlier pick; e.g. gameId 3 gives options 30/60/90 with 60 selected, and any other
         * value gives 10/20/30 with 30 selected.
         */
        private void updateTimeOptions(int gameId) {
            if (gameId == 3) {
                selectTimeView.setText("60分钟");
                timeTenView.setText("30分钟");
                timeTwentyView.setText("60分钟");
                timeThirtyView.setText("90分钟");
                timeMinutes = 60;
            } else {
                selectTimeView.setText("30分钟");
                timeTenView.setText("10分钟");
                timeTwentyView.setText("20分钟");
                timeThirtyView.setText("30分钟");
                timeMinutes = 30;
            }
        }

        /**
         * The cast requires a RoomViewModel; this must be set before any lookup, invite or end
         * request.
         */
        public PkSettingBuilder setViewModel(AbsViewModel viewModel) {
            this.roomViewModel = (RoomViewModel) viewModel;
            return this;
        }

        /**
         * Chooses the option to highlight by comparing the selected label text in the order
         * written, so these strings must match the ones set in updateTimeOptions and onClick.
         */
        private void refreshPkButton() {
            if (TextUtils.equals(selectTimeView.getText(), "30分钟") || TextUtils.equals(selectTimeView.getText(), "10分钟")) {
                timeTenView.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
                timeTwentyView.setTextColor(getResources().getColor(R.color.room_color_999999));
                timeThirtyView.setTextColor(getResources().getColor(R.color.room_color_999999));
            } else if (TextUtils.equals(selectTimeView.getText(), "60分钟") || TextUtils.equals(selectTimeView.getText(), "20分钟")) {
                timeTenView.setTextColor(getResources().getColor(R.color.room_color_999999));
                timeTwentyView.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
                timeThirtyView.setTextColor(getResources().getColor(R.color.room_color_999999));
            } else if (TextUtils.equals(selectTimeView.getText(), "90分钟") || TextUtils.equals(selectTimeView.getText(), "30分钟")) {
                timeTenView.setTextColor(getResources().getColor(R.color.room_color_999999));
                timeTwentyView.setTextColor(getResources().getColor(R.color.room_color_999999));
                timeThirtyView.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
            }

            // With status 0 the button is coloured as active and the input is editable. With any
            // other status, same-room mode only changes the label, while cross-room mode locks the
            // input, stops the invite countdown and shows the end-request label.
            if (pkStatus == 0) {
                pkButton.setTextColor(getResources().getColor(R.color.white));
                ViewBackgroundUtils.setRoundBackground((View) pkButton, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(21.0F));
                if (gameId == 2 || gameId == 0) {
                    pkButton.setText("开启游戏");
                } else {
                    pkButton.setText("发起约战");
                }
                roomInput.setFocusable(true);
                roomInput.setFocusableInTouchMode(true);
            } else {
                if (gameId == 2 || gameId == 0) {
                    pkButton.setText("关闭游戏");
                } else {
                    roomInput.setFocusable(false);
                    cancelInviteTimer();
                    pkButton.setTextColor(getResources().getColor(R.color.white));
                    ViewBackgroundUtils.setRoundBackground((View) pkButton, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(21.0F));
                    pkButton.setText("请求结束");
                }
            }
        }

        // 2 or 0: same-room PK; 3: cross-room PK
        public void updateGameSelection(int gameId) {
            // Stores the mode and toggles the cross-room group, tab indicators and tab colours;
            // values other than 0, 2 and 3 change only gameId.
            this.gameId = gameId;
            if (gameId == 2 || gameId == 0) {
                pkGroup.setVisibility(View.GONE);
                pk2Indicator.setVisibility(View.INVISIBLE);
                pk1Indicator.setVisibility(View.VISIBLE);
                pk1Button.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
                pk2Button.setTextColor(getResources().getColor(R.color.color_666666));
            } else if (gameId == 3) {
                pkGroup.setVisibility(View.VISIBLE);
                pk1Indicator.setVisibility(View.INVISIBLE);
                pk2Indicator.setVisibility(View.VISIBLE);
                pk1Button.setTextColor(getResources().getColor(R.color.color_666666));
                pk2Button.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
            }
        }

        /**
         * Stops the invite countdown and restores the invite label and a clickable button, for
         * callers outside the dialog.
         */
        public void resetPkButton() {
            cancelInviteTimer();
            if (pkButton != null) {
                pkButton.setText("发起约战");
                pkButton.setClickable(true);
            }
        }

        /**
         * Nulls the timer after cancelling, so a second call does nothing and the button is
         * re-enabled only when a countdown was running.
         */
        public void cancelInviteTimer() {
            if (inviteTimer != null) {
                inviteTimer.cancel();
                inviteTimer = null;
                pkButton.setClickable(true);
            }
        }

        public void cancelRequestTimer() {
            if (requestTimer != null) {
                requestTimer.cancel();
                requestTimer = null;
                pkButton.setClickable(true);
            }
        }

        /**
         * Counts 15 ticks and dismisses the dialog at once, so the ticks keep updating the button
         * after it closes. Each tick forces cross-room mode, which resets timeMinutes to 60, and
         * shows the seconds on a grey, unclickable button; the tick that receives 1 restores the
         * normal button.
         */
        public void startInviteCountdown() {
            inviteTimer = new RxTimer();
            inviteTimer.startCountdown(15L, new RxTimer.TimerCallback() {
                @Override
                public void action(long number) {
                    gameId = 3;
                    updateTimeOptions(gameId);
                    updateGameSelection(gameId);
                    pkButton.setText("发起约战(" + number + "s)");
                    pkButton.setClickable(false);
                    ViewBackgroundUtils.setRoundBackground((View) pkButton, getResources().getColor(R.color.color_E6E6E6), ConvertUtils.dp2px(21.0F));
                    pkButton.setTextColor(getResources().getColor(R.color.hall_home_bdbdbd));
                    if (number == 1) {
                        refreshPkButton();
                        pkButton.setClickable(true);
                    }
                }
            });
            getDialog().dismiss();
        }

        /**
         * Same pattern over 60 ticks, but a tick changes the button only while pkStatus is
         * nonzero; at the tick that receives 1 the end-request label and colour come back and the
         * button is clickable again.
         */
        public void startRequestCountdown() {
            requestTimer = new RxTimer();
            requestTimer.startCountdown(60L, new RxTimer.TimerCallback() {
                @Override
                public void action(long number) {
                    if (pkStatus != 0) {
                        pkButton.setClickable(false);
                        ViewBackgroundUtils.setRoundBackground((View) pkButton, getResources().getColor(R.color.color_E6E6E6), ConvertUtils.dp2px(21.0F));
                        pkButton.setTextColor(getResources().getColor(R.color.hall_home_bdbdbd));
                        pkButton.setText("请求结束(" + number + "s)");
                        if (number == 1) {
                            pkButton.setText("请求结束");
                            pkButton.setTextColor(getResources().getColor(R.color.white));
                            ViewBackgroundUtils.setRoundBackground((View) pkButton, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(21.0F));
                            pkButton.setClickable(true);
                        }
                    }
                }
            });
            getDialog().dismiss();
        }

        /**
         * Single dispatcher for every wired view, keyed on the view id.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_select_time) {
                // With status 1 or 3 and gameId 3 or 2, the time list stays shut and a toast names
                // the running PK; gameId 0 falls through and the list toggles.
                if (pkStatus == 1 || pkStatus == 3) {
                    if (gameId == 3) {
                        ToastUtils.showShort("正在厅战中");
                        return;
                    }
                    if (gameId == 2) {
                        ToastUtils.showShort("正在团战中");
                        return;
                    }
                }
                if (timeGroup.getVisibility() == View.VISIBLE) {
                    timeGroup.setVisibility(View.GONE);
                } else {
                    timeGroup.setVisibility(View.VISIBLE);
                }
                refreshPkButton();
            } else if (view.getId() == R.id.tv_time_ten) {
                timeGroup.setVisibility(View.GONE);
                if (gameId == 3) {
                    selectTimeView.setText("30分钟");
                    timeMinutes = 30;
                } else {
                    selectTimeView.setText("10分钟");
                    timeMinutes = 10;
                }
                AppConfigPrefs.getInstance().saveTimeMinutes(timeMinutes);
            } else if (view.getId() == R.id.tv_time_twenty) {
                timeGroup.setVisibility(View.GONE);
                if (gameId == 3) {
                    selectTimeView.setText("60分钟");
                    timeMinutes = 60;
                } else {
                    selectTimeView.setText("20分钟");
                    timeMinutes = 20;
                }
                AppConfigPrefs.getInstance().saveTimeMinutes(timeMinutes);
            } else if (view.getId() == R.id.tv_time_thirty) {
                timeGroup.setVisibility(View.GONE);
                if (gameId == 3) {
                    selectTimeView.setText("90分钟");
                    timeMinutes = 90;
                } else {
                    selectTimeView.setText("30分钟");
                    timeMinutes = 30;
                }
                AppConfigPrefs.getInstance().saveTimeMinutes(timeMinutes);
            } else if (view.getId() == R.id.root_view) {
                timeGroup.setVisibility(View.GONE);
            } else if (view.getId() == R.id.tv_pk1) {
                if (pkStatus == 1 || pkStatus == 3) {
                    if (gameId == 3) {
                        ToastUtils.showShort("跨房间pk中不可切换");
                    }
                    return;
                }
                updateTimeOptions(2);
                updateGameSelection(2);
                refreshPkButton();
            } else if (view.getId() == R.id.tv_pk2) {
                if (pkStatus == 1 || pkStatus == 3) {
                    if (gameId == 2) {
                        ToastUtils.showShort("同房间pk中不可切换");
                    }
                    return;
                }
                updateTimeOptions(3);
                updateGameSelection(3);
                refreshPkButton();
            } else if (view.getId() == R.id.ib_close) {
                LogUtil.errorWithTag("Builder", "onClick: 2021/5/11zzzzzzzzzzzzzz");
                getDialog().dismiss();
            } else if (view.getId() == R.id.tv_pk_btn) {
                if (gameId == 3) {
                    if (pkStatus == 0) {
                        if (!nicknameMode) {
                            if (!TextUtils.isEmpty(roomInput.getText().toString())) {
                                queryPending = true;
                                roomViewModel.loadRoomName(roomInput.getText().toString());
                            } else {
                                ToastUtils.showShort("请输入正确的房间号");
                            }
                        } else {
                            if (!TextUtils.isEmpty(lastInput)) {
                                if (!TextUtils.isEmpty(extractRoomId(lastInput))) {
                                    roomViewModel.sendSystemInvite(roomId, Integer.parseInt(extractRoomId(lastInput)), timeMinutes);
                                } else {
                                    ToastUtils.showShort("请输入正确的房间号");
                                }
                            } else {
                                ToastUtils.showShort("请输入要约战的房间号");
                            }
                        }
                    } else {
                        roomViewModel.endTeamWarGame(roomId);
                    }
                } else {
                    if (listener != null) {
                        listener.onSubmit(getDialog(), pkStatus, timeMinutes, roomInput.getText().toString(), gameId);
                    }
                }
            }
        }

        /**
         * Returns the text before the first "-", e.g. "1024-abc" gives "1024".
         */
        public String extractRoomId(String input) {
            return input.substring(0, input.indexOf("-"));
        }
    }

    /**
     * Callback for same-room submissions; onSubmit gets the dialog, current status, minutes, raw
     * input text and gameId.
     */
    public interface PkSettingListener {
        void onSubmit(BaseDialog dialog, int status, int timeMinutes, String input, int gameId);

        void onCancel(BaseDialog dialog);
    }
}
