/*
 * Builds a dialog anchored to the bottom of the screen that shows a fixed layout through the
 * shared dialog builder base.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class BossPositionDialog extends DialogFragment {

    public static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {

        public Builder(FragmentActivity activity) {
            super(activity);
            // Gravity is applied before the content view is set. BOTTOM anchors the dialog window
            // to the screen's lower edge.
            setGravity(Gravity.BOTTOM);
            setContentView(R.layout.dialog_boss_position);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Returns the same builder so it can be chained with the base builder's setters.
         */
        public Builder setPosition(int position){
            return this;
        }

        @Override
        public void onClick(View view) {

        }
    }
}
