/*
 * Asks for a password with cancel and confirm buttons and hands the typed text to a listener. By
 * default taps do not dismiss and outside touches are ignored, so the caller closes the dialog
 * from its callbacks unless setDismissOnClick(true) is used. Confirming with an empty field shows
 * a short toast and makes no callback.
 */
package com.normemex.voice.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.widget.SmartTextView;

public class LockInputDialogs {

    public interface LockInputListener {
        void onConfirm(BaseDialog dialog, String input);

        void onCancel(BaseDialog dialog);
    }

    public static final class LockInputDialog extends DialogHelper.DialogBuilder<LockInputDialog> implements View.OnClickListener {

        private final TextView tipsView;
        private final ConstraintLayout rootLayout;
        private final TextView lockView;
        private final EditText passwordInput;
        private final SmartTextView cancelView;
        private final View lineView;
        private final AppCompatTextView confirmView;

        private boolean dismissOnClick;
        private LockInputListener listener;

        public LockInputDialog(FragmentActivity activity) {
            super(activity);
            // Starts false, so button taps leave the dialog open unless setDismissOnClick(true) is
            // called.
            this.dismissOnClick = false;
            setContentView(R.layout.dialog_live_room_lock_input_paw);
            // Touching outside the dialog does not close it.
            setCanceledOnTouchOutside(false);

            rootLayout = findViewById(R.id.cl_lock);
            lockView = findViewById(R.id.tv_lock);
            passwordInput = findViewById(R.id.ed_paw);
            tipsView = findViewById(R.id.tv_tips);
            cancelView = findViewById(R.id.tv_message_cancel);
            lineView = findViewById(R.id.v_message_line);
            confirmView = findViewById(R.id.tv_message_confirm);

            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }

        public LockInputDialog setListener(LockInputListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // With dismissal on, the dialog closes before the empty-password check, so an empty
            // confirm both closes it and shows the toast.
            if (dismissOnClick) {
                dismiss();
            }
            // With no listener set, taps do nothing beyond the optional dismissal, and the empty
            // check is not run.
            if (listener != null) {
                if (v.getId() == R.id.tv_message_confirm) {
                    // An empty field stops here, before onConfirm, leaving the dialog as it is.
                    if(TextUtils.isEmpty(passwordInput.getText().toString())){
                        ToastUtils.showShort("请输入密码！");
                        return;
                    }

                    listener.onConfirm(getDialog(), passwordInput.getText().toString());
                } else if (v.getId() == R.id.tv_message_cancel) {
                    listener.onCancel(getDialog());
                }
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public LockInputDialog setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

    }
}
