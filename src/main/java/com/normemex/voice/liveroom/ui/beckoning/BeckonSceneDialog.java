/*
 * Shows which stage of the heart game a round is in and offers "next" and "intro" actions. setStep
 * stores the stage and calls updateStage, which marks stages as reached cumulatively: step 1
 * selects the chat icon, step 2 also selects the heart icon, and any other value selects all three
 * icons. The later labels and connector bars switch from a tint to white as their stage is
 * reached. Clicks go to the listener: the intro link reports the step and dismisses, while next
 * reports the dialog and step and leaves it open.
 */
package com.normemex.voice.liveroom.ui.beckoning;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.ResourceBitmapLoader;
import com.normemex.voice.liveroom.R;

public class BeckonSceneDialog {


    /**
     * onSceneChanged gets the step that was current when the intro link was tapped, and onNext
     * also receives the dialog so the listener can close or update it.
     */
    public interface OnSceneListener {
        void onSceneChanged(int currentStep);

        void onNext(BaseDialog dialog, int currentStep);
    }

    public static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {

        private OnSceneListener listener;
        private TextView introductionToPlay;
        private TextView nextStep;
        private TextView selectBeckoning;
        private TextView handEnd;
        private View viewOne;
        private View viewTwo;
        private ImageView chatView;
        private ImageView heartView;
        private ImageView resultView;

        /**
         * Stays 0 until setStep is called. In updateStage any value other than 1 or 2, including 0
         * or 3, renders the result stage.
         */
        private int step;
        private View rootView;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_live_room_heartbeat_scene);

            initView();
        }

        /**
         * Called from the constructor after setContentView, so every findViewById here resolves
         * against the scene layout.
         */
        private void initView() {

            introductionToPlay = findViewById(R.id.tv_introduction_to_play);
            selectBeckoning = findViewById(R.id.tv_select_beckoning);
            rootView = findViewById(R.id.rootView);
            handEnd = findViewById(R.id.tv_hand_end);

            viewOne = findViewById(R.id.view_one);
            viewTwo = findViewById(R.id.view_two);

            chatView = findViewById(R.id.iv_chat);
            heartView = findViewById(R.id.iv_heart);
            resultView = findViewById(R.id.iv_result);
            nextStep = findViewById(R.id.tv_next);

            nextStep.setOnClickListener(this);
            introductionToPlay.setOnClickListener(this);

            // The root background is a drawable built from a resource bitmap rather than a layout
            // attribute.
            rootView.setBackground(ResourceBitmapLoader.INSTANCE.tryLoadBitmapDrawable(getContext(), R.mipmap.live_room_heartbeat_scene));
        }


        public Builder setListener(OnSceneListener listener) {
            this.listener = listener;
            return Builder.this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * The only caller of updateStage, so the views keep their layout defaults until this runs
         * once.
         */
        public void setStep(int step) {
            this.step = step;
            updateStage();
        }

        /**
         * Stages accumulate: at step 2 the chat and heart icons are selected and only the result
         * side stays tinted, and in the result stage everything is selected and white, with the
         * button offering a new round.
         */
        private void updateStage() {
            if (step == 1) {
                //第一阶段
                nextStep.setText("下一阶段");
                chatView.setSelected(true);
                heartView.setSelected(false);
                resultView.setSelected(false);

                // At step 1 neither the heart-selection label nor the end label, nor either
                // connector, has been reached, so all four get the inactive tint.
                selectBeckoning.setTextColor(Color.parseColor("#FFC1C9"));
                handEnd.setTextColor(Color.parseColor("#FFC1C9"));

                viewOne.setBackgroundColor(Color.parseColor("#FFAEC3"));
                viewTwo.setBackgroundColor(Color.parseColor("#FFAEC3"));
            } else if (step == 2) {
                //第二阶段
                nextStep.setText("下一阶段");
                chatView.setSelected(true);
                heartView.setSelected(true);
                resultView.setSelected(false);

                // At step 2 the heart-selection label and the first connector turn white, while
                // the end label and second connector keep the inactive tint.
                selectBeckoning.setTextColor(Color.WHITE);
                handEnd.setTextColor(Color.parseColor("#FFC1C9"));

                viewOne.setBackgroundColor(Color.WHITE);
                viewTwo.setBackgroundColor(Color.parseColor("#FFAEC3"));
            } else {
                //结果阶段
                nextStep.setText("开启下一轮");
                chatView.setSelected(true);
                heartView.setSelected(true);
                resultView.setSelected(true);

                // In the result stage both labels and both connectors are white.
                selectBeckoning.setTextColor(Color.WHITE);
                handEnd.setTextColor(Color.WHITE);

                viewOne.setBackgroundColor(Color.WHITE);
                viewTwo.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        public void onClick(View view) {

            // Both the report and the dismiss sit inside the listener check, so with no listener
            // set the intro link does nothing at all.
            if (view.getId() == R.id.tv_introduction_to_play) {
                if (listener != null) {
                    listener.onSceneChanged(step);
                    getDialog().dismiss();
                }
            } else if (view.getId() == R.id.tv_next) {
                // The dialog stays open here, so the listener decides whether to dismiss it or
                // call setStep with the next value.
                if (listener != null) {
                    listener.onNext(getDialog(), step);
                }
            }
        }
    }
}
