/*
 * A bottom-anchored dialog with two action rows and a cancel row. Callers fill in labels with
 * setTexts, payloads with setTopValues and per-row flags with setFlags. onClick turns a row tap
 * into one LiveBus post, and only the cancel row closes the dialog here.
 */
package com.normemex.voice.liveroom.ui.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.roomfooter.ExpressionDialogs;

public class ChatClickDialogs {

    //双排点击弹框
    public final static class DoubleClickDialog
            extends DialogHelper.DialogBuilder<ExpressionDialogs.ExpressionDialog>
            implements View.OnClickListener {
        /**
         * Looked up once in the constructor after setContentView, so these references stay fixed
         * for the dialog's lifetime.
         */
        private final TextView topView;
        private final TextView bottomView;
        private final TextView cancelView;

        /**
         * Payloads posted on uiEventKey53. They are only read at click time and stay null until
         * setTopValues runs, in which case null is posted.
         */
        private String topValue;
        private String bottomValue;
        /**
         * When a flag is true, its row posts true on uiEventKey54 and its string payload is
         * ignored. Both default to false.
         */
        private boolean topFlag;
        private boolean bottomFlag;
        private String topText;
        private String bottomText;

        public DoubleClickDialog(FragmentActivity activity) {
            super(activity);
            // The layout must be set before the findViewById calls below, which read views from
            // it.
            setContentView(R.layout.dialog_live_room_chat_click_double);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            setBackgroundDimAmount(0f);

            topView = findViewById(R.id.tv_top);
            bottomView = findViewById(R.id.tv_bottom);
            cancelView = findViewById(R.id.tv_cancel);

            topView.setOnClickListener(this);
            bottomView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        /**
         * Sets both row payloads in one call. No view changes, so it may run before or after the
         * dialog is shown.
         */
        public void setTopValues(String top, String bottom) {
            this.topValue = top;
            this.bottomValue = bottom;
        }

        public void setTexts(String top, String bottom) {
            this.topText = top;
            this.bottomText = bottom;

            topView.setText(this.topText);
            bottomView.setText(this.bottomText);
        }

        public void setFlags(boolean top, boolean bottom) {
            this.topFlag = top;
            this.bottomFlag = bottom;
        }

        @Override
        public void onClick(View v) {
            // Rows are matched by view id. For example, with topFlag true a top tap posts
            // (uiEventKey54, true); with it false the tap posts (uiEventKey53, topValue).
            if (v.getId() == R.id.tv_top) {
                if (topFlag) {
                    LiveBus.getInstance().post(EventKeys.uiEventKey54, true);
                } else
                    LiveBus.getInstance().post(EventKeys.uiEventKey53, topValue);

            } else if (v.getId() == R.id.tv_bottom) {
                if (bottomFlag) {
                    LiveBus.getInstance().post(EventKeys.uiEventKey54, true);
                } else {
                    LiveBus.getInstance().post(EventKeys.uiEventKey53, bottomValue);
                }
            } else if (v.getId() == R.id.tv_cancel) {
                getDialog().dismiss();
            }
        }

    }
}
