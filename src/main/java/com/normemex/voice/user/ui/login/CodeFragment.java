/*
 * Drives the SMS code screen used for both phone login and phone binding. It reads the phone, call
 * id, validate value and mode from its arguments, runs a resend countdown, and submits the code
 * once six characters are typed. In binding mode the code is checked through verifyCode and the
 * reply arrives on bindSendEvent; otherwise loginByCode replies on loginPhoneEvent. Replies reach
 * the UI through the shared handler, which always restores the resend button and hides the spinner
 * before any follow-up such as routing or closing the activity. A resend goes through an optional
 * slide captcha and then sendVerifyCode, whose reply on loginCaptchaEvent restarts the countdown.
 */
package com.normemex.voice.user.ui.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.event.SimpleTextWatcher;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class CodeFragment extends AbsLifecycleFragment<LoginViewModel> implements View.OnClickListener {

    /**
     * Argument keys read in getIntentData; callers fill the bundle with these, while the call id
     * uses the literal key "callId".
     */
    public static final String VALIDATE_KEY = "logo_validate";
    public static final String PHONE_KEY = "login_phone";


    /**
     * Its value selects the mode: only "binding" switches the screen to the bind-phone texts and
     * the verifyCode path.
     */
    public static final String TYPE_KEY = "logo_type";
    private EditText codeInput;
    private TextView sendCodeView;
    private TextView tipsView;
    private TextView contentView;
    private ImageView backView;
    //电话
    private String phone;
    private ImageView loadView;
    private TextView titleView;
    //callId
    private String callId;
    private String validateValue;
    //类型
    private String logoType;
    /**
     * Holds the latest countdown subscription, disposed by cancelCountdown on completion and in
     * onDestroy.
     */
    private Disposable countdownDisposable;
    /**
     * Built on the first showCaptcha call and reused by every later captcha view.
     */
    private SmCaptchaWebView.ResultListener resultListener;
    private FrameLayout container;

    /**
     * Milliseconds a login reply waits before MSG_LOGIN_RESULT is handled.
     */
    private static final int delay = 500;
    private static final int MSG_RESET_BUTTON = 1;
    private static final int MSG_LOGIN_RESULT = 2;
    private static final int MSG_FINISH = 3;
    /**
     * Main-thread handler for three message kinds. Each one puts the resend button back and hides
     * the spinner; MSG_LOGIN_RESULT then routes the reply, and MSG_FINISH closes the screen.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RESET_BUTTON) {
                sendCodeView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else if (msg.what == MSG_LOGIN_RESULT) {
                sendCodeView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                handleLoginResult(msg.obj);
            } else if (msg.what == MSG_FINISH) {
                sendCodeView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                finishLogin();
            }
        }
    };

    /**
     * 结束登录，关闭activity
     */
    private void finishLogin() {
        // Posted before finishing, so listeners learn that the binding succeeded; the activity is
        // then closed along with the verification SDK's auth page.
        LiveBus.getInstance().post3(LiveBusKeys.BIND_PHONE_SUCCESS, true);

        getActivity().finish();
        JVerificationInterface.dismissLoginAuthActivity();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_code_fragment;
    }


    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // The bundle must be non-null. Missing keys leave the fields null, and a null phone shows
        // up as the text "null" in the tips line.
        phone = bundle.getString(PHONE_KEY);
        callId = bundle.getString("callId");
        validateValue = bundle.getString(VALIDATE_KEY);
        logoType = bundle.getString(TYPE_KEY);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        codeInput = (EditText) getViewById(R.id.et_code);
        sendCodeView = (TextView) getViewById(R.id.tv_send_code);
        tipsView = (TextView) getViewById(R.id.tv_tips);
        backView = (ImageView) getViewById(R.id.iv_left_back);
        loadView = (ImageView) getViewById(R.id.iv_load);
        titleView = (TextView) getViewById(R.id.tv_title);
        contentView = (TextView) getViewById(R.id.tv_content);
        // Runs after titleView and contentView are bound, since it sets their text.
        updateTitle();

        backView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length becomes exactly six. Any edit that lands on six
                // characters, such as deleting a seventh, submits again.
                if (s.length() == 6) {
                    verifyCode(s.toString());
                }
            }
        });
        // Starts at once, matching the tip that a code was already sent, so resend stays disabled
        // while the countdown runs.
        startCountdown();

        tipsView.setText("已发送验证码至" + phone);

        // Captcha host that showCaptcha fills, so it must be bound before any resend click.
        container = (FrameLayout) getViewById(R.id.captchaContainer);


    }

    private void updateTitle() {
        // Bind texts appear only when logoType is "binding"; a null or any other type falls back
        // to the login/register texts.
        if (!TextUtils.isEmpty(logoType) && isBinding()) {
            titleView.setText(getResources().getString(R.string.user_bind_phone));
            contentView.setText(getResources().getString(R.string.user_bind_str_tips));
        } else {
            titleView.setText(getResources().getString(R.string.user_login_str_regist_login));
            contentView.setText(getResources().getString(R.string.user_login_str_tips));
        }
    }

    private boolean isBinding() {
        return ("binding").equals(logoType);
    }

    private void showLoading() {
        // Starts an endless one-second spin of loadView; the handler later hides the view with
        // GONE.
        loadView.setVisibility(View.VISIBLE);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(loadView,
                "rotation", 360f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.start();
    }


    private void verifyCode(String code) {
        showLoading();
        // INVISIBLE rather than GONE keeps the button's space in the layout while the spinner
        // shows.
        sendCodeView.setVisibility(View.INVISIBLE);
        // In binding mode the typed code goes through verifyCode with type "1". Otherwise
        // loginByCode receives it as its code argument, with validateValue.
        if (isBinding()) {
            mViewModel.verifyCode(phone, code, "1");
        } else {
            mViewModel.loginByCode(phone, code, validateValue);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the resend button register this listener, so any id other than
        // back is a resend.
        if (view.getId() == R.id.iv_left_back) {
            getActivity().finish();
        } else {
            //重新发送
            if (AppContext.appState == 1) {
                showCaptcha();
            } else {
                verifyCaptcha("");
            }

        }
    }

    /**
     * Sends a new SMS code. The sid is the captcha session from showCaptcha, or empty when no
     * captcha ran, and the reply comes back through loginCaptchaEvent to handleSendResult.
     */
    private void verifyCaptcha(String sid) {
        showLoading();
        sendCodeView.setVisibility(View.INVISIBLE);
        // sid, phone and validateValue go in as sendVerifyCode's sid, phone and validate.
        mViewModel.sendVerifyCode(sid, phone, validateValue);
    }


    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Login replies go to the handler after delay, so the spinner stays up for another 500 ms
        // before handleLoginResult runs.
        LiveBus.getInstance().getLiveData((Object) ((LoginViewModel) mViewModel).loginPhoneEvent, Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                Message message = new Message();
                message.what = MSG_LOGIN_RESULT;
                message.obj = value;
                handler.sendMessageDelayed(message, delay);
            }
        });

        LiveBus.getInstance().getLiveData((Object) ((LoginViewModel) mViewModel).loginCaptchaEvent, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse value) {
                handleSendResult(value);
            }

            private void handleSendResult(BaseResponse baseResponse) {
                // Only code 200 counts as sent: the button returns and the countdown restarts,
                // which disables it again. A null or other reply re-enables resend and shows the
                // server message if there is one.
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    handler.sendEmptyMessage(MSG_RESET_BUTTON);
                    startCountdown();
                    ToastUtils.showShort("验证码已发送");
                } else {
                    if (sendCodeView != null) {
                        sendCodeView.setEnabled(true);
                    }
                    handler.sendEmptyMessage(MSG_RESET_BUTTON);
                    if (baseResponse != null && !TextUtils.isEmpty(baseResponse.getMessage())) {
                        ToastUtils.showShort(baseResponse.getMessage());
                    }

                }
            }

        });

        LiveBus.getInstance().getLiveData((Object) ((LoginViewModel) mViewModel).bindSendEvent, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleBindResult(baseResponse);
            }

            private void handleBindResult(BaseResponse baseResponse) {
                // On code 200 the cached user's phone is updated and MSG_FINISH is delayed 500 ms,
                // so the toast shows before the activity closes. Any other reply only restores the
                // button, so the code can be typed again.
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    ToastUtils.showShort(baseResponse.getMessage());
                    if (AppContext.getCurrentUser() != null) {
                        AppContext.getCurrentUser().setPhone(phone);
                    }
                    //绑定成功
                    handler.sendEmptyMessageDelayed(MSG_FINISH, 500);
                    LogUtil.errorWithTag("CodeFragment", "onChanged: 2020/5/6绑定成功");

                } else {
                    LogUtil.errorWithTag("CodeFragment", "onChanged: 2020/5/6绑定失败");
                    handler.sendEmptyMessage(MSG_RESET_BUTTON);
                }
            }
        });

    }

    /**
     * A UserEntity means success: users with is_perfect 0 go to the profile page carrying callId,
     * nickname and avatar, while the rest have callId handed to ComponentRouter. A String reply is
     * an error message shown as a toast, and any other object gets nothing beyond the handler's
     * reset.
     */
    private void handleLoginResult(Object o) {
        if (o instanceof UserEntity) {
            UserEntity userEntity = (UserEntity) o;
            ToastUtils.showShort("登陆成功");

            if (userEntity.getIs_perfect() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("callId", callId);
                bundle.putString("key_name", userEntity.getNickname());
                bundle.putString("key_avatar", userEntity.getHeadimage());
                SubPageActivity.startSubPageActivity(getContext(), UserDataFragment.class, bundle);

            } else {
                LogUtil.error("dataObserver callId = " + callId);
                ComponentRouter.handleResultSafely(callId);
            }
            finishActivity();
            JVerificationInterface.dismissLoginAuthActivity();
            //关闭绑定页
            LiveBus.getInstance().post3((Object) "phone_act_finish", (Object) 0);
        } else {
            if (o instanceof String) {
                ToastUtils.showShort(o.toString());
                sendCodeView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 验证码发送倒计时
     */
    private void startCountdown() {
        // The interval emits 0, 1, 2… each second from the first tick. take(59) keeps 59 ticks,
        // and map turns each count into the seconds left: count 0 shows 59s and count 58 shows 1s,
        // then onComplete resets the button about 58 seconds after the start.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(59)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long count) throws Exception {
                        return 59 - count;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so that cancelCountdown and onDestroy can stop it; the button is
                        // greyed and disabled for the whole run.
                        CodeFragment.this.countdownDisposable = disposable;
                        sendCodeView.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                        sendCodeView.setEnabled(false);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        sendCodeView.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Restores the enabled colour and label, then disposes the finished
                        // subscription.
                        sendCodeView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                        sendCodeView.setText("获取验证码");
                        sendCodeView.setEnabled(true);
                        cancelCountdown();
                    }
                });
    }

    public void showCaptcha() {

        LogUtil.errorWithTag("验证码", "loadCaptcha");
        // The listener is created once and kept; only the web view is rebuilt on each call.
        if (resultListener == null) {
            resultListener = new SmCaptchaWebView.ResultListener() {
                @Override
                public void onReady() {
                    LogUtil.errorWithTag("验证码", "onRead");
                }

                @Override
                public void onError(int code) {
                    LogUtil.errorWithTag("验证码", "onError: " + code);
                }

                @Override
                public void onSuccess(CharSequence sid, boolean pass) {

                    LogUtil.errorWithTag("验证码", "onSuccess sid:" + sid + " pass:" + pass);
                    // A failed pass leaves the captcha shown so the user can slide again; a pass
                    // hides it and sends the code with the returned sid.
                    if (pass) {
                        container.setVisibility(View.GONE);
                        verifyCaptcha(sid.toString());
                    }

                }
            };
        }

        SmCaptchaWebView captchaWebView = new SmCaptchaWebView(getContext());
        captchaWebView.enableCaptcha();
        //设置背景透明
        captchaWebView.setBackgroundColor(0x000000);

        // The captcha takes 7/8 of the screen width in a 3:2 box: a 1080-pixel screen gives 945 by
        // 630.
        int width = DensityUtils.converter.getScreenWidth(getContext()) * 7 / 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width * 2.0f / 3.0f));
        params.gravity = Gravity.CENTER;
        captchaWebView.setLayoutParams(params);//初始化参数
        SmCaptchaWebView.SmOption smOption = new SmCaptchaWebView.SmOption();
        //设置组织ID
        smOption.setOrganization("YOUR_ORGANIZATION_ID");
        smOption.setAppId("YOUR_APP_ID");
        smOption.setMode("slide");
        smOption.setHttps(true);
        // A nonzero result only shows a toast; the view is still added to the container below.
        int initialize = captchaWebView.initWithOption(smOption, resultListener);
        switch (initialize) {
            case 0:
                break;
            case 1005:
                ToastUtils.showShort("数美验证码:网络错误");
                break;
            case 1006:
                ToastUtils.showShort("数美验证码:返回结果出错");
                break;
            default:
                ToastUtils.showShort("数美验证码:参数错误");
                break;
        }
        container.setVisibility(View.VISIBLE);
        // Old views are removed first, so repeated resends show only one captcha.
        container.removeAllViews();
        container.addView(captchaWebView);


    }

    public void cancelCountdown() {
        // Does nothing before the first countdown subscribes; disposing an already disposed
        // subscription has no effect.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        // Drops pending messages, so a delayed MSG_LOGIN_RESULT or MSG_FINISH cannot touch views
        // or finish the activity after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initImmersionBar() {
        // The margin is set before the base immersion setup, and backView must already be bound by
        // initView.
        adjustTopMargin();
        super.initImmersionBar();
    }

    private void adjustTopMargin() {
        // The cast holds only while backView's parent is a ConstraintLayout. The top margin is
        // replaced with the inherited notchScreenHeight.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backView.getLayoutParams();
        layoutParams.topMargin = notchScreenHeight;
        backView.setLayoutParams(layoutParams);
    }
}
