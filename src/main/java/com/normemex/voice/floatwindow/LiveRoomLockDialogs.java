package com.normemex.voice.floatwindow;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.HttpHelper;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.callback.ResultCallback;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.SmartTextView;
import com.normemex.voice.data.api.UnlockApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Holds the lock-related dialogs used with the float window.
 */
public class LiveRoomLockDialogs {
    /**
     * A password dialog with a 30-second countdown. Cancelling or running out of time ends the
     * session, and a reply from the unlock request closes only the dialog. setTargetId must be
     * called before confirm, because the request sends targetId.
     */
    public static class LockTipsDialog extends DialogHelper.DialogBuilder<LockTipsDialog> implements View.OnClickListener {

        private final ConstraintLayout lockLayout;
        private final TextView lockTextView;
        private final EditText passwordEdit;
        private final TextView timeTextView;
        /**
         * Set in onSubscribe and checked before every dispose, so disposing twice or with no timer
         * is skipped.
         */
        private Disposable countdownDisposable;

        public LockTipsDialog(FragmentActivity activity) {
            super(activity);
            // Touching outside does not close the dialog, so it ends only through the buttons, the
            // timer or a reply from the unlock request.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.fq_dialog_live_room_lock_tips);
            lockLayout = findViewById(R.id.cl_lock);
            lockTextView = findViewById(R.id.tv_lock);
            passwordEdit = findViewById(R.id.ed_paw);
            timeTextView = findViewById(R.id.tv_time);
            cancelView=findViewById(R.id.tv_message_cancel);
            dividerView=findViewById(R.id.v_message_line);
            confirmView=findViewById(R.id.tv_message_confirm);
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
            // The countdown starts as soon as the dialog is built, before it is shown.
            startCountdown(30L);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Shared by the cancel button and the end of the countdown. It stops the timer, hides the
         * float window, exits the login and dismisses the dialog.
         */
        public void closeDialog() {
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            FloatWindowUtil.getInstance().dismissWindow();
            ComponentRouter.exitLogin();
            getDialog().dismiss();
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_message_confirm) {
                // An empty password shows a toast and sends no request.
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtils.showShort("请输入密码！");
                    return;
                }

                submitPassword(passwordEdit.getText().toString());
            } else if (v.getId() == R.id.tv_message_cancel) {
                closeDialog();
            }
        }

        /**
         * With seconds = 30, interval emits 0 through 29 and map turns them into 30 down to 1, so
         * the text shows "30s" to "1s". onComplete then calls closeDialog about 29 seconds after
         * the start.
         */
        public void startCountdown(long seconds) {
            // Restarting drops the earlier timer, so only one countdown changes the text at a
            // time.
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(seconds)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return seconds - aLong;
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The handle is kept so that closeDialog and a successful unlock can
                            // stop the timer.
                            countdownDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            updateTimeText(aLong);
                        }

                        void updateTimeText(Long remainingSeconds) {
                            // Runs on the main thread because of observeOn, so setting the
                            // TextView text from here is allowed.
                            timeTextView.setText(remainingSeconds + "s");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Running out of time leads to the same result as pressing cancel.
                            closeDialog();
                        }
                    })
            ;
        }

        public void submitPassword(String password) {
            // Sends the current targetId and the typed password. The result is handled in the
            // callback below.
            HttpHelper.enqueue(RetrofitClient.getInstance().createService(UnlockApi.class)
                            .unlock(targetId, password),
                    BaseResponse.class, new ResultCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            // A non-null response stops the countdown and dismisses only the
                            // dialog.
                            if (result != null) {
                                ToastUtils.showShort(result.getMessage());
                                if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                    countdownDisposable.dispose();
                                }
                                getDialog().dismiss();

                            }
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });
        }
        /**
         * Set by setTargetId and read only when the unlock request is built.
         */
        private String targetId;

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        /**
         * These three views are final fields assigned in the constructor, which also attaches the
         * click listener to cancel and confirm.
         */
        private final SmartTextView cancelView;

        private final View dividerView;

        private final AppCompatTextView confirmView;

    }
}
