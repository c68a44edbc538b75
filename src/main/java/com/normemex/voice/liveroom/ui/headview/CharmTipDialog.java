/*
 * Builds a dimmed tip dialog from dialog_charm_tips that slides in at the bottom and closes from
 * its close view; the outer DialogFragment declares nothing itself and only hosts the Builder.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class CharmTipDialog extends DialogFragment {

    public   static final class Builder extends DialogHelper.DialogBuilder<Builder>  {

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_charm_tips);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);

            // The listener is set in the constructor, so the layout must contain a view with id
            // close; a click dismisses the dialog returned by getDialog.
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }



}
