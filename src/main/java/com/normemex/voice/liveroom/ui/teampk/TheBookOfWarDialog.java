/*
 * Builds the centred confirmation dialog for a room challenge. It shows the target room id, owner
 * nickname and length, and sends the user's accept or decline through
 * RoomViewModel.submitSettingResult. Declining dismisses the dialog at once. Accepting waits for
 * the BOOK_WAR_RESULT event on LiveBus, whose observer dismisses the dialog and stops the
 * countdown. An optional 15-second countdown labels the cancel button and closes the dialog when
 * it reaches 1. Callers must call setViewModel and setContent before a button is tapped, since
 * onClick uses the view model and rid.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.RoomViewModel;

public class TheBookOfWarDialog extends DialogFragment {


    /**
     * A fluent builder: each setter returns this, so calls can be chained before the dialog is
     * shown.
     */
    public static class BookOfWarBuilder extends DialogHelper.DialogBuilder<BookOfWarBuilder> implements View.OnClickListener {


        private TextView tvaboutCancel;
        private TextView tvaboutOk;

        private TextView tvRoomId;
        private TextView tvRoomNickName;
        private TextView tvRoomTime;
        private RxTimer countDown;

        /**
         * Room id taken from setContent and sent with each submitted answer.
         */
        private int rid;

        private int pkType;
        private RoomViewModel roomViewModel;

        public int okFlag;//0取消 1 确认

        public BookOfWarBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_book_war);
            setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(false);
            tvRoomId = (TextView) findViewById(R.id.tv_room_id);
            tvRoomNickName = (TextView) findViewById(R.id.tv_room_nick_name);
            tvRoomTime = (TextView) findViewById(R.id.tv_room_time);

            tvaboutCancel = (TextView) findViewById(R.id.tv_about_cancel);
            tvaboutCancel.setOnClickListener(this);
            tvaboutOk = (TextView) findViewById(R.id.tv_about_ok);
            tvaboutOk.setOnClickListener(this);

            ViewBackgroundUtils.applyCornerBackground(tvaboutCancel, getResources().getColor(R.color.color_FF8C47), ConvertUtils.dp2px(18.0F));
            ViewBackgroundUtils.applyCornerBackground(tvaboutOk, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(18.0F));


            // The result observer is bound to the activity's lifecycle, so it goes away when that
            // owner is destroyed. If no owner is found, no observer is registered, and an accepted
            // dialog is not closed by the response.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            if (null != lifecycleOwner) {
                LiveBus.getInstance().getLiveData(EventKeys.BOOK_WAR_RESULT, BaseResponse.class).observe(lifecycleOwner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onBookResponse((BaseResponse) o);
                    }

                    // The response body is not read, so any posted result dismisses the dialog.
                    // The countdown is stopped here only when the user had accepted.
                    public void onBookResponse(BaseResponse response) {
                        if (okFlag == 1) {
                            getDialog().dismiss();
                            cancelCountDown();
                        } else {
                            getDialog().dismiss();

                        }
                    }
                });
            }

        }

        /**
         * gameLen is shown as minutes and is not stored. Only rid is kept for the
         * submitSettingResult call.
         */
        public BookOfWarBuilder setContent(int rid, String name, long gameLen) {

            LogUtil.errorWithTag("Builder", "setContent: 2021/5/11rid===========" + rid);
            LogUtil.errorWithTag("Builder", "setContent: 2021/5/11name===========" + name);
            LogUtil.errorWithTag("Builder", "setContent: 2021/5/11gameLen===========" + gameLen);
            tvRoomId.setText("房间ID:      " + rid);
            this.rid = rid;
            tvRoomNickName.setText("房主昵称:      " + name);
            tvRoomTime.setText("约战时长:      " + gameLen + "分钟");


            return this;
        }

        public BookOfWarBuilder setPkType(int pkType) {
            this.pkType = pkType;
            return this;
        }

        public BookOfWarBuilder setViewModel(AbsViewModel absViewModel) {
            // The cast throws ClassCastException for any view model that is not a RoomViewModel.
            this.roomViewModel = (RoomViewModel) absViewModel;
            return this;
        }

        public void cancelCountDown() {
            // The null check and the reset make repeated calls harmless, e.g. from the response
            // observer after the countdown has already ended.
            if (countDown != null) {
                countDown.cancel();
                countDown = null;
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public void startCountDown() {
            // Counts down from 15 and rewrites the cancel label on each tick, e.g. "(15s)", then
            // "(14s)".
            countDown = new RxTimer();

            countDown.startCountdown(15, new RxTimer.TimerCallback() {
                @Override
                public void action(long second) {

                    tvaboutCancel.setText("下次再约(" + second + "s)");
                    // The timer is stopped before dismissing, so no further tick writes to the
                    // label of a closed dialog.
                    if (second == 1) {
                        cancelCountDown();
                        getDialog().dismiss();
                    }
                }
            });

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_about_cancel) {
                okFlag = 0;
                // Both buttons send the same first three arguments. Only the last one differs: 0
                // for decline, 1 for accept.
                roomViewModel.submitSettingResult(pkType, rid, 1, 0);
                getDialog().dismiss();

            } else if (v.getId() == R.id.tv_about_ok) {
                okFlag = 1;
                // There is no dismiss here. The dialog stays open until the BOOK_WAR_RESULT
                // observer closes it.
                roomViewModel.submitSettingResult(pkType, rid, 1, 1);
            }

        }
    }

}
