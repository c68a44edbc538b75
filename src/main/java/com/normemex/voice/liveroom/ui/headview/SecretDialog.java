/*
 * Dialog builder whose constructor sets the dialog_secret layout, the BOTTOM animation style,
 * bottom gravity and dismissal on an outside touch, and configures nothing else.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class SecretDialog {
    public static final class Builder extends DialogHelper.DialogBuilder<Builder> {

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_secret);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setCanceledOnTouchOutside(true);
            setGravity(Gravity.BOTTOM);
        }
    }
}
