/*
 * Screen where the user enters the SMS code that binds a phone number to the current account. The
 * number, callId and bind type arrive in the fragment arguments, and the resend countdown starts
 * as soon as the views are built. Typing exactly six characters enables the bind button, which
 * sends the code through the view model. The view model's replies come back over LiveBus under
 * bindSendEvent and bindCodeEvent. A successful bind writes the number into the current user, then
 * a Handler message one second later closes the activity and posts BIND_PHONE_SUCCESS. The
 * countdown Disposable is shared by startCountdown, cancelCountdown and onDestroy.
 */
package com.normemex.voice.user.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/*
    修改手机号页面
 */
public class BindCodeFragment extends AbsLifecycleFragment<LoginViewModel> implements View.OnClickListener {


    /**
     * Bundle keys for the arguments this fragment receives; callId is read under a literal key
     * instead.
     */
    public static final String LOGIN_PHONE_KEY = "login_phone";
    public static final String BIND_TYPE_KEY = "bind_type";
    public static final String LOGO_VALIDATE_KEY = "logo_validate";

    /**
     * 延迟发送消息的时间，单位：ms。
     */
    private static final int DELAY_MILLIS = 1000;
    /**
     * Message codes for the Handler below; each one first makes the send-code button visible and
     * hides the loading image, then runs its own step.
     */
    private static final int MSG_RESET_SEND_CODE = 1;
    private static final int MSG_SHOW_RESULT = 2;
    private static final int MSG_FINISH_BIND = 3;


    private EditText codeInput;
    private ImageView loadingView;
    private TextView bindButton;
    private TextView sendCodeButton;
    private TextView tipsView;
    private TextView titleView;

    /**
     * callId is passed on to UserDataFragment or ComponentRouter after login; verifyCode holds the
     * last six-character input and is what submitBind sends.
     */
    private String callId;
    private String loginPhone;
    private String verifyCode;
    private String bindType;
    /**
     * 倒计时的订阅。
     */
    private Disposable countdownDisposable;


    @Override
    public int getLayoutResId() {
        return R.layout.user_fragment_update_bind_phone;
    }


