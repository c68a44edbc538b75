/*
 * Holds ScoreDialog, a centred dialog builder with cancel and confirm buttons. It shows the user's
 * noble score and the score a protect operation costs. Callers construct it, call setTarget with a
 * MineViewModel and the current level, then call showScore to fill the texts. Confirming calls
 * fetchScoreProtect for the next level and closes the dialog.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.UserLevelUtils;
import com.normemex.voice.user.ui.mine.MineViewModel;

public class NobleProtectDialogs {


    public static final class ScoreDialog extends DialogHelper.DialogBuilder<ScoreDialog> implements View.OnClickListener {

        private TextView myScoreView;

        private TextView needScoreView;

        private TextView cancelView;

        private TextView sureView;

        private final String scoreFormat = "当前贵族积分： %f";

        private final String costFormat = "是否花费 %d 积分进行保级操作";

        private MineViewModel viewModel;

        /**
         * The confirm button sends level + 1, so a level of 3 calls fetchScoreProtect(4).
         */
        private int level;


        public ScoreDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_noble_protect_score);
            setAnimStyle(1);
            setGravity(Gravity.CENTER);
            // Views are looked up only after setContentView has inflated the layout.
            initViews();
        }

        private void initViews() {
            myScoreView = findViewById(R.id.tv_my_noble_score);
            needScoreView = findViewById(R.id.tv_need_noble_score);
            cancelView = findViewById(R.id.tv_noble_dialog_cancel);
            sureView = findViewById(R.id.tv_noble_dialog_sure);
            cancelView.setOnClickListener(this);
            sureView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_noble_dialog_cancel) {
                // Dismisses the created dialog when one exists, otherwise falls back to the
                // builder's own dismiss.
                if (getDialog() != null) {
                    getDialog().dismiss();
                } else {
                    dismiss();
                }
            } else if (view.getId() == R.id.tv_noble_dialog_sure) {
                // viewModel is set only by setTarget, so setTarget must be called before the
                // confirm button is tapped.
                viewModel.fetchScoreProtect(level + 1);
                if (getDialog() != null) {
                    getDialog().dismiss();
                } else {
                    dismiss();
                }
            }
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public void showScore(double myScore, int needScore) {

            String myScoreText = UserLevelUtils.getInstance().formatDouble(myScore);
            SpannableString myScoreString = new SpannableString("当前贵族积分: " + myScoreText);
            SpannableString needString = new SpannableString(String.format(costFormat, needScore));
            int myScoreLength = String.valueOf(myScoreText).length();
            int needScoreLength = String.valueOf(needScore).length();
            // The span starts at 8, the length of the label 当前贵族积分 plus a colon and a space, and
            // covers the formatted score. A score of 12.5 colours indices 8 to 12.
            myScoreString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.room_color_fb5752)), 8, 8 + myScoreLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Index 5 is where the number begins, after 是否花费 and a space, so a cost of 300 colours
            // indices 5 to 8.
            needString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.room_color_fb5752)), 5, 5 + needScoreLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            myScoreView.setText(myScoreString);
            needScoreView.setText(needString);
        }

        public void setTarget(MineViewModel viewModel, int level) {
            this.viewModel = viewModel;
            this.level = level;
        }
    }
}
