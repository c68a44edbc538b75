/*
 * Builds a centered privacy-statement dialog on DialogHelper.DialogBuilder that cannot be
 * cancelled, and reports the user's choice through PrivacyDialogListener. Agreeing calls onAgree
 * at once. Denying takes two steps: the first press swaps the title, text and both button labels
 * to a follow-up prompt, and only a second press calls onDeny. The two agreement links open
 * ComponentRouter pages 1 and 2.
 */
package com.normemex.voice.ui.splash;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.R;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.links.ComponentRouter;

public class PrivacyDialogs {

    interface PrivacyDialogListener {
        void onAgree();

        /**
         * Receives the dialog's clickState, which is 2 whenever the code shown here calls it.
         */
        void onDeny(int click);
    }

    /**
     * 隐私协议弹窗
     */
    public static final class PrivacyStatementDialog extends DialogHelper.DialogBuilder<PrivacyStatementDialog> implements View.OnClickListener {
        private final PrivacyDialogListener listener;

        public PrivacyStatementDialog(FragmentActivity activity, PrivacyDialogListener listener) {
            super(activity);
            this.listener = listener;
            setContentView(R.layout.dialog_privacy_statement);
            setAnimStyle(0);
            setGravity(Gravity.CENTER);
            setBackgroundDimEnabled(true);
            setBackgroundDimAmount(0.6f);

            // The back button and taps outside cannot dismiss the dialog, so the user has to press
            // one of its buttons.
            setCancelable(false);
            setCanceledOnTouchOutside(false);


            findViewById(R.id.tv_user_st).setOnClickListener(this);
            findViewById(R.id.tv_privacy_st).setOnClickListener(this);

            // The public fields below are filled here, so callers can change these texts after
            // construction.
            denyButton = (TextView) findViewById(R.id.tv_deny);
            privacyTitle = (TextView) findViewById(R.id.tv_privacy_title);
            sureButton = (TextView) findViewById(R.id.tv_sure);
            resumeText = (TextView) findViewById(R.id.tv_privacy_resume);
            denyButton.setOnClickListener(this);
            sureButton.setOnClickListener(this);
        }


        public TextView denyButton;
        public TextView privacyTitle;
        public TextView sureButton;
        public TextView resumeText;

        /**
         * Value 1 shows the first prompt and 2 the follow-up after one deny press. It never goes
         * back to 1, so every later deny press calls onDeny again.
         */
        private int clickState = 1;

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_deny) {
                if (clickState == 1) {
                    clickState = 2;
                    privacyTitle.setText(R.string.warm_prompt_deny_tips);
                    resumeText.setText(R.string.warm_prompt_deny_tips_desc);
                    denyButton.setText(R.string.privacy_statement_deny_exit);
                    sureButton.setText(R.string.privacy_statement_sure_enter);
                } else if (clickState == 2) {
                    listener.onDeny(clickState);
                }
            } else if (v.getId() == R.id.tv_sure) {
                if (this.listener != null) {
                    this.listener.onAgree();
                }
            } else if (v.getId() == R.id.tv_user_st) {
                //用户协议
                ComponentRouter.openPriStat(1);
            } else if (v.getId() == R.id.tv_privacy_st) {

                //隐私协议
                ComponentRouter.openPriStat(2);
            }
        }
    }


}
