/*
 * Builds a password-entry dialog with cancel and confirm buttons and an optional countdown, and
 * reports the outcome through a TipsCallback. The owner attaches the callback with setCallback,
 * then may call startCountdown; confirm clicks pass the typed text to onConfirm only when it is
 * non-empty, while cancel clicks and the countdown reaching 1 both go to onCancel. clearInput and
 * stopCountdown let the owner reset the field and end the timer held in countdownTimer.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.widget.SmartTextView;
import com.normemex.voice.liveroom.R;

public class LockTipsDialogs {

    public static class LockTipsDialog extends DialogHelper.DialogBuilder<RoomLockDialogs.LockDialog> implements View.OnClickListener {
        private final ConstraintLayout rootLayout;
        private final TextView titleView;
        private final EditText inputView;
        private final TextView timeView;
        private final SmartTextView cancelView;
        private final View divider;
        private final AppCompatTextView confirmView;

        private TipsCallback callback;
        private RxTimer countdownTimer;


        public LockTipsDialog(FragmentActivity activity) {
            super(activity);
            // Touches outside do not dismiss, so the dialog ends only through the owner's handling
            // of the buttons or the countdown.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.dialog_live_room_lock_tips);
            rootLayout = findViewById(R.id.cl_lock);
            titleView = findViewById(R.id.tv_lock);
            inputView = findViewById(R.id.ed_paw);
            timeView = findViewById(R.id.tv_time);
            cancelView = findViewById(R.id.tv_message_cancel);
            divider = findViewById(R.id.v_message_line);
            confirmView = findViewById(R.id.tv_message_confirm);
            // Both buttons route to this class's onClick, which tells them apart by view id.
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }

        public LockTipsDialog setCallback(TipsCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }


        public void clearInput() {
            inputView.setText("");
        }


        /**
         * Cancels the running timer and clears the field; a second call finds null and does
         * nothing.
         */
        public void stopCountdown() {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }

        public void startCountdown() {
            countdownTimer = new RxTimer();
            // Each tick writes the tick value plus "s" into the time view; when the value is 1 the
            // countdown is treated as a cancel, so a 30-tick run ends by calling onCancel once.
            countdownTimer.startCountdown(30, new RxTimer.TimerCallback() {
                @Override
                public void action(long number) {
                    timeView.setText(number + "s");
                    if (number == 1) {
                        if (callback != null)
                            callback.onCancel(getDialog());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Without a callback every click is ignored, including cancel, because this class
            // never dismisses the dialog itself.
            if (callback == null)
                return;
            if (v.getId() == R.id.tv_message_confirm) {

                // An empty field shows a toast and returns, so onConfirm never receives an empty
                // password.
                if (TextUtils.isEmpty(inputView.getText().toString())) {
                    ToastUtils.showShort("请输入密码！");
                    return;
                }
                callback.onConfirm(getDialog(), inputView.getText().toString());
            } else if (v.getId() == R.id.tv_message_cancel) {
                callback.onCancel(getDialog());
            }
        }
    }


    /**
     * Each method receives the dialog from getDialog so the receiver decides whether to dismiss
     * it.
     */
    public interface TipsCallback {

        void onConfirm(BaseDialog dialog, String password);

        void onCancel(BaseDialog dialog);
    }
}
