/*
 * Shows the current user's bound phone number and starts the flow for binding a different one. The
 * "bind_type" extra is read into mType and passed on unchanged to UpdateBindPhoneActivity. Tapping
 * the update control opens a confirmation dialog, and confirming starts that screen for a result.
 * When it returns OK, the phone text is read again from AppContext and a true "event_bind_result"
 * is posted on LiveBus so other observers learn the binding changed.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.mine.MineViewModel;

public class BindPhoneActivity extends AbsLifecycleActivity<MineViewModel> implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the answer from
     * UpdateBindPhoneActivity.
     */
    private static final int REQUEST_BIND_PHONE_RESULT = 1;
    private TextView mTvPhone;
    private TextView mTvUpdatePhone;
    private TextView mTvTitle;
    /**
     * Raw "bind_type" extra; this screen never interprets it and only forwards it under the same
     * key.
     */
    private String mType;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_bind_phone;
    }

    @Override
    protected void dataObserver() {

    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // A missing extra leaves mType null, and null is then forwarded as the extra value.
        mType = getIntent().getStringExtra("bind_type");
    }

    private void initData() {
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_fqbar_title);
        mTvPhone = (TextView) findViewById(R.id.tv_mobile);
        mTvUpdatePhone = (TextView) findViewById(R.id.tv_update_phone);
        mTvUpdatePhone.setOnClickListener(this);

        mTvTitle.setText("绑定手机号码");
        // With no current user or an empty phone, the text view keeps whatever the layout gives
        // it.
        if (AppContext.getCurrentUser() != null) {
            if (!TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
                mTvPhone.setText(AppContext.getCurrentUser().getPhone());
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_phone) {
            showTipsDialog();
        }
    }

    private void showTipsDialog() {
        // The dialog is built with dismiss-on-click off, so each listener branch below dismisses
        // it itself before acting.
        new ConfirmDialogs.ConfirmDialog(this).setTitle((CharSequence) null)
                .setMessage("更换绑定成功将更换至新手机号，原手机号将被释放，是否继续更换？")
                .setCancelText("取消")
                .setConfirmText("继续更换")
              .setDismissOnClick(false)
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(BindPhoneActivity.this,UpdateBindPhoneActivity.class);
                        intent.putExtra("bind_type",mType);
                        // The result comes back through onActivityResult with
                        // REQUEST_BIND_PHONE_RESULT.
                        startActivityForResult(intent,REQUEST_BIND_PHONE_RESULT);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("绑定手机号码");
        // The toolbar back button simply closes the screen, with no result set.
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves the shown number as it was.
        if(resultCode==RESULT_OK && requestCode==REQUEST_BIND_PHONE_RESULT){
            // The number is read from AppContext rather than from the result intent, so it shows
            // whatever the current user holds at this point.
            mTvPhone.setText(AppContext.getCurrentUser().getPhone());
            LiveBus.getInstance().post2("event_bind_result",true);
        }
    }
}