    /**
     * Any field stays null if its key is absent; a null loginPhone shows as "null" in the tip text
     * and is sent as null in requests.
     */
    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        loginPhone = bundle.getString(LOGIN_PHONE_KEY);
        callId = bundle.getString("callId");
        bindType = bundle.getString(BIND_TYPE_KEY);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = getViewById(R.id.tv_fqbar_title);
        titleView.setText("绑定手机号码");
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> onBackClick(v));
        codeInput = getViewById(R.id.et_code);
        sendCodeButton = getViewById(R.id.tv_send_code);
        tipsView = getViewById(R.id.tv_tips);
        loadingView = getViewById(R.id.iv_load);
        bindButton = getViewById(R.id.tv_bind_ok);
        bindButton.setOnClickListener(this);
        bindButton.setEnabled(false);
        sendCodeButton.setOnClickListener(this);
        codeInput.addTextChangedListener(codeWatcher);
        // Locks the resend button for the 59-second countdown right away; the tip text below names
        // the number the code went to.
        startCountdown();
        tipsView.setText("已发送验证码至" + loginPhone);
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Sends verifyCode as captured by codeWatcher, so it only carries a six-character value once
     * the button has been enabled; the reply arrives on bindSendEvent.
     */
    private void submitBind() {
        //提交绑定
        mViewModel.verifyCode(loginPhone, verifyCode, bindType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bind_ok) {
            submitBind();
        } else if (v.getId() == R.id.tv_send_code) {
            // Asks for a new code for the same number; the button is disabled while a countdown
            // runs, so this only fires after the previous countdown completed or a failed request
            // re-enabled it.
            mViewModel.requestBindCode(loginPhone, "");
        }
    }


    @Override
    protected void dataObserver() {
        super.dataObserver();

        // Bind result: the loading image is hidden for every outcome; a null response only logs,
        // and a non-200 response also toasts the server message.
        LiveBus.getInstance()
                .getLiveData(mViewModel.bindSendEvent, BaseResponse.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleBindResult((BaseResponse) o);
                    }

                    public void handleBindResult(BaseResponse response) {
                        loadingView.setVisibility(View.GONE);
                        if (response == null || response.getCode() != 200) {
                            if (response != null) {
                                ToastUtils.showShort(response.getMessage());
                            }
                            LogUtil.errorWithTag("CodeFragment", "onChanged: 2020/5/6绑定失败");
                            return;
                        }
                        ToastUtils.showShort(response.getMessage());
                        // Records the new number on the current user before the delayed close.
                        AppContext.getCurrentUser().setPhone(loginPhone);
                        // Waits DELAY_MILLIS (1000 ms) so the success toast is shown before
                        // MSG_FINISH_BIND closes the page.
                        handler.sendEmptyMessageDelayed(MSG_FINISH_BIND, DELAY_MILLIS);
                        LogUtil.errorWithTag("CodeFragment", "onChanged: 2020/5/6绑定成功");
                    }
                });

        LiveBus.getInstance()
                .getLiveData(mViewModel.bindCodeEvent, BaseResponse.class)
                .observe(this, response -> handleSendCodeResult(response));
    }

    /**
     * On 200 the countdown restarts, and MSG_RESET_SEND_CODE, one second later, shows the send
     * button and hides the loading image. On failure or a null response the button is re-enabled
     * and shown at once so the user can retry, and the server message is toasted when there is
     * one.
     */
    private void handleSendCodeResult(BaseResponse response) {
        if (response != null && response.getCode() == 200) {
            startCountdown();
            handler.sendEmptyMessageDelayed(MSG_RESET_SEND_CODE, DELAY_MILLIS);
            ToastUtils.showShort("验证码已发送");
        } else {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setVisibility(View.VISIBLE);
            }
            if (response != null) {
                ToastUtils.showShort(response.getMessage());
            }
        }
    }

    /**
     * Runs from MSG_SHOW_RESULT with msg.obj as input. A UserEntity means login succeeded:
     * is_perfect 0 opens UserDataFragment with callId, nickname and avatar, anything else hands
     * callId to ComponentRouter, and both paths finish the host activity. A String is toasted as
     * an error and the send button reappears; any other type is ignored.
     */
    private void handleLoginResult(Object obj) {
        if (obj instanceof UserEntity) {
            UserEntity userBean = (UserEntity) obj;
            ToastUtils.showShort("登陆成功");
            //资料未完善时跳转到完善用户信息界面
            if (userBean.getIs_perfect() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("callId", callId);
                bundle.putString("key_name", userBean.getNickname());
                bundle.putString("key_avatar", userBean.getHeadimage());
                SubPageActivity.startSubPageActivity(getContext(), UserDataFragment.class, bundle);
            } else {
                LogUtil.error("dataObserver callId = " + callId);
                ComponentRouter.handleResultSafely(callId);
            }
            getActivity().finish();
        } else if (obj instanceof String) {
            ToastUtils.showShort(obj.toString());
            sendCodeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Emits ticks 0 to 58 one second apart (take(59)) and maps each to 59 minus the tick, so the
     * button reads 59s, 58s, down to 1s (tick 58 gives 1s). About 58 seconds after the first tick,
     * onComplete restores the label. Ticks are produced on the io scheduler and delivered on the
     * main thread, where the views are touched.
     */
    private void startCountdown() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(59)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // 计算剩余时间
                        return 59 - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so cancelCountdown and onDestroy can stop the timer; the button
                        // stays greyed and disabled for the whole run.
                        countdownDisposable = d;
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                        sendCodeButton.setEnabled(false);

                    }

                    @Override
                    public void onNext(Long t) {
                        showCountdown(t);
                    }

                    public void showCountdown(Long t) {
                        sendCodeButton.setText(t + "s");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Restores the normal colour, the original label and clickability, then
                        // disposes the finished subscription.
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                        sendCodeButton.setText("获取验证码");
                        sendCodeButton.setEnabled(true);
                        cancelCountdown();
                    }
                });
    }

    /**
     * countdownDisposable is null only before the first subscription; each startCountdown
     * overwrites it with the newest run.
     */
    public void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }


    /**
     * Disposing here stops ticks from reaching sendCodeButton after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fullScreen(true)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Delays UI steps by DELAY_MILLIS on the thread that created the fragment; the three branches
     * differ only in their last step: nothing, handleLoginResult or finishBinding.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RESET_SEND_CODE) {
                sendCodeButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else if (msg.what == MSG_SHOW_RESULT) {
                sendCodeButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                handleLoginResult(msg.obj);
            } else if (msg.what == MSG_FINISH_BIND) {
                sendCodeButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                finishBinding();
            }
        }
    };

    /**
     * The activity can be gone by the time the delayed message arrives, hence the null check.
     * BIND_PHONE_SUCCESS is posted either way, and BindPhoneActivity2 listens for it to close
     * itself.
     */
    private void finishBinding() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        //通知绑定成功
        LiveBus.getInstance().postEvent(LiveBusKeys.BIND_PHONE_SUCCESS, true);
    }


    /**
     * Enables binding only at exactly six characters; typing a seventh disables it again, while
     * verifyCode keeps the last six-character value.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 6) {
                verifyCode = s.toString();
                bindButton.setEnabled(true);
            } else {
                bindButton.setEnabled(false);
            }
        }
    };
}
