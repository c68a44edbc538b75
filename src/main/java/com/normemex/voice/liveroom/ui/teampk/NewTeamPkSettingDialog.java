/*
 * Drives a bottom sheet that sets up or runs a team PK round. setMode switches the sheet between
 * two states. In the start state (mode 0 or 3) a popup offers 10, 20 or 30 minutes and the button
 * starts the game. In the running state (any other mode) the button ends the round and an
 * extra-time button appears. If the activity yields a lifecycle owner, the constructor also
 * subscribes to a remaining-time LiveBus event and shows each value in the time field. Clicks from
 * the sheet and from the popup's three options all go through one onClick, which updates
 * durationMinutes and reports actions to the optional Listener.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;

public class NewTeamPkSettingDialog extends DialogFragment {

    public static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {

        private TextView timeText;
        private TextView addTimeText;
        private ImageView arrowView;
        private TextView nextButton;
        private Listener listener;
        private com.example.zhouwei.library.CustomPopWindow timePopup;
        /**
         * Decides which branch updateMode and onClick take: 0 and 3 mean the start state, and
         * anything else the running state. It is 0 until setMode is called.
         */
        private int mode; // 当前的模式
        /**
         * The minutes passed to onNext in the start state. It is reset to 30 on every switch into
         * the start state and changed by the popup choices.
         */
        private int durationMinutes = 30;  // 默认30分钟

        public Builder(FragmentActivity activity) {
            super(activity);
            setGravity(Gravity.BOTTOM);
            setContentView(R.layout.dialog_live_room_team_pk_setting_new);


            // The views must be looked up before the backgrounds below are applied and before
            // setMode calls updateMode, because both use them.
            initViews();

            // The corner radii are given in dp (21 and 15) and converted to pixels for the rounded
            // backgrounds.
            ViewBackgroundUtils.setRoundRectBackground((View) nextButton, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(21.0F));
            ViewBackgroundUtils.setRoundRectBackground((View) addTimeText, getResources().getColor(R.color.color_FFCA70), ConvertUtils.dp2px(15.0F));

            // 监听结束时间
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            // With no lifecycle owner, nothing is subscribed, and the time field only shows what
            // updateMode or a popup pick sets. The LiveData observation is tied to the owner's
            // lifecycle, so it stops when that lifecycle is destroyed.
            if (lifecycleOwner != null) {
                LiveBus.getInstance().getLiveData(EventKeys.teamPkRemainingTime, Long.class)
                        .observe(lifecycleOwner, new Observer<Long>() {
                            @Override
                            public void onChanged(Long time) {

                                onTimeChanged(time);
                            }

                            public void onTimeChanged(Long time1) {
                                LogUtil.errorWithTag("pkdebug", "onChanged: time1========22222222=======" + time1);
                                // Values of 1 or less are shown as zero. For example, 1 is
                                // rendered with formatDuration(0) rather than formatDuration(1).
                                if (time1 > 1) {
                                    timeText.setText(TeamPkUtils.formatDuration(time1.intValue()));
                                } else {
                                    timeText.setText(TeamPkUtils.formatDuration(0L));
                                }

                            }
                        });
            }

        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Applies the view changes at once. A later call reapplies the state, and switching to 0
         * or 3 also resets durationMinutes to 30.
         */
        public Builder setMode(int mode) {

            this.mode = mode;
            // 修改view的显示
            updateMode();

            return this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        private void updateMode() {
            if (this.mode == 0 || this.mode == 3) {
                // In the start state, the 30-minute default matches the label, the arrow for the
                // popup is shown, and the extra-time button is hidden.
                nextButton.setText("开启游戏");
                this.durationMinutes = 30;
                timeText.setText("30分钟");
                arrowView.setVisibility(View.VISIBLE);
                addTimeText.setVisibility(View.GONE);
            } else {
                nextButton.setText("结束本轮");
                arrowView.setVisibility(View.GONE);
                addTimeText.setVisibility(View.VISIBLE);
            }
        }

        private void initViews() {

            timeText = (TextView) findViewById(R.id.tv_time);
            arrowView = (ImageView) findViewById(R.id.iv_arrow);
            addTimeText = (TextView) findViewById(R.id.tv_add_time);

            nextButton = (TextView) findViewById(R.id.tv_next);

            timeText.setOnClickListener(this);
            arrowView.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            addTimeText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.iv_arrow || view.getId() == R.id.tv_time) {
                // The popup opens only in the start state. In the running state, taps on the time
                // field or the arrow do nothing.
                if (this.mode == 0 || this.mode == 3) {
                    // The popup view is inflated fresh on every open, and bindPopupClicks routes
                    // its three options back into this onClick.
                    View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_select_time, null);
                    bindPopupClicks(popView);
                    // The created popup is kept in timePopup so that an option click can dismiss
                    // it. It is 100×154 dp and dropped below timeText with a vertical offset of
                    // 10.
                    timePopup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(getContext())
                            .setView(popView).size(ConvertUtils.dp2px(100.0F), ConvertUtils.dp2px(154.0F))
                            .setFocusable(true)
                            .setOutsideTouchable(true).create().showAsDropDown(timeText, 0, 10);
                }
            } else if (view.getId() == R.id.tv_time_ten) {
                // Each choice closes the popup first, then sets both the label and durationMinutes
                // so the two stay in step.
                dismissTimePopup();
                timeText.setText("10分钟");
                durationMinutes = 10;
            } else if (view.getId() == R.id.tv_time_twenty) {
                dismissTimePopup();
                timeText.setText("20分钟");
                durationMinutes = 20;
            } else if (view.getId() == R.id.tv_time_thirty) {
                dismissTimePopup();
                timeText.setText("30分钟");
                durationMinutes = 30;
            } else if (view.getId() == R.id.tv_next) {
                //开启游戏或结束本轮
                if (this.mode == 0 || this.mode == 3) {
                    if (listener != null) {
                        // The start state reports the chosen minutes, for example 20 after picking
                        // the twenty option. The last argument is an empty string in both
                        // branches.
                        listener.onNext(getDialog(), mode, durationMinutes, "");
                    }
                } else {
                    if (listener != null) {
                        // The running state passes 0 as the duration along with the current mode.
                        listener.onNext(getDialog(), mode, 0, "");
                    }
                }
            } else if (view.getId() == R.id.tv_add_time) {
                //加时
                if (listener != null) {
                    // onAddTime takes no arguments and is called in any mode, but the button is
                    // only visible in the running state.
                    listener.onAddTime();
                }
            }
        }

        private void dismissTimePopup() {

            // timePopup is null until the popup has been opened once.
            if (timePopup != null) {
                timePopup.dissmiss();
            }
        }

        private void bindPopupClicks(View popView) {

            // The popup options use the builder as their listener, so their ids are handled in
            // onClick alongside the sheet's own buttons.
            popView.findViewById(R.id.tv_time_ten).setOnClickListener(this);
            popView.findViewById(R.id.tv_time_twenty).setOnClickListener(this);
            popView.findViewById(R.id.tv_time_thirty).setOnClickListener(this);
        }
    }

    /**
     * onNext and onAddTime are invoked from the builder's onClick. onNext receives the dialog, the
     * current mode and the minutes chosen.
     */
    public interface Listener {
        void onCancel(BaseDialog dialog);
        void onAddTime();
        void onNext(BaseDialog dialog, int mode, int durationMinutes, String fairId);
    }
}
