/*
 * Shows a centred dialog with the integral rule layout; the builder inflates it, centres it and
 * routes clicks on the close icon to onClick, which dismisses the dialog.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;

public class ShowIntegralRuleDialog extends DialogFragment {

    public static class IntegralRuleBuilder extends DialogHelper.DialogBuilder<IntegralRuleBuilder> implements View.OnClickListener {
        private ImageView closeIcon;

        public IntegralRuleBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_integral_rule);
            setGravity(Gravity.CENTER);
            closeIcon = (ImageView) findViewById(R.id.iv_close);
            closeIcon.setOnClickListener(this);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Only the close icon is registered with this listener, so it is the only id handled.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_close) {
                getDialog().dismiss();
            }
        }

        public IntegralRuleBuilder setRuleStyle(int style) {
            return this;
        }
    }
}
