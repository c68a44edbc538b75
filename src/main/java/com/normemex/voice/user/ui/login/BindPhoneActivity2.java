/*
 * Phone-number entry screen that starts the binding flow. An 11-character input enables the send
 * button. Pressing it stores the number and asks the view model for that number's bind status, and
 * the reply on bindPhoneEvent either requests an SMS code (code 200) or reports why binding is
 * refused. A successful code request opens CodeFragment in a SubPageActivity with the number and
 * callId. The activity finishes itself when BIND_PHONE_SUCCESS is posted on LiveBus, as
 * BindCodeFragment does after a successful bind.
 */
package com.normemex.voice.user.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.user.event.SimpleTextWatcher;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.WebViewActivity;

/**
 * 绑定手机号页面
 */
public class BindPhoneActivity2 extends AbsLifecycleActivity<LoginViewModel> implements View.OnClickListener {
    private TextView tvRuler;
    private EditText etNumber;
    private ImageView ivDeleteNumber;
    private ImageView ivLeftBack;
    private TextView btnSendCode;
    private ImageView mIvLoad;

    /**
     * callId comes from the launching intent and is forwarded to the code page; number is set by
     * numberVerification and reused by every later request and dialog.
     */
    private String callId;
    private String number;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        etNumber = findViewById(R.id.et_phone);
        tvRuler =  findViewById(R.id.tv_ruler);
        mIvLoad =  findViewById(R.id.iv_load);
        ivDeleteNumber = findViewById(R.id.iv_delete_number);
        btnSendCode = findViewById(R.id.btn_send_code);
        ivLeftBack = findViewById(R.id.iv_left_back);

        //用户协议
        findViewById(R.id.userAgreement).setOnClickListener(this);
        tvRuler.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        ivDeleteNumber.setOnClickListener(this);
        ivLeftBack.setOnClickListener(this);
        // The send button starts faded and disabled until the watcher sees 11 characters.
        btnSendCode.setAlpha(0.6f);
        btnSendCode.setEnabled(false);

        // Shows the delete icon for any non-empty text. The second check alone decides the button
        // state, so a 10-character entry leaves it faded at 0.6 and an 11th character enables it
        // at full opacity. Only the length is checked, not the characters themselves.
        etNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (phone.length() > 0) {
                    ivDeleteNumber.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteNumber.setVisibility(View.GONE);
                    btnSendCode.setAlpha(0.6f);
                    btnSendCode.setEnabled(false);
                }
                if (phone.length() == 11) {
                    btnSendCode.setAlpha(1f);
                    btnSendCode.setEnabled(true);
                } else {
                    btnSendCode.setAlpha(0.6f);
                    btnSendCode.setEnabled(false);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_phone_bind;
    }

    /**
     * callId stays null when there is no intent or no callId extra.
     */
    @Override
    protected void initBundleData() {
        super.initBundleData();
        Intent intent = getIntent();
        if (intent != null) {
            callId = intent.getStringExtra("callId");
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        //绑定
        LiveBus.getInstance()
                .getLiveData(mViewModel.bindPhoneEvent, BaseResponse.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleBindResult((BaseResponse) o);

                    }

                    // Maps the bind-status reply: 200 hides the button and requests a code for
                    // number, 400 toasts the server message, 701 toasts a fixed already-bound
                    // message, and 702 goes to showBindDialog(2), which shows that same message.
                    // Any other code produces no feedback.
                    public void handleBindResult(BaseResponse response) {
                        if(response.getCode()==200){
                            btnSendCode.setVisibility(View.GONE);
                            mViewModel.requestBindCode(number,"");
                        }else if (response.getCode()==400){
                            ToastUtils.showShort(response.getMessage());
                        }else if (response.getCode()==701){
                            ToastUtils.showShort("绑定失败，此手机号码已绑定其他账号");
                        }else if (response.getCode()==702){
                            showBindDialog(2);
                        }

                    }
                });

