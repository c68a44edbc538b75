/*
 * Shows a bottom dialog card for a matched user on a mic, with the user's avatar, nickname, a sex
 * badge and a follow button. Callers chain bindViewModel and setMicEntity, then call bindData to
 * fill the views and attach the follow handler. Tapping follow asks the room view model to add the
 * user as a friend under the matchFollowUser event key.
 */
package com.normemex.voice.liveroom.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper.DialogBuilder;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;

public class MatchFollowDialog {

    public static final class Builder extends DialogBuilder<Builder> implements View.OnClickListener {

        /**
         * 关注布局
         */
        private ConstraintLayout followLayout;
        /**
         * 性别布局
         */
        private ConstraintLayout sexLayout;
        /**
         * 头像
         */
        private ImageView headImage;
        /**
         * 昵称
         */
        private TextView nicknameText;
        private TextView sexText;
        /**
         * 关注
         */
        private ImageView followIcon;
        /**
         * 性别图标
         */
        private ImageView sexIcon;
        /**
         * 视图模型
         */
        private RoomViewModel roomViewModel;
        /**
         * 麦绑定bean
         */
        private OnlineMicEntity micEntity;

        /**
         * Only looks up views and styles the follow card here; no user data is shown until
         * bindData runs.
         */
        public Builder(FragmentActivity context) {
            super(context);
            setContentView(R.layout.view_room_match_follow);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            followLayout = (ConstraintLayout) findViewById(R.id.cl_follow);
            sexLayout = (ConstraintLayout) findViewById(R.id.cl_sex);
            sexIcon = (ImageView) findViewById(R.id.iv_sex);
            // The follow card gets a white background with rounded corners. The radius comes from
            // ConvertUtils.dp2px(5.0F).
            ViewBackgroundUtils.setBackground((View) followLayout, getResources().getColor(R.color.white), ConvertUtils.dp2px(5.0F));
            headImage = (ImageView) findViewById(R.id.iv_head);
            nicknameText = (TextView) findViewById( R.id.tv_nike_name );
            sexText = (TextView) findViewById( R.id.tv_sex );
            followIcon = (ImageView) findViewById( R.id.iv_follow );


        }

        /**
         * Must be called before the follow icon is tapped, since the click handler uses this view
         * model.
         */
        public Builder bindViewModel(AbsViewModel viewModel) {
            this.roomViewModel = (RoomViewModel) viewModel;
            return this;
        }

        public Builder setMicEntity(OnlineMicEntity micEntity) {
            this.micEntity = micEntity;
            return this;
        }

        /**
         * Requires setMicEntity to have run first, because every line here reads micEntity.
         */
        public Builder bindData() {
            ImageLoader.getInstance().loadInto(getActivity(), micEntity.getHeadimage(), headImage);
            nicknameText.setText(micEntity.getNickname());
            // The sex label shows AppContext.pendingInt as text, not a value from micEntity.
            sexText.setText("" + AppContext.pendingInt);
            // Only sex value 1 gets the man icon and the color_00A7FF badge; any other value, such
            // as 0 or 2, gets the woman icon and the room_color_fb5752 badge. Both badges use a 7
            // dp corner radius.
            if (micEntity.getSex() == 1) {
                //男
                sexIcon.setImageResource(R.mipmap.icon_match_man);
                ViewBackgroundUtils.setBackground((View) sexLayout, getResources().getColor(R.color.color_00A7FF), ConvertUtils.dp2px(7.0F));
            } else {
                //女
                sexIcon.setImageResource(R.mipmap.icon_match_woman);
                ViewBackgroundUtils.setBackground((View) sexLayout, getResources().getColor(R.color.room_color_fb5752), ConvertUtils.dp2px(7.0F));
            }

            // Calling bindData again replaces this listener rather than adding a second one.
            followIcon.setOnClickListener(view -> onFollowClicked(view));
            return this;
        }


        /**
         * Reads micEntity when the tap happens, so a later setMicEntity changes which uid is
         * followed.
         */
        private void onFollowClicked(View view) {
            roomViewModel.addFriend(EventKeys.matchFollowUser, micEntity.getUid());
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
        public void onClick(View v) {
        }

    }

}
