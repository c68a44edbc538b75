/*
 * Collects a phone number, checks the agreement box, optionally runs a slider captcha, and then
 * asks LoginViewModel to send a login code. The reply arrives on LiveBus under loginCaptchaEvent,
 * and a 200 reply opens CodeFragment in a SubPageActivity. The number is kept in a field at send
 * time because that observer builds the next page's arguments from it. callId and isShowBack come
 * from the launching intent and are forwarded to the password page, the third-party login page and
 * CodeFragment. A "phone_act_finish" LiveBus event closes the page.
 */
package com.normemex.voice.user.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.SimpleTextWatcher;
import com.normemex.voice.user.ui.activity.WebViewActivity;

/**
 * 手机号码 + 验证码登录页面（第一步）：输入手机号，发送验证码后进入 CodeFragment 输入验证码。
 * 发送前是否需要滑块验证由 AppContext.appState 决定（1 需要）。
 */
public class PhoneCodeLoginActivity extends AbsLifecycleActivity<LoginViewModel> implements View.OnClickListener {

    private EditText etNumber;
    private ImageView ivDeleteNumber, ivLeftBack, ivLoad;
    private TextView btnSendCode;
    private CheckBox cbAgree;
    private FrameLayout captchaContainer;

    /**
     * Passed through unchanged to every page opened from here; it is null when the intent has no
     * "callId" extra.
     */
    private String callId;
    private boolean isShowBack;
    /**
     * Set from the trimmed input each time send is pressed, and read later by the
     * loginCaptchaEvent observer, so it names the number the request was made for.
     */
    private String number;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_phone_code_login;
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        Intent intent = getIntent();
        if (intent != null) {
            callId = intent.getStringExtra("callId");
            // Defaults to true, so the back arrow shows unless the caller passes false.
            isShowBack = intent.getBooleanExtra("isshowback", true);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        etNumber = findViewById(R.id.et_phone);
        ivDeleteNumber = findViewById(R.id.iv_delete_number);
        ivLeftBack = findViewById(R.id.iv_left_back);
        ivLoad = findViewById(R.id.iv_load);
        btnSendCode = findViewById(R.id.btn_send_code);
        cbAgree = findViewById(R.id.cb_agree);
        captchaContainer = findViewById(R.id.captchaContainer);

        ivLeftBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        ivLeftBack.setOnClickListener(this);
        ivDeleteNumber.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        findViewById(R.id.iv_password_or_code).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_ruler).setOnClickListener(this);
        findViewById(R.id.userAgreement).setOnClickListener(this);
        // The button starts disabled, and only the text watcher can enable it.
        setSendEnable(false);

        etNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ivDeleteNumber.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Only the raw length is checked here, spaces included; trimming happens again on
                // click.
                setSendEnable(s.length() == 11);
            }
        });
    }

    private void setSendEnable(boolean enable) {
        btnSendCode.setAlpha(enable ? 1f : 0.6f);
        btnSendCode.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_code) {
            // Trimming can shorten what the watcher accepted: ten digits plus a trailing space
            // make 11 characters and enable the button, but they trim to 10 and reach the toast
            // below.
            number = etNumber.getText().toString().trim();
            if (number.length() != 11) {
                ToastUtils.showShort("请输入正确手机号");
                return;
            }
            if (!cbAgree.isChecked()) {
                ToastUtils.showShort("您还没有阅读同意《用户协议》与《隐私政策》");
                return;
            }
            // When appState is 1, the code is sent only from the captcha's success callback, with
            // its sid; otherwise it is sent at once with an empty sid.
            if (AppContext.appState == 1) {
                showCaptcha();
            } else {
                sendCode("");
            }
        } else if (id == R.id.iv_password_or_code) {
            Intent intent = new Intent(this, PhonePasswordLoginActivity.class);
            intent.putExtra("callId", callId);
            intent.putExtra("isshowback", isShowBack);
            startActivity(intent);
            // finish() makes the password page replace this one, and that page gets the same
            // callId and back-arrow setting.
            finish();
        } else if (id == R.id.iv_qq || id == R.id.iv_wechat) {
            // The same agreement gate as sending a code; iv_qq passes login_type 1 and iv_wechat
            // passes 2.
            if (!cbAgree.isChecked()) {
                ToastUtils.showShort("您还没有阅读同意《用户协议》与《隐私政策》");
                return;
            }
            Intent intent = new Intent(this, ThirdLoginHandlerActivity.class);
            intent.putExtra("login_type", id == R.id.iv_qq ? 1 : 2);
            intent.putExtra("callId", callId);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else if (id == R.id.tv_ruler) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://h5.app.example/mobileapp/userAgreement/privacyPAgreement");
            startActivity(intent);
        } else if (id == R.id.userAgreement) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://h5.app.example/mobileapp/userAgreement/privacyPAgreement2");
            startActivity(intent);
        } else if (id == R.id.iv_delete_number) {
            // Emptying the field runs the text watcher, which hides this delete icon and disables
            // sending.
            etNumber.setText("");
        } else if (id == R.id.iv_left_back) {
            finish();
        }
    }

    /**
     * 发送验证码，sid 为滑块验证结果（无需验证时为空）
     */
    private void sendCode(String sid) {
        // The button stays hidden behind the loader until the loginCaptchaEvent observer restores
        // it, so no second request can be started in between.
        ivLoad.setVisibility(View.VISIBLE);
        btnSendCode.setVisibility(View.INVISIBLE);
        mViewModel.sendVerifyCode(sid, number, "");
    }

    private void showCaptcha() {
        // A new captcha view is built on every press, and removeAllViews below drops any earlier
        // one from the container.
        SmCaptchaWebView captchaWebView = new SmCaptchaWebView(this);
        captchaWebView.enableCaptcha();
        // The view is 7/8 of the screen width with a 3:2 ratio; on a 1080-pixel-wide screen that
        // is 945 by 630.
        int width = DensityUtils.converter.getScreenWidth(this) * 7 / 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width * 2.0f / 3.0f));
        params.gravity = Gravity.CENTER;
        captchaWebView.setLayoutParams(params);
        SmCaptchaWebView.SmOption smOption = new SmCaptchaWebView.SmOption();
        smOption.setOrganization("YOUR_ORGANIZATION_ID");
        smOption.setAppId("YOUR_APP_ID");
        smOption.setMode("slide");
        smOption.setHttps(true);
        // A nonzero return from initWithOption means the options were rejected: a toast shows and
        // the container is left as it was.
        if (captchaWebView.initWithOption(smOption, new SmCaptchaWebView.ResultListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onError(int code) {
                // Errors only show a toast; the captcha container is not hidden.
                ToastUtils.showShort("数美验证码:网络错误");
            }

            @Override
            public void onSuccess(CharSequence sid, boolean pass) {
                // A result without pass does nothing and leaves the captcha on screen; a passed
                // one hides the container and sends the code with the returned sid.
                if (pass) {
                    captchaContainer.setVisibility(View.GONE);
                    sendCode(sid.toString());
                }
            }
        }) != 0) {
            ToastUtils.showShort("数美验证码:参数错误");
            return;
        }
        captchaContainer.removeAllViews();
        captchaContainer.addView(captchaWebView);
        captchaContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData(mViewModel.loginCaptchaEvent, BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse response) {
                        // The loader is undone for every response, so a failed send re-enables the
                        // button for another try; a null response restores it without a toast.
                        ivLoad.setVisibility(View.GONE);
                        btnSendCode.setVisibility(View.VISIBLE);
                        // Only code 200 moves on: CodeFragment opens with the stored number, type
                        // "login", an empty validate value and callId.
                        if (response != null && response.getCode() == 200) {
                            ToastUtils.showShort("验证码已发送");
                            Bundle bundle = new Bundle();
                            bundle.putString(CodeFragment.PHONE_KEY, number);
                            bundle.putString(CodeFragment.VALIDATE_KEY, "");
                            bundle.putString(CodeFragment.TYPE_KEY, "login");
                            bundle.putString("callId", callId);
                            SubPageActivity.startSubPageActivity(PhoneCodeLoginActivity.this, CodeFragment.class, bundle);
                        } else if (response != null) {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
        // The code page posts this after a successful login, so this page closes with it.
        LiveBus.getInstance().getLiveData("phone_act_finish", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        finish();
                    }
                });
    }
}
