/*
 * Builds a bottom dialog for starting or ending a team PK round. setMode switches between two
 * states. In the setup state, the user picks 10, 20 or 30 minutes from a popup. In the running
 * state, the time label shows a countdown received over LiveBus and an add-time button is offered.
 * Every button goes through onClick, which either updates minutes and the label or forwards the
 * choice to the SettingListener, passing minutes only in the setup state. The popup's three items
 * share the same click handler, so their ids are matched in the same branch chain as the dialog's
 * own buttons.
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
import com.example.zhouwei.library.CustomPopWindow;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.ResourceBitmapLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;

public class TeamPkSettingDialog extends DialogFragment {

    /**
     * onConfirm receives the dialog, and onClick closes nothing itself, so the host decides when
     * it closes.
     */
    public interface SettingListener {
        void onDismiss(BaseDialog dialog);

        void onConfirm(BaseDialog dialog, int mode, int minutes, String transactionNumber);

        void onAddTime();
    }

    public static class SettingBuilder extends DialogHelper.DialogBuilder<SettingBuilder> implements View.OnClickListener {
        private View rootView;
        private TextView timeText;
        private ImageView arrow;
        private TextView addTimeText;
        private TextView nextText;
        private CustomPopWindow popup;

        private SettingListener listener;
        /**
         * 0 and 3 are treated as the setup state by updateButtons and onClick; any other value is
         * treated as a running round.
         */
        private int mode;

        /**
         * Starts at 30 and is reset to 30 whenever setMode enters the setup state.
         */
        private int minutes = 30;

        public SettingBuilder(FragmentActivity activity) {
            super(activity);
            this.setGravity(Gravity.BOTTOM);
            setContentView(R.layout.dialog_live_room_team_pk_setting);

            bindViews();
            // The time observer is attached once here, tied to the lifecycle owner found for the
            // activity.
            observeTime(activity);

        }

        private void observeTime(FragmentActivity activity) {


            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            // Without a lifecycle owner, no time updates are received and the label keeps whatever
            // text it last had.
            if(lifecycleOwner == null ) return;
            LiveBus.getInstance().getEvent(EventKeys.uiEventKey127, Long.class)
                    .observe(lifecycleOwner, new Observer() {
                        @Override
                        public void onChanged(Object o) {

                            updateTime((Long) o);
                        }

                        private void updateTime(Long number) {
                            LogUtil.errorWithTag("sample_dev" , "onChanged: time1========22222222======="+number);

                            // Values of 1 and below are shown as zero. For example, 1 is passed to
                            // formatDuration as 0, while 2 is passed as 2.
                            if(number > 1 ){
                                timeText.setText(TeamPkUtils.formatDuration(number.intValue()));


                            }else {
                                timeText.setText(TeamPkUtils.formatDuration(0L));
                            }


                        }
                    });

        }

        public SettingBuilder setListener(SettingListener listener) {
            this.listener = listener;
            return this;
        }

        public SettingBuilder setMode(int mode) {
            this.mode = mode;

            updateButtons();
            return this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        private void updateButtons() {
            // The setup state writes 30 back into minutes and the label, so any earlier pick is
            // replaced each time setup is entered.
            if (this.mode == 0 || mode == 3) {
                nextText.setText("开启游戏");

                minutes = 30;
                timeText.setText("30分钟");

                arrow.setVisibility(View.VISIBLE);

                addTimeText.setVisibility(View.GONE);
            } else {
                nextText.setText("结束本轮");
                arrow.setVisibility(View.GONE);
                addTimeText.setVisibility(View.VISIBLE);
            }
        }

        private void bindViews() {
            this.rootView = findViewById(R.id.rootView);
            this.timeText = findViewById(R.id.tv_time);
            this.arrow = findViewById(R.id.iv_arrow);
            this.addTimeText = findViewById(R.id.tv_add_time);
            this.nextText = findViewById(R.id.tv_next);


            timeText.setOnClickListener(this);
            arrow.setOnClickListener(this);
            nextText.setOnClickListener(this);
            addTimeText.setOnClickListener(this);

            // The background drawable is loaded from a mipmap through ResourceBitmapLoader rather
            // than set in the layout.
            rootView.setBackground(ResourceBitmapLoader.Companion.tryLoadBitmapDrawable(getContext(), R.mipmap.icon_voice_team_select_bg));

        }


        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.iv_arrow || v.getId() == R.id.tv_time) {
                // The time picker opens only in the setup state; in a running round, taps on the
                // time label or arrow do nothing.
                if (mode == 0 || mode == 3) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_select_time, null);
                    bindPopupClicks(view);
                    // A new popup is built on every tap and replaces the reference that
                    // dismissPopup uses. It is 100 by 154 dp and is shown in timeText's window at
                    // bottom gravity with a y offset of 10 px.
                    this.popup = new CustomPopWindow.PopupWindowBuilder(getContext())
                            .setView(view)
                            .size(ConvertUtils.dp2px(100.0F), ConvertUtils.dp2px(154.0F))
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .create()
                            .showAtLocation(timeText, Gravity.BOTTOM , 0,10);
                }
            } else if (v.getId() == R.id.tv_time_ten) {
                dismissPopup();
                timeText.setText("10分钟");
                minutes = 10;


            } else if (v.getId() == R.id.tv_time_twenty) {
                dismissPopup();
                timeText.setText("20分钟");
                minutes = 20;

            } else if (v.getId() == R.id.tv_time_thirty) {
                dismissPopup();
                timeText.setText("30分钟");
                minutes = 30;

            } else if (v.getId() == R.id.tv_next) {

                // Setup confirms with the picked minutes; a running round always sends 0 minutes.
                if (mode == 0||mode == 3) {

                    if (listener != null) {
                        listener.onConfirm(this.getDialog(), mode, minutes, "");
                    }
                } else {
                    if (listener != null) {
                        listener.onConfirm(this.getDialog(), mode, 0, "");
                    }
                }

            } else if (v.getId() == R.id.tv_add_time) {
                // Adding time is left entirely to the listener; the label only changes when the
                // next LiveBus value arrives.
                if(listener != null) {
                    listener.onAddTime();
                }
            }
        }

        private void dismissPopup() {
            if (popup != null) {
                popup.dissmiss();
            }
        }

        /**
         * Routes the three popup items to this builder's onClick, where their ids pick 10, 20 or
         * 30 minutes and close the popup.
         */
        private void bindPopupClicks(View view) {

            view.findViewById(R.id.tv_time_ten).setOnClickListener(this);
            view.findViewById(R.id.tv_time_twenty).setOnClickListener(this);
            view.findViewById(R.id.tv_time_thirty).setOnClickListener(this);

        }

    }
}
