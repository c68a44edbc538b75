/*
 * Groups invitation dialogs. InvitationEnterDialog is a DialogHelper.DialogBuilder that, when
 * constructed with a FragmentActivity, sets dialog_invitation_enter_room as its content view and
 * registers itself as a View.OnClickListener.
 */
package com.normemex.voice.livehall.ui.widget;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.livehall.R;

/**
 * 邀请相关弹窗
 */
public class InvitationDialogs {

    /**
     * 进入房间
     */
    public static final class InvitationEnterDialog extends DialogHelper.DialogBuilder<InvitationEnterDialog> implements View.OnClickListener {

        public InvitationEnterDialog(FragmentActivity lifecycleOwner) {

            super(lifecycleOwner);

            setContentView(R.layout.dialog_invitation_enter_room);
        }


        @Override
        public void onClick(View v) {

        }
    }

}
