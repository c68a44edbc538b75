/*
 * Builds a centered dialog for a wrong password that closes on an outside touch and offers three
 * choices: log in with a verification code, reset the password, or cancel. The builder inflates
 * dialog_wrong_password, routes clicks on all three views to its own onClick, and passes the first
 * two choices to an optional WrongPasswordListener before dismissing.
 */
package com.normemex.voice.user.ui.login;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.user.R;

public class WrongPasswordDialogs {

    public static final class WrongPasswordDialog extends DialogHelper.DialogBuilder<WrongPasswordDialog>
            implements View.OnClickListener {

        /**
         * Optional; when it is null, the two action buttons only dismiss the dialog.
         */
        private WrongPasswordListener listener;

        /**
         * Safe to call after construction, since onClick reads the field at click time.
         */
        public DialogHelper.DialogBuilder setListener(WrongPasswordListener listener) {
            this.listener = listener;
            return this;
        }

        private TextView verificationCodeView;
        private TextView resetPasswordView;
        private TextView cancelView;

        public WrongPasswordDialog(FragmentActivity host) {
            super(host);
            setCanceledOnTouchOutside(true);
            setGravity(Gravity.CENTER);
            setContentView(R.layout.dialog_wrong_password);
            // Views are bound in the constructor, so the layout must contain all three ids;
            // otherwise findViewById returns null and setting the click listener fails.
            bindViews();
        }

        private void bindViews() {
            verificationCodeView = (TextView) findViewById(R.id.tv_login_verification_code);
            resetPasswordView = (TextView) findViewById(R.id.tv_reset_password);
            cancelView = (TextView) findViewById(R.id.tv_cancel);
            verificationCodeView.setOnClickListener(this);
            resetPasswordView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {
            // Each action tells the listener before dismissing, so the listener runs while the
            // dialog is still showing.
            if (v.getId() == R.id.tv_login_verification_code) {
                if (listener != null) {
                    listener.onVerificationCodeClick();
                }
                dismiss();
            } else if (v.getId() == R.id.tv_reset_password) {
                if (listener != null) {
                    listener.onResetPasswordClick();
                }
                dismiss();
            } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
            }
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface WrongPasswordListener {

        void onVerificationCodeClick();

        void onResetPasswordClick();
    }

}
