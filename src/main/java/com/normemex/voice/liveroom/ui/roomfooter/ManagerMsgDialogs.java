/*
 * Shows a bottom dialog whose three checkboxes act as one single-choice message filter. Two
 * numberings are used: callers pass, and LiveBus receives, an option value, while selectedOption
 * uses a reversed index. setOption converts the first to the second. Choosing a different box
 * posts the option value under liveEventKey58, while tapping the current box posts nothing; in
 * both cases the boxes are re-synced and the dialog is dismissed.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper.DialogBuilder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;

public class ManagerMsgDialogs {
    public static class ManagerMsgDialog extends DialogBuilder<ManagerMsgDialog> implements View.OnClickListener {
        private final CheckBox showAllCheck;
        private final CheckBox closeChatCheck;
        private final CheckBox closeJoinCheck;
        /**
         * 0 selects closeChatCheck, 1 closeJoinCheck and 2 showAllCheck; -1 means none, and then
         * refreshChecks leaves the boxes untouched.
         */
        private int selectedOption = -1;


        public ManagerMsgDialog(FragmentActivity context, int optionChecked) {
            super(context);
            setContentView(R.layout.dialog_msg_show_manager);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            closeChatCheck = findViewById(R.id.cb_close_chat_msg);
            closeJoinCheck = findViewById(R.id.cb_close_join_msg);
            showAllCheck = findViewById(R.id.cb_show_all_msg);
            setOption(optionChecked);
            closeChatCheck.setOnClickListener(this);
            closeJoinCheck.setOnClickListener(this);
            showAllCheck.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.cb_close_chat_msg) {
                // A CheckBox toggles itself before its click listener runs, so tapping the
                // already-selected box unchecks it; refreshChecks below checks it again.
                if (selectedOption == 0) {
                } else {
                    selectedOption = 0;
                    // Posts option value 2, the value setOption maps to selectedOption 0, so the
                    // posted value and the index stay reversed.
                    LiveBus.getInstance().post3(EventKeys.liveEventKey58, 2);
                }
                refreshChecks();
                getDialog().dismiss();
            } else if (viewId == R.id.cb_close_join_msg) {
                if (selectedOption == 1) {

                } else {
                    selectedOption = 1;
                    LiveBus.getInstance().post3(EventKeys.liveEventKey58, 1);
                }
                refreshChecks();
                getDialog().dismiss();

            } else if (viewId == R.id.cb_show_all_msg) {
                if (selectedOption == 2) {

                } else {
                    selectedOption = 2;
                    LiveBus.getInstance().post3(EventKeys.liveEventKey58, 0);
                }
                refreshChecks();
                getDialog().dismiss();
            }
        }

        /**
         * Maps option 0 to 2, 1 to 1 and 2 to 0; any other value gives -1 and leaves the boxes
         * unchanged.
         */
        public void setOption(int option) {

            if (option == 0) {
                selectedOption = 2;
            } else if (option == 1) {
                selectedOption = 1;
            } else if (option == 2) {
                selectedOption = 0;
            } else {
                selectedOption = -1;
            }
            refreshChecks();
        }

        public void refreshChecks() {
            if (selectedOption == -1) {
                return;
            }
            if (selectedOption == 0) {
                closeChatCheck.setChecked(true);
                closeJoinCheck.setChecked(false);
                showAllCheck.setChecked(false);
            } else if (selectedOption == 1) {
                closeChatCheck.setChecked(false);
                closeJoinCheck.setChecked(true);
                showAllCheck.setChecked(false);
            } else if (selectedOption == 2) {
                closeChatCheck.setChecked(false);
                closeJoinCheck.setChecked(false);
                showAllCheck.setChecked(true);
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }
}
