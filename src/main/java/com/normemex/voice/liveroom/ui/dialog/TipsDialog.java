/*
 * Builder preset for a tips dialog: it applies the dialog_act_tips layout, centre gravity and a
 * dimmed background, leaving every other option to DialogHelper.DialogBuilder.
 */
package com.normemex.voice.liveroom.ui.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class TipsDialog {
    public static final class Builder extends DialogHelper.DialogBuilder<Builder> {
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_act_tips);
            setGravity(Gravity.CENTER);
            setBackgroundDimEnabled(true);
        }
    }
}
