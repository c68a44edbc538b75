/*
 * Builds the centered intro dialog for the heart game. The constructor loads the layout, then
 * initView binds the views, loads the background and two content images, and wires both buttons to
 * this builder's onClick. setMode must be called after construction to show or hide the start
 * button and set its label. Start clicks pass the dialog and the current mode to the listener,
 * while the close button dismisses the dialog directly.
 */
package com.normemex.voice.liveroom.ui.beckoning;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.ResourceBitmapLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.MicStatusManager;

/**
 * 心动玩法介绍
 *
 */
public class BeckonIntroDialog {

    /**
     * onIntroStart receives the dialog along with the mode last given to setMode, or 0 if setMode
     * was never called.
     */
    public interface OnIntroListener {
        void onIntroStart(BaseDialog dialog, int mode);

        void onIntroDismiss(BaseDialog dialog);
    }

    public static class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {

        private OnIntroListener listener;

        /**
         * A mode of 0 gives the start button its "start now" label, and any other value gives it
         * the "turn off game mode" label. The value is forwarded unchanged to onIntroStart.
         */
        private int mode;
        private ImageView playBg;
        private TextView startButton;
        private ImageView closeButton;

        public Builder(FragmentActivity activity) {
            super(activity);

            setGravity(Gravity.CENTER);

            setContentView(R.layout.dialog_live_introduction_to_play);

            initView();
        }

        public Builder setListener(OnIntroListener listener) {
            this.listener = listener;
            return Builder.this;
        }

        /**
         * Runs from the constructor after setContentView, because findViewById resolves views
         * against that layout.
         */
        private void initView() {

            playBg = findViewById(R.id.playBg);
            closeButton = findViewById(R.id.iv_close);
            startButton = findViewById(R.id.tv_start);

            closeButton.setOnClickListener(this);
            startButton.setOnClickListener(this);

            ImageView ivTop = findViewById(R.id.topImg);
            ImageView ivBottom = findViewById(R.id.bottomImg);

            // The background bitmap goes through ResourceBitmapLoader, while the two content
            // images go through ImageLoader.
            playBg.setImageBitmap(ResourceBitmapLoader.INSTANCE.tryLoadBitmap(getContext(), R.mipmap.live_room_bg_beckoning_introduce));

            ImageLoader.getInstance().loadResourceImage(getActivity(), R.mipmap.icon_heart_beat_details_content_1, ivTop);
            ImageLoader.getInstance().loadResourceImage(getActivity(), R.mipmap.icon_heart_beat_details_content_2, ivBottom);
        }

        /**
         * Host-mic status is read only at this call, so the button's visibility does not follow
         * later mic changes unless setMode is called again.
         */
        public void setMode(int mode) {
            this.mode = mode;
            updateStartButton();
        }

        private void updateStartButton() {
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                startButton.setVisibility(View.VISIBLE);
                if (mode == 0) {
                    startButton.setText("立即开启");
                } else {
                    startButton.setText("关闭游戏模式");
                }
            } else {
                startButton.setVisibility(View.GONE);
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View view) {

            // Without a listener a start click does nothing, and in no case does this method
            // dismiss the dialog on start, so closing it is left to the listener.
            if (view.getId() == R.id.tv_start) {
                if (listener != null) {
                    listener.onIntroStart(getDialog(), mode);
                }
            } else if (view.getId() == R.id.iv_close) {
                getDialog().dismiss();
            }
        }
    }
}
