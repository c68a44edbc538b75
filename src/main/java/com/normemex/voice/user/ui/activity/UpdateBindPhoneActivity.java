/*
 * Drives the first step of binding a phone number. The number field enables the send button at 11
 * characters, and a click checks the number's bind status. A 200 reply requests a code, and a
 * successful code request opens BindCodeFragment in a SubPageActivity. The number is kept in a
 * field because the status and code replies come back later on bindPhoneEvent and bindCodeEvent
 * and reuse it. A loader replaces the button while a request is out. A later BIND_PHONE_SUCCESS
 * closes the page with RESULT_OK only if this page opened the code page.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.SimpleTextWatcher;
import com.normemex.voice.user.ui.login.BindCodeFragment;
import com.normemex.voice.user.ui.login.LoginViewModel;

/**
 * 绑定 / 更换手机号（第一步）：输入新手机号，确认未被占用后发送验证码，进入 BindCodeFragment 输入验证码。
 * 绑定成功后以 RESULT_OK 结束，"bind_type" 原样交给验证码页。
 */
public class UpdateBindPhoneActivity extends AbsLifecycleActivity<LoginViewModel> implements View.OnClickListener {

    private EditText etNumber;
    private ImageView ivDeleteNumber, ivLoad;
    private TextView btnSendCode;

    /**
     * Read from the intent and passed unchanged to the code page; null when the extra is absent.
     */
    private String bindType;
    /**
     * Trimmed number captured on the last click; the code request and the code page both reuse it.
     */
    private String number;
    /** Set once the code page has been opened from here, so only that page's success closes this one. */
    private boolean codeSent;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_update_bind_phone;
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        bindType = getIntent().getStringExtra(BindCodeFragment.BIND_TYPE_KEY);
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("绑定手机号码");
        // The toolbar back button goes through onClick, which finishes the page.
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        etNumber = findViewById(R.id.et_phone);
        ivDeleteNumber = findViewById(R.id.iv_delete_number);
        ivLoad = findViewById(R.id.iv_load);
        btnSendCode = findViewById(R.id.btn_send_code);
        ivDeleteNumber.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        // Starts disabled because the watcher runs only after the text changes.
        btnSendCode.setEnabled(false);
        etNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ivDeleteNumber.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Counts raw characters, so an 11-character entry that includes spaces still
                // enables the button; the click handler trims and checks the length again.
                btnSendCode.setEnabled(s.length() == 11);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_code) {
            number = etNumber.getText().toString().trim();
            // E.g. a leading space followed by 10 digits enables the button but trims to 10
            // characters and gets this toast.
            if (number.length() != 11) {
                ToastUtils.showShort("请输入正确手机号");
                return;
            }
            // Hides the button while the request is out so that a second click cannot send another
            // request; showSendButton brings it back.
            ivLoad.setVisibility(View.VISIBLE);
            btnSendCode.setVisibility(View.INVISIBLE);
            // 先判断该号码是否已绑定其他账号
            mViewModel.fetchBindStatus(number, "1");
        } else if (v.getId() == R.id.iv_delete_number) {
            etNumber.setText("");
        } else if (v.getId() == R.id.iv_fqbar_left_btn) {
            finish();
        }
    }

    private void showSendButton() {
        ivLoad.setVisibility(View.GONE);
        btnSendCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData(mViewModel.bindPhoneEvent, BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // A 200 reply moves on to requesting a code for the stored number, and
                            // the loader stays until the code reply arrives.
                            mViewModel.requestBindCode(number, "");
                        } else {
                            showSendButton();
                            // A null reply shows 请求失败; otherwise the server's message is shown.
                            ToastUtils.showShort(response == null ? "请求失败" : response.getMessage());
                        }
                    }
                });
        LiveBus.getInstance().getLiveData(mViewModel.bindCodeEvent, BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse response) {
                        // The button returns on every code reply, success or not.
                        showSendButton();
                        if (response != null && response.getCode() == 200) {
                            ToastUtils.showShort("验证码已发送");
                            codeSent = true;
                            Bundle bundle = new Bundle();
                            bundle.putString(BindCodeFragment.LOGIN_PHONE_KEY, number);
                            bundle.putString(BindCodeFragment.BIND_TYPE_KEY, bindType);
                            // The validate key is always passed empty from this page.
                            bundle.putString(BindCodeFragment.LOGO_VALIDATE_KEY, "");
                            SubPageActivity.startSubPageActivity(UpdateBindPhoneActivity.this, BindCodeFragment.class, bundle);
                        } else if (response != null) {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
        LiveBus.getInstance().getLiveData(LiveBusKeys.BIND_PHONE_SUCCESS, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean success) {
                        // Ignores success events that arrive before this page has opened the code
                        // page; a null value counts as not true.
                        if (codeSent && Boolean.TRUE.equals(success)) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
