/*
 * Shows a bottom-anchored explanation sheet whose content area is fixed at two thirds of the
 * screen height when the builder is constructed. It registers no click handling and adds nothing
 * to create or getDialog.
 */
package com.normemex.voice.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.normemex.voice.common.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;

public class ExplainDialogs {

    public static final class ExplainDialog extends DialogHelper.DialogBuilder<ExplainDialog>
            implements View.OnClickListener {


        /**
         * The layout must be set before adjustContentHeight, because that method looks up
         * lny_content_view inside it.
         */
        public ExplainDialog(@NonNull FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.common_dialog_explain);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            adjustContentHeight();
        }

        /**
         * Fixes the content height to two thirds of ScreenUtils.getScreenHeight(); integer division runs first, so for
         * 1920 the result is 1920 / 3 * 2 = 1280.
         */
        private void adjustContentHeight() {
            LinearLayout viewById = findViewById(R.id.lny_content_view);
            ViewGroup.LayoutParams params = viewById.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight() / 3 * 2;

            viewById.setLayoutParams(params);
        }

        /**
         * Empty; the builder is declared a click listener but registers itself on no view.
         */
        @Override
        public void onClick(View v) {
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }
}
