/*
 * Shows a dialog that plays a noble's car as a video in a NobleCarAlphaVideoView. The constructor
 * sets up the player controller with the activity and attaches the view, so playCar can be called
 * right after building. playCar picks the file named "<level>.mp4" and starts it through
 * startVideoGift. release resets the player when playback is no longer needed, and both calls skip
 * the work if the view is null.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.user.R;
import com.normemex.voice.user.widget.NobleCarAlphaVideoView;

public class NobleCarDialogs {

    public static final class NobleCarDialogBuilder extends DialogHelper.DialogBuilder<NobleCarDialogBuilder> implements View.OnClickListener {

        public NobleCarAlphaVideoView videoView;

        public NobleCarDialogBuilder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.noble_dialog_item_car);
            setAnimStyle(1);
            videoView = findViewById(R.id.media_player_view);
            videoView.initPlayerController(getActivity(), getActivity());
            videoView.attachView();

        }

        /**
         * For example, level 3 plays 3.mp4.
         */
        public void playCar(int nobleLevel){
            if(videoView != null){
                playVideo(nobleLevel);
            }
        }

        // 座驾视频文件名为 "<贵族等级>.mp4"
        private void playVideo(int nobleLevel){
            String videoName = nobleLevel + ".mp4";

            if(TextUtils.isEmpty(videoName)){
                return;
            }

            videoView.startVideoGift(videoName);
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


        @Override
        public void dismiss() {
            LogUtil.error("---ff-dismiss-----");
            super.dismiss();
        }

        @Override
        public BaseDialog show() {
            LogUtil.error("---ff-show-----");
            return super.show();

        }

        /**
         * Resets the player through the view, with the same null check as playCar.
         */
        public void release(){
            if(videoView != null){
                videoView.resetPlayer();
            }
        }
    }

}
