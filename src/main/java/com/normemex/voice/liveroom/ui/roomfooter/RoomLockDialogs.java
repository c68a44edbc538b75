/*
 * Builds the room lock dialog with two tabs and an OK button, and reports the choice through a
 * LockCallback. Tab 0 shows the password label, field and divider; tab 1 hides them; selectedTab
 * records which tab was last clicked and is 0 until then. OK passes the field's text and
 * selectedTab to onConfirm. This class calls only onConfirm, never onCancel, and does not dismiss
 * the dialog, so the owner decides what to do after confirm.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.liveroom.R;

public class RoomLockDialogs {

    /**
     * 锁定房间
     */
    public static class LockDialog extends DialogHelper.DialogBuilder<LockDialog> implements View.OnClickListener {
        private final TextView lockTitle;
        private final ConstraintLayout lockLayout;
        private final TextView upLockView;
        private final TextView downLockView;
        private final TextView pwdView;
        private final EditText pwdInput;
        private final View divider;
        private final TextView okButton;
        /**
         * 0 means the password tab, 1 the tab without a password; the int default of 0 applies
         * before any tab click, even though neither tab has been highlighted yet.
         */
        private int selectedTab;

        private LockCallback callback;

        public LockDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_lock);
            lockTitle = findViewById(R.id.tv_room_lock);
            lockLayout = findViewById(R.id.cl_lock);
            upLockView = findViewById(R.id.tv_up_lock);
            downLockView = findViewById(R.id.tv_down_lock);
            pwdView = findViewById(R.id.tv_pwd);
            pwdInput = findViewById(R.id.et_paw);
            divider = findViewById(R.id.view_line);
            okButton = findViewById(R.id.tv_ok);
            upLockView.setOnClickListener(this);
            downLockView.setOnClickListener(this);
            okButton.setOnClickListener(this);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public LockDialog setCallback(LockCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Returns early when ClickUtils reports a fast click on the view, so that click
            // changes no tab and sends no confirm.
            if (ClickUtils.isFastClick(v))
                return;
            if (v.getId() == R.id.tv_up_lock) {
                updateLockTabs(0);
                pwdView.setVisibility(View.VISIBLE);
                pwdInput.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                selectedTab = 0;
            } else if (v.getId() == R.id.tv_down_lock) {
                updateLockTabs(1);
                pwdView.setVisibility(View.GONE);
                pwdInput.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                selectedTab = 1;
            }

            // Runs apart from the tab branches, but tab ids differ from the OK id, so each click
            // takes one path only; unlike LockTipsDialog, no empty-password check happens here,
            // and after switching to tab 1 the hidden field's earlier text is still sent.
            if (callback != null && v.getId() == R.id.tv_ok) {
                callback.onConfirm(getDialog(), pwdInput.getText().toString(), selectedTab);
            }
        }


        /**
         * Highlights tab i with the primary color and selection drawable and greys the other with
         * no background; updateLockTabs(1) leaves the up tab grey and bare and the down tab
         * highlighted.
         */
        private void updateLockTabs(int i) {
            upLockView.setTextColor(getColor(i == 0 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            upLockView.setBackgroundResource(i == 0 ? R.drawable.tab_fens_item_select : 0);
            downLockView.setTextColor(getColor(i == 1 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            downLockView.setBackgroundResource(i == 1 ? R.drawable.tab_fens_item_select : 0);
        }
    }

    public interface LockCallback {

        void onConfirm(BaseDialog dialog, String input, int toggle);

        void onCancel(BaseDialog dialog);
    }


}
