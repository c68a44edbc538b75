/*
 * Shows a centred dialog that plays a car video in a NobleCarAlphaVideoView and closes when the
 * video is tapped. The constructor sets up and attaches the player. play releases any current
 * playback and starts the new file after a 200 ms delay on a lazily created Handler. show lays the
 * window out under a transparent status bar. Both dismiss and the tap handler release the player
 * controller.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.widget.NobleCarAlphaVideoView;

public class CarPreviewDialogs {


    public final static class CarPreviewDialog extends DialogHelper.DialogBuilder<CarPreviewDialog> {
        private final NobleCarAlphaVideoView videoView;
        private Handler handler;
        private String videoPath;

        public CarPreviewDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_preview_car);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);
            setGravity(Gravity.CENTER);

            videoView = findViewById(R.id.media_player_view);
            // The player is initialised and attached once, here in the constructor; play, pause
            // and dismiss all act on this same view.
            videoView.initPlayerController(getActivity(), getActivity());
            videoView.attachView();

            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are ignored; otherwise playback is released before the
                    // dialog closes.
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }
                    if (videoView != null) {
                        videoView.releasePlayerController();
                    }
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            Window window = dialog.getWindow();
            // Without a window there is nothing to style, so the dialog is returned unchanged.
            if (window == null) {
                return dialog;
            }

            // Draw the dialog behind a transparent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // After showing, the window attributes get BOTTOM gravity, and the layout flags let
            // content extend under the status bar while keeping insets stable.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setAttributes(attributes);

            return dialog;
        }

        @Override
        public void dismiss() {
            super.dismiss();
            videoView.releasePlayerController();
        }

        public void play(String path) {
            // The extension is always appended, e.g. "cars/a" becomes "cars/a.mp4", so callers
            // pass the path without it.
            videoPath = path + ".mp4";

            if (videoView != null) {
                videoView.releasePlayerController();

                // new Handler() binds to the calling thread's Looper, so the first play call must
                // come from a thread that has one, such as the main thread.
                if (handler == null) {
                    handler = new Handler();
                }

                // Each posted run reads videoPath when it fires, so after quick repeat calls it
                // plays the latest path.
                handler.postDelayed(() -> startPlayback(), 200);
            }
        }


        private void startPlayback() {
            videoView.startVideoGift(videoPath);
        }

        public void pause() {
            if (videoView != null) {
                videoView.resetPlayer();
            }
        }
    }
}
