/*
 * Shows a bottom-sliding tip dialog about either true-love or welfare red packs, chosen by the
 * constructor flag, and records a usage event for the variant shown.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;

public class RedPackTipDialogs {
    /**
     * 红包提示弹窗（真爱红包或福利红包）
     */
    public static class TipDialog extends DialogHelper.DialogBuilder<TipDialog> {

        public TipDialog(FragmentActivity context, boolean isTrueLove) {
            super(context);
            // The flag selects both the tracked event and the layout, so the event recorded always
            // matches the tip inflated.
            if (isTrueLove) {
                EventTracker.onEvent("D58");
                setContentView(R.layout.dialog_truth_red_tip);
            } else {
                EventTracker.onEvent("D57");
                setContentView(R.layout.dialog_welfare_tip);
            }
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
        }
    }
}
