/*
 * Shows a bottom dialog explaining noble privileges. A web page is loaded into a frame inside a
 * content area sized to two thirds of the screen height, and a header line shows a level title
 * with its privilege count. The web view is set up in the constructor, so the page starts loading
 * as soon as the builder is created. showCount can then be called at any point to fill the header
 * for a given level.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.just.agentweb.AgentWeb;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.UserLevelUtils;

public class NobleExplainDialogs {

    public static final class NobleExplainDialogBuilder extends DialogHelper.DialogBuilder<NobleExplainDialogBuilder> implements View.OnClickListener {

        private TextView nameCountText;

        public NobleExplainDialogBuilder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_noble_explain);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);

            bindViews();
        }

        private void bindViews(){
            nameCountText = findViewById(R.id.noble_tv_dialog_name_count);
            LinearLayout lnyContentView = findViewById(R.id.lny_content_view);
            ViewGroup.LayoutParams layoutParams = lnyContentView.getLayoutParams();
            // The content is sized to two thirds of the value from ScreenUtils.getScreenHeight(). Integer division runs
            // first, so 1920 gives 640 * 2 = 1280.
            layoutParams.height = ScreenUtils.getScreenHeight() / 3 *2 ;
            lnyContentView.setLayoutParams(layoutParams);

            // AgentWeb attaches its web view into this frame with -1, -1 layout params, which
            // means MATCH_PARENT on both sides, and shows its default loading indicator.
            FrameLayout mWeblayout = findViewById(R.id.webview);

            AgentWeb.with(getActivity())
                    .setAgentWebParent(mWeblayout, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go("http://h5.noble.example/v2/nobility/index.html");
        }

        /**
         * The title and the count both come from UserLevelUtils for the same level. The text reads
         * "<title>: <count>项贵族特权", so a count of 12 ends with "12项贵族特权".
         */
        public void showCount(int levelInt) {
            String level = UserLevelUtils.getInstance().getLevelTitle(levelInt);
            int count = UserLevelUtils.getInstance().getLevelCode(levelInt);
            String text = String.format("%s: %d项贵族特权", level, count);
            nameCountText.setText(text);
        }

        @Override
        public void onClick(View view) {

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
