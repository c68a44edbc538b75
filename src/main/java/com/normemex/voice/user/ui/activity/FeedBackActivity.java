/*
 * Feedback screen that takes feedback text and a QQ contact, submits them through
 * SettingViewModel.submitFeedback, and has a toolbar button that opens an IM chat with a customer
 * service account. initViews asks for the service accounts. The list arrives on LiveBus under
 * historyKey, and one entry is stored for the toolbar click to use. The submit result arrives
 * under settingKeyI; a non-empty message is shown as a toast and the screen closes.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.vm.SettingViewModel;

import java.util.List;
import java.util.Random;

public class FeedBackActivity extends AbsLifecycleActivity<SettingViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private EditText mContent;
    private EditText mEdQq;
    private TextView mTvCustomerService;
    /**
     * Stays null until the service list arrives with at least one entry, and until then tapping
     * the toolbar button does nothing.
     */
    private CustomerServiceEntity mCustomerServiceEntity;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mContent = (EditText) findViewById(R.id.et_report_content);
        mEdQq = (EditText) findViewById(R.id.et_contactway);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submitReport());
        mViewModel.fetchCustomerService();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // A raw Observer is used, so the payload is cast to a list of CustomerServiceEntity
        // without a check.
        LiveBus.getInstance().getLiveData(mViewModel.historyKey, List.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                List<CustomerServiceEntity> list = (List) o;
                pickCustomerService(list);
            }

            // picks one customer service account at random
            public void pickCustomerService(List<CustomerServiceEntity> list) {
                // A null or empty list keeps the earlier selection, which starts out null.
                if (list == null || list.isEmpty()) return;

                Random seed = new Random();
                // nextInt(size) gives 0 to size-1, so a list of 3 yields index 0, 1 or 2 with
                // equal odds.
                int index = seed.nextInt(list.size());
                mCustomerServiceEntity = list.get(index);
            }
        });

        LiveBus.getInstance().getLiveData(mViewModel.settingKeyI, BaseResponse.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                BaseResponse response = (BaseResponse) o;
                handleResponse(response);
            }

            public void handleResponse(BaseResponse response) {
                // An empty message skips both the toast and finish, so the screen stays open.
                if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.showShort(response.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        TextView title = (TextView) findViewById(R.id.tv_fqbar_title);
        title.setText("用户反馈");

        mTvCustomerService = (TextView) findViewById(R.id.tv_customer_service);
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        mTvCustomerService.setVisibility(View.VISIBLE);
        mTvCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomerServiceEntity == null) return;

                // The chat is opened with the chosen account's uid and nickname, plus the flag
                // true.
                ComponentRouter.startImChatByService(mCustomerServiceEntity.getUid(), mCustomerServiceEntity.getNickName(), true);
            }
        });
    }

    private void submitReport() {
        // Content is checked before the contact, so only the first failing check shows a toast.
        // Whitespace-only input passes, because isEmpty checks only the length.
        if (TextUtils.isEmpty(mContent.getText().toString())) {
            ToastUtils.showShort("反馈内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEdQq.getText().toString())) {
            ToastUtils.showShort("反馈qq不能为空");
            return;
        }
        // The contact is the first argument and the content the second.
        mViewModel.submitFeedback(mEdQq.getText().toString(), mContent.getText().toString());
    }
}
