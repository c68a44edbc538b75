/*
 * Drives a phone-number-and-password login screen. Text watchers track whether the phone field
 * holds exactly 11 characters and the password 1 to 20, and enable the login button only when both
 * hold. A login click checks these rules again, checks the agreement box, and hands the number and
 * trimmed password to the LoginViewModel. The result comes back through LiveBus on the view
 * model's loginPasswordEvent key and is routed by jumpAnother. That method either completes login
 * and broadcasts "phone_act_finish", or counts wrong-password replies so it can offer a dialog.
 * Other clicks hand off to code login, third-party login, agreement pages or password reset, most
 * of them carrying callId.
 */
package com.normemex.voice.user.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.event.SimpleTextWatcher;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.WebViewActivity;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

/**
 * 手机号码 + 密码登录页面
 */
public class PhonePasswordLoginActivity extends AbsLifecycleActivity<LoginViewModel> implements View.OnClickListener {

    private static final String TAG = PhonePasswordLoginActivity.class.getSimpleName();

    private EditText etNumber, etPassword;
    private TextView tvRuler;
    private ImageView loginQQ, loginWechat, loginVerificationCode, ivDeleteNumber, ivDeletePassword, ivLeftBack;
    private Button btnLogin;
    private CheckBox cbShowPassword, cbAgree;
    private TextView tvWrongPassword, tvForgetPassword;
    /**
     * Only the two text watchers update these flags, and setLoginButtonEnable combines them.
     * Neither flag is recomputed anywhere else.
     */
    private boolean isPhoneReady = false;
    private boolean isPasswordReady = false;
    /**
     * Read from the launching intent and forwarded to the follow-up login screens, and to
     * ComponentRouter after a successful login.
     */
    private String callId;
    private boolean isShowBack;
    /**
     * Counts wrong-credentials replies during this activity's life. It is never reset, so from the
     * second such reply on, each further one shows the dialog again.
     */
    private int wrongTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_phone_password_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        etNumber = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        tvRuler = findViewById(R.id.tv_ruler);
        findViewById(R.id.userAgreement).setOnClickListener(this);
        loginQQ = findViewById(R.id.iv_qq);
        loginWechat = findViewById(R.id.iv_wechat);
        loginVerificationCode = findViewById(R.id.iv_password_or_code);
        ivDeleteNumber = findViewById(R.id.iv_delete_number);
        ivDeletePassword = findViewById(R.id.iv_delete_password);
        ivLeftBack = findViewById(R.id.iv_left_back);
        cbShowPassword = findViewById(R.id.cb_show_password);
        btnLogin = findViewById(R.id.btn_login);
        tvWrongPassword = findViewById(R.id.tv_wrong_password);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        cbAgree = findViewById(R.id.cb_agree);

        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on in the next line.
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPassword.getPaint().setAntiAlias(true);

        ivLeftBack.setOnClickListener(this);
        // The arrow is made visible only if isShowBack is already true here. Its value comes from
        // initBundleData, which defaults it to true.
        if (isShowBack) {
            ivLeftBack.setVisibility(View.VISIBLE);
        }
        tvRuler.setOnClickListener(this);
        loginQQ.setOnClickListener(this);
        loginWechat.setOnClickListener(this);
        loginVerificationCode.setImageResource(R.mipmap.ic_user_phone_login_verification_code);
        loginVerificationCode.setOnClickListener(this);
        ivDeleteNumber.setOnClickListener(this);
        ivDeletePassword.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // These listeners are instance-field initializers, so they already exist by the time
        // initViews runs.
        cbShowPassword.setOnCheckedChangeListener(onCheckedChangeListener);

