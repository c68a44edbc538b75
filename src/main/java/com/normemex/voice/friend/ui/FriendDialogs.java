/*
 * Builds a friend-feature prompt dialog that closes on an outside touch and whose title, hint,
 * background and like animation are picked by one of three status constants passed to setStatus.
 * The OK button always closes it; only in the record-voice state does it first log an event and
 * open RecordVoiceActivity from the host activity.
 */
package com.normemex.voice.friend.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.friend.R;

public class FriendDialogs {

    /**
     * setStatus returns the builder itself, so it can be chained with the other builder calls.
     */
    public static final class LikeStatusDialog extends DialogHelper.DialogBuilder<LikeStatusDialog> implements View.OnClickListener {

        public static final int STATE_LIKE = 1; // 喜欢动画
        public static final int STATE_FIND = 2; // 寻找提示状态
        public static final int STATE_READ_SOUND = 3; // 去录制声音
        /**
         * Holds the last value given to setStatus, and onClick reads it to choose the OK action. A
         * value other than the three constants changes no views, and OK then only dismisses.
         */
        private int status;

        private ImageView bgImage;
        private TextView titleText; // 提示语
        private TextView tipsText; // 次要提示语
        private TextView okText; // 确定按钮
        private ImageView animImage; // 喜欢动画view

        /**
         * The views must be bound after setContentView, because findViewById searches the content
         * set here. applyStatus relies on these fields being non-null.
         */
        public LikeStatusDialog(FragmentActivity activity) {
            super(activity);
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_friend_like_status);
            bindViews();
        }

        public LikeStatusDialog setStatus(int status) {
            applyStatus(status);
            return this;
        }

        /**
         * Each branch changes only the views it names. Text, visibility and the OK label left by
         * an earlier call on the same dialog stay as they were.
         */
        private void applyStatus(int status) {
            this.status = status;

            if (status == STATE_LIKE) {
                animImage.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.dialog_friend_title_1));
                tipsText.setText(getResources().getString(R.string.dialog_friend_tips_1));
                bgImage.setImageResource(R.mipmap.dialog_bg_friend_like);
                // The cast requires the anim view's background to be an animation-list drawable.
                // The isRunning check stops a repeated setStatus from restarting it.
                AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else if (status == STATE_FIND) {
                animImage.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.dialog_friend_title_2));
                tipsText.setText(getResources().getString(R.string.dialog_friend_tips_2));
                bgImage.setImageResource(R.mipmap.dialog_bg_friend_find);
            } else if (status == STATE_READ_SOUND) {
                animImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                // In this state the title view shows the third tips string, and the secondary line
                // is hidden.
                titleText.setText(getResources().getString(R.string.dialog_friend_tips_3));
                bgImage.setImageResource(R.mipmap.dialog_bg_friend_reader_sound);
                okText.setText("前去录制");
            }
        }

        private void bindViews() {
            bgImage = findViewById(R.id.iv_like_bg);
            titleText = findViewById(R.id.tv_title);
            tipsText = findViewById(R.id.tv_tips);
            okText = findViewById(R.id.tv_ok);
            animImage = findViewById(R.id.iv_like_anim);
            okText.setOnClickListener(this);

        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_ok) {
                // Only the record-voice state logs N6 and launches the recording screen before the
                // dismiss that every OK click gets.
                if (status == STATE_READ_SOUND) {
                    EventTracker.trackEvent("N6");//录制跳转点击
                    Intent intent = new Intent(getActivity(), RecordVoiceActivity.class);
                    getActivity().startActivity(intent);
                }
                dismiss();
            }
        }
    }
}