        // Code-request reply: on 200 move to the code page. Otherwise hide the loading image,
        // bring the send button back so the user can retry, and toast the server message when
        // there is one.
        LiveBus.getInstance().getLiveData(mViewModel.bindCodeEvent, BaseResponse.class)
                .observe(this, response -> {


                    if (response != null && response.getCode() == 200) {
                        ToastUtils.showShort("验证码已发送");
                        jumpNext();
                    } else {
                        mIvLoad.setVisibility(View.GONE);
                        btnSendCode.setVisibility(View.VISIBLE);
                        if (response != null) {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });

        //绑定成功  结束页面
        LiveBus.getInstance()
                .getLiveData(LiveBusKeys.BIND_PHONE_SUCCESS, Boolean.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleFinish((Boolean) o);
                    }

                    // Ignores the Boolean value; any posted event closes this screen.
                    public void handleFinish(Boolean isb) {
                        finish();
                    }
                });

    }

    /**
     * Type 1 asks for confirmation before taking over a number bound to another account,
     * highlighting the number in the message. Confirming hides the send button and requests a
     * code; cancelling just dismisses. Any other type only toasts the refusal.
     */
    private void showBindDialog(int bindType){
        if (bindType==1){
            //当前手机号码已被绑定过
            new ConfirmDialogs.ConfirmDialog(this)
                    .setTitle(null)
                    .setHighlightEnabled(true)
                    .setHighlightText(number)
                    .setMessage(number+"已绑定其他账号。绑定成功将更换至绑定本账号，是否继续")
                    .setCancelText(getResources().getString(R.string.common_cancel))
                    .setDismissOnClick(true)
                    .setConfirmText("继续绑定")
                    .setListener(new ConfirmDialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            btnSendCode.setVisibility(View.GONE);
                            mViewModel.requestBindCode(number,"");

                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }else {
            ToastUtils.showShort("绑定失败，此手机号码已绑定其他账号");

        }
    }

    /**
     * Bundle keys are literal strings: login_phone matches the key BindCodeFragment reads, while
     * logo_type "binding" and an empty logo_validate are passed to CodeFragment.
     */
    private void jumpNext(){
        Bundle bundle = new Bundle();
        bundle.putString("login_phone", number);
        bundle.putString("logo_validate", "");
        bundle.putString("logo_type", "binding");
        bundle.putString("callId", callId);
        SubPageActivity.startSubPageActivity(this, CodeFragment.class, bundle);
    }


    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }


    /**
     * Both agreement rows open WebViewActivity with a title and a page address. The send button
     * validates first, the delete icon clears the input (the watcher then disables the button),
     * and the back icon finishes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ruler) {
            Intent intent1=new Intent(this, WebViewActivity.class);
            intent1.putExtra("title", "隐私政策");
            intent1.putExtra("url", "https://h5.example/mobileapp/userAgreement/privacyPAgreement");
            startActivity(intent1);
        }else if (view.getId() == R.id.userAgreement){
            Intent intent2=new Intent(this, WebViewActivity.class);
            intent2.putExtra("title", "用户协议");
            intent2.putExtra("url", "https://h5.example/mobileapp/userAgreement/privacyPAgreement2");
            startActivity(intent2);

        } else if (view.getId() == R.id.btn_send_code) {

            numberVerification();
        } else if (view.getId() == R.id.iv_delete_number) {
            etNumber.setText("");
        }else if (view.getId() == R.id.iv_left_back){
            finish();
        }
    }

    /**
     * Checks the length again before requesting, then asks for the bind status with the literal
     * "1" as second argument; the reply arrives on bindPhoneEvent.
     */
    private void numberVerification() {
        number = etNumber.getText().toString();
        if (number.length() != 11) {
            ToastUtils.showShort("请输入正确手机号");
            return;
        }
        //先判断该号码是否已绑定

        mViewModel.fetchBindStatus(number,"1");

    }




}