        etNumber.addTextChangedListener(textWatcherNumber);
        etPassword.addTextChangedListener(textWatcherPassword);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivLeftBack.getLayoutParams();
        // Pushes the back arrow down by 21.5dp plus the inherited notchScreenHeight, keeping it
        // clear of a notch or status bar.
        layoutParams.topMargin = DensityUtils.converter.dpToPx(this, 21.5f) + notchScreenHeight;
        ivLeftBack.setLayoutParams(layoutParams);

    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        Intent intent = getIntent();
        if (intent != null) {
            callId = intent.getStringExtra("callId");
            // A missing extra counts as true, so the back arrow shows unless the caller passes
            // false.
            isShowBack = intent.getBooleanExtra("isshowback", true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {/*登录*/
            String phoneNumber = etNumber.getText().toString();
            // Counts characters only, with no digit check. For example, a 10-character
            // "1380013800" triggers the toast and stops the login.
            if (phoneNumber.length() != 11) {
                ToastUtils.showShort("请输入正确手机号");
                return;
            }
            if (!cbAgree.isChecked()) {
                ToastUtils.showShort("您还没有阅读同意《用户协议》与《隐私政策》");
                return;
            }
            // The lower bound applies to the trimmed text and the upper bound to the raw field
            // length. For example, "  abcdefgh " trims to 8 characters and has a raw length of 11,
            // so it passes both checks.
            String s = etPassword.getText().toString().trim();
            if (s.length() < 8 || etPassword.length() > 20) {
                ToastUtils.showShort("密码错误");
                return;
            }
            // The outcome arrives asynchronously through loginPasswordEvent, which dataObserver
            // observes and passes to jumpAnother.
            mViewModel.loginByPassword(phoneNumber, s);

        } else if (id == R.id.iv_password_or_code) { /*验证码登录*/
            Intent intent = new Intent(this, PhoneCodeLoginActivity.class);
            intent.putExtra("callId", callId);
            intent.putExtra("isshowback", isShowBack);
            startActivity(intent);
            // Finishing swaps this screen for code login instead of stacking it, and callId and
            // isShowBack carry over.
            finish();
        } else if (id == R.id.iv_qq) {  /*qq登录*/
            if (!cbAgree.isChecked()) {
                ToastUtils.showShort("您还没有阅读同意《用户协议》与《隐私政策》");
                return;
            }
            Intent intent = new Intent(this, ThirdLoginHandlerActivity.class);
            // The QQ and WeChat branches differ only in login_type (1 here, 2 below). Both pass
            // from = 1 and callId, and both require the agreement box to be checked.
            intent.putExtra("login_type", 1);
            intent.putExtra("callId", callId);
            intent.putExtra("from", 1);
            startActivity(intent);

        } else if (id == R.id.iv_wechat) {  /*微信登录*/
            if (!cbAgree.isChecked()) {
                ToastUtils.showShort("您还没有阅读同意《用户协议》与《隐私政策》");
                return;
            }
            Intent intent = new Intent(this, ThirdLoginHandlerActivity.class);
            intent.putExtra("login_type", 2);
            intent.putExtra("callId", callId);
            intent.putExtra("from", 1);
            startActivity(intent);

        } else if (id == R.id.tv_ruler) {   /*隐私政策*/
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://h5.app.example/mobileapp/userAgreement/privacyPAgreement");
            startActivity(intent);

        } else if (id == R.id.userAgreement) {   /*用户协议*/
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://h5.app.example/mobileapp/userAgreement/privacyPAgreement2");
            startActivity(intent);

        } else if (id == R.id.iv_left_back) {  /*返回键*/
            finish();
        } else if (id == R.id.iv_delete_number) {  /*清空文本*/
            etNumber.setText("");
        } else if (id == R.id.iv_delete_password) {  /*清空文本*/
            etPassword.setText("");
        } else if (id == R.id.tv_forget_password) {  /*忘记密码*/
            // The empty check runs before the isPhoneReady check, so "" and "138" get different
            // toasts. Only exactly 11 characters reach jump2SetPassword.
            if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                ToastUtils.showShort("请先输入手机号码！");
                return;
            }

            if (isPhoneReady) {
                jump2SetPassword();
            } else {
                ToastUtils.showShort("手机号不合法！");
            }

        }
    }

    /**
     * 密码错误次数多了，给出跳转选项
     */
    private void showWrongPasswordDialog() {
        // Both dialog choices leave the password flow. The code-login option finishes this
        // activity, while the reset option opens the reset page on top of it.
        new WrongPasswordDialogs.WrongPasswordDialog(this).setListener(new WrongPasswordDialogs.WrongPasswordListener() {
            @Override
            public void onVerificationCodeClick() {
                Intent intent = new Intent(PhonePasswordLoginActivity.this, PhoneCodeLoginActivity.class);
                intent.putExtra("callId", PhonePasswordLoginActivity.this.callId);
                intent.putExtra("isshowback", PhonePasswordLoginActivity.this.isShowBack);
                PhonePasswordLoginActivity.this.startActivity(intent);
                PhonePasswordLoginActivity.this.finish();
            }

            @Override
            public void onResetPasswordClick() {
                PhonePasswordLoginActivity.this.jump2SetPassword();
            }
        }).show();
    }

