/*
 * Builds a centered confirmation dialog with a message and confirm and cancel buttons, and
 * forwards taps to an optional Listener. The constructor looks up every view once, so setMessage
 * works any time after construction. Confirm hands the dialog to the listener without closing it,
 * while cancel notifies the listener and then dismisses.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class EngagementDialogTips extends DialogFragment {

    public static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {
        private final TextView confirmButton;
        private final TextView messageView;
        private final TextView cancelButton;
        /**
         * Optional. While it is null, taps on either button do nothing, and that includes not
         * closing the dialog.
         */
        private Listener listener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_engagement_tips);
            setGravity(Gravity.CENTER);
            // A tap outside leaves the dialog open.
            setCanceledOnTouchOutside(false);

            cancelButton = (TextView) findViewById(R.id.tv_message_cancel);
            cancelButton.setOnClickListener(this);
            confirmButton = (TextView) findViewById(R.id.tv_message_confirm);
            confirmButton.setOnClickListener(this);

            messageView = (TextView) findViewById(R.id.tv_message_message);

        }

        public Builder setMessage(CharSequence msg){
            messageView.setText(msg);
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View view) {

            if(listener != null){
                // Confirm does not dismiss here. The listener receives the dialog and decides when
                // to close it.
                if(view.getId() == R.id.tv_message_confirm){
                    listener.onConfirm(getDialog());
                }else if(view.getId() == R.id.tv_message_cancel){
                    listener.onCancel(getDialog());
                    // Dismissal happens after onCancel returns, so the listener is called while
                    // the dialog is still showing.
                    dismiss();
                }
            }
        }
    }

    public interface Listener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
