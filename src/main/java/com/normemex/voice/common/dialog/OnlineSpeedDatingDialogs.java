/*
 * Shows a centred, dimmed two-button dialog. Confirm only closes it. Cancel closes it and also
 * finishes the activity hosting it, so declining leaves that screen.
 */
package com.normemex.voice.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.widget.SmartTextView;

public final class OnlineSpeedDatingDialogs {

    public interface SpeedDatingListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class OnlineSpeedDatingDialog extends DialogHelper.DialogBuilder<OnlineSpeedDatingDialog>
            implements View.OnClickListener {

        private SpeedDatingListener listener;
        private ImageView contentImage;
        private TextView onlineView;
        private SmartTextView cancelView;
        private View lineView;
        private AppCompatTextView confirmView;

        /**
         * Gravity and background dim are set before the layout is applied. Only the cancel and
         * confirm views get click handling; the image and online views are just looked up.
         */
        public OnlineSpeedDatingDialog(@NonNull FragmentActivity activity) {
            super(activity);

            setGravity(Gravity.CENTER);
            setBackgroundDimEnabled(true);
            setContentView(R.layout.dialog_online_speed_dating);

            contentImage =  findViewById(R.id.iv_content);
            onlineView =  findViewById(R.id.tv_online);
            cancelView =  findViewById(R.id.tv_message_cancel);
            cancelView.setOnClickListener(this);
            lineView = findViewById(R.id.v_message_line);
            confirmView = findViewById(R.id.tv_message_confirm);
            confirmView.setOnClickListener(this);//添加点击事件
        }

        public OnlineSpeedDatingDialog setListener(SpeedDatingListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {

            // Taps are distinguished by view id, so a view other than the two buttons does
            // nothing.
            if (v.getId() == R.id.tv_message_confirm) {
                dismiss();
            } else if (v.getId() == R.id.tv_message_cancel) {
                // Dismisses first, then finishes the host activity from getActivity, closing the
                // screen as well as the dialog.
                dismiss();
                getActivity().finish();
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }
}