    /*手机号输入监听*/
    private final TextWatcher textWatcherNumber = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String number = s.toString();
            if (number.length() > 0) {
                ivDeleteNumber.setVisibility(View.VISIBLE);
            } else {
                ivDeleteNumber.setVisibility(View.GONE);
            }
            // Gives the same 11-character rule as the login click, so the button state and the
            // click check agree on the phone number.
            isPhoneReady = number.length() == 11;
            setLoginButtonEnable();
        }
    };


    /*密码输入监听*/
    private final TextWatcher textWatcherPassword = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String number = s.toString();
            if (number.length() > 0) {
                ivDeletePassword.setVisibility(View.VISIBLE);
            } else {
                ivDeletePassword.setVisibility(View.GONE);
            }
            // Allows 1 to 20 characters, while the login click requires at least 8 after trimming.
            // A 5-character password therefore enables the button, but the click still shows the
            // error toast.
            isPasswordReady = number.length() > 0 && number.length() <= 20;
            setLoginButtonEnable();
        }
    };

    /*密码按钮状态监听*/
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches change only the input type of the password field. The text itself
            // stays the same.
            if (isChecked) {
                //显示密码
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                //隐藏密码
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the caret after the last character once the input type changes.
            etPassword.setSelection(etPassword.getText().toString().length());
        }
    };


    @Override
    protected void dataObserver() {
        super.dataObserver();

        // Any poster of "phone_act_finish" closes this screen. jumpAnother posts it itself after a
        // successful login so other screens observing the key close as well.
        LiveBus.getInstance().getLiveData("phone_act_finish", Integer.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        PhonePasswordLoginActivity.this.finish();
                    }
                });

        // The view model posts either a UserEntity on success or a String message on failure.
        // jumpAnother tells the two apart by type.
        LiveBus.getInstance().getLiveData(((LoginViewModel) mViewModel).loginPasswordEvent, Object.class)
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        PhonePasswordLoginActivity.this.jumpAnother(o);
                    }
                });
    }

    private void jump2SetPassword() {
        Bundle beBundle = new Bundle();
        // Passes the trimmed number, which the forget-password branch has already checked to be 11
        // characters long.
        beBundle.putString("login_phone", etNumber.getText().toString().trim());
        beBundle.putString("call_id", callId);
        beBundle.putInt("jump_from", 1);
        SubPageActivity.startSubPageActivity(this, SetLoginPasswordFragment.class, beBundle);
    }


    private void jumpAnother(Object o) {
        if (o instanceof UserEntity) {
            UserEntity entity = (UserEntity) o;
            ToastUtils.showShort("登陆成功");
            // An is_perfect value of 0 sends the user to profile completion and hands callId on to
            // it. Any other value lets ComponentRouter answer callId directly.
            if (entity.getIs_perfect() == 0) {
                // 需要先完善用户信息
                Bundle bundle = new Bundle();
                bundle.putString("callId", callId);
                SubPageActivity.startSubPageActivity(this, UserDataFragment.class, bundle);
            } else {
                LogUtil.error("dataObserver callId = " + callId);
                ComponentRouter.handleResultSafely(callId);
            }
            // The activity finishes in both branches, then broadcasts the finish event and
            // dismisses the one-tap login page so none of the login screens stay behind.
            finish();
            LiveBus.getInstance().post("phone_act_finish", Integer.valueOf(0));
            JVerificationInterface.dismissLoginAuthActivity();  //  关闭免密登录页面
        } else if (o instanceof String) {
            ToastUtils.showShort(o.toString());
            // Only an exact match of this message counts as a wrong password. Any other String is
            // just toasted.
            if (o.equals("密码或者用户名错误，请重新登陆")) {
                wrongTime++;
                // The first wrong reply only shows the inline label. The second and every later
                // one also open the dialog.
                if (wrongTime >= 2) {
                    showWrongPasswordDialog();
                }
                tvWrongPassword.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void setLoginButtonEnable() {
        // Both flags must be true for the button to be enabled, and each watcher calls this after
        // updating its own flag.
        btnLogin.setEnabled(isPhoneReady && isPasswordReady);
    }
}
