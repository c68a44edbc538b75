/*
 * Runs the account and security screen: it shows the bound phone number and whether a login
 * password is set, and routes taps to phone binding or password setup. User details start from the
 * fragment arguments and are replaced when the view model's fetchUserInfo result arrives on the
 * uidKey LiveBus event. The phone label is refreshed from AppContext's current user whenever the
 * EVENT_UI_KEY or EVENT_BIND_RESULT event fires. Click handling depends on both AppContext's
 * current user and the userInfo field.
 */
package com.normemex.voice.user.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.BindPhoneActivity;
import com.normemex.voice.user.ui.activity.UpdateBindPhoneActivity;
import com.normemex.voice.user.ui.login.SetLoginPasswordFragment;
import com.normemex.voice.user.ui.vm.SettingViewModel;

/*************
 * 账号与安全
 */

public class AccountFragment extends AbsLifecycleFragment<SettingViewModel> implements View.OnClickListener {
    private RelativeLayout setPasswordLayout;
    private View phoneLayout;
    private UserEntity userInfo;
    private TextView phoneText;
    private TextView passwordStateText;
    public static final String KEY_USER_INFO = "user_info";
    public final static String EVENT_BIND_RESULT = "event_bind_result";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phoneLayout = getViewById(R.id.rl_phone);
        phoneText = (TextView) getViewById(R.id.tv_phone);
        setPasswordLayout = (RelativeLayout) getViewById(R.id.rl_set_password);
        passwordStateText = (TextView) getViewById(R.id.tv_password_state);

        setPasswordLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        // With a phone on the current user the number is shown. Otherwise the label gets a
        // right-side icon instead. setBounds is needed because setCompoundDrawables draws nothing
        // for a drawable without bounds.
        if (AppContext.getCurrentUser()!=null && !TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())){
            phoneText.setText(AppContext.getCurrentUser().getPhone());
        }else {
            Drawable drawable = getResources().getDrawable(R.mipmap.my_user_info_icon_right_tag);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            phoneText.setCompoundDrawables(null,null,drawable,null);
        }

        ((TextView)this.getViewById(R.id.tv_fqbar_title)).setText("账号与安全");
        // The title bar's left button closes the whole hosting activity.
        this.getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener()
                                                                     {
                                                                         @Override
                                                                         public void onClick(View v) {
                                                                             getActivity().finish();
                                                                         }
                                                                     }
        );
        loadAccountInfo();
    }

    /**
     * The key is generated once per class load, so any poster of this event must use this constant
     * rather than a literal string.
     */
    public static final String EVENT_UI_KEY = IdGenerator.generateShortId("ui");

    private void loadAccountInfo() {

        // The result is not returned here; it is delivered through the uidKey event observed in
        // dataObserver.
        mViewModel.fetchUserInfo();
        //请求下用户信息
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getEvent(EVENT_UI_KEY, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onPhoneChanged((Boolean) o);
            }


            public void onPhoneChanged(Boolean value) {
                // Reads the phone from AppContext rather than from the event value, which only
                // triggers the refresh.
                if (AppContext.getCurrentUser() != null) {
                    phoneText.setText(AppContext.getCurrentUser().getPhone());
                }
                EventTracker.trackEvent("H16");
            }
        });

        LiveBus.getInstance().getEvent(mViewModel.uidKey, UserEntity.class).observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onUserInfoChanged((UserEntity) o);
                    }


                    public void onUserInfoChanged(UserEntity entity) {
                        // A null entity is ignored, so the arguments' userInfo, if any, stays in
                        // use.
                        if (entity == null) {
                            return;
                        }
                        userInfo = entity;
                        // Only issetpass == 1 shows the set label; every other value shows the
                        // not-set label.
                        passwordStateText.setText(userInfo.getIssetpass() == 1 ? "已设置" : "未设置");
                    }
                }
        );

        LiveBus.getInstance().getEvent(EVENT_BIND_RESULT, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onBindResult((Boolean) o);
            }

            public void onBindResult(Boolean value) {
                // Reads the phone from the current user at the moment the bind-result event fires.
                phoneText.setText(AppContext.getCurrentUser().getPhone());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_account_setting;
    }


    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);

        if (bundle != null) {
            // userInfo can stay null here until the fetched user info arrives.
            userInfo = (UserEntity) bundle.getSerializable(KEY_USER_INFO);
        }
    }


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    /**
     * Shared request code for both phone activities launched in onClick.
     */
    private final static int REQUEST_CODE_BIND = 1;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_phone) {
            // When a phone already exists, BindPhoneActivity is opened with bind_type "2" and
            // event "14". Otherwise UpdateBindPhoneActivity is opened with bind_type "1" after
            // event "15".
            if (!TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
                Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                intent.putExtra("bind_type", "2");
                startActivityForResult(intent, REQUEST_CODE_BIND);
                EventTracker.trackEvent("14");
            } else {
                EventTracker.trackEvent("15");
                Intent intent = new Intent(getActivity(), UpdateBindPhoneActivity.class);
                intent.putExtra("bind_type", "1");
                startActivityForResult(intent, REQUEST_CODE_BIND);
            }
        } else if (v.getId() == R.id.rl_set_password) {
            // Setting a password requires a bound phone, so the tap only shows a toast and stops.
            if (TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())){
                ToastUtils.showShort("请先绑定手机号！");
                return;
            }
            // Taps before any user info is available, from the arguments or the fetch, do nothing.
            if (userInfo == null) {
                return;
            }

            if (!TextUtils.isEmpty(userInfo.getRealphone())) {
                Bundle bundle = new Bundle();
                bundle.putString("login_phone", userInfo.getRealphone());
                // jump_from is 3 when a password is already set (issetpass 1) and 2 otherwise. For
                // example, issetpass 0 sends 2.
                bundle.putInt("jump_from", userInfo.getIssetpass()==1?3:2);
                SubPageActivity.startSubPageActivity(getActivity(), SetLoginPasswordFragment.class, bundle);
            } else {
                return;
            }

            //绑定密码，是否密码，点击可修改和设置
        }

    }

}
