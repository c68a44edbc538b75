/*
 * Runs a QQ, WeChat or one-key login inside an activity with an empty layout, and closes itself
 * when the flow ends. The login_type extra picks the path: QQ and WeChat go through the share SDK,
 * whose callbacks pass the platform values to the view model. One-key login sends the carrier
 * token straight to thirdLogin, and type 4 instead starts a phone binding through bindMobileThird.
 * Results come back as LiveBus events observed in dataObserver, which either start the next
 * request, ask for confirmation in a dialog, or end in success or fail. success and the binding
 * paths also close the page that started the flow through closeLastActivity, which branches on the
 * from extra.
 */
package com.normemex.voice.user.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.OneKeyLoginHelper;
import com.normemex.voice.user.event.ThirdPartyLogin;
import com.normemex.voice.user.ui.login.callback.ThirdPartyLoginListener;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import java.util.Random;

public class ThirdLoginHandlerActivity extends AbsLifecycleActivity<LoginViewModel> implements ThirdPartyLoginListener {
    private static final String TAG = "ThirdLoginHandler";
    /**
     * Read from the intent and handed on unchanged, either to the profile page or to
     * ComponentRouter in success.
     */
    private String callId;
    /**
     * Set in initViews; onActivityResult uses it, so it must be set before any platform result
     * returns.
     */
    private UMShareAPI shareApi;
    // 登录方式：1 QQ  2 微信  3 一键登录  4 一键登录绑定手机号
    private int type;
    /**
     * Set true when LOGIN_SUCCESS arrives and cleared after success runs; while it is false, a
     * bindVerifyEvent only closes the pages instead of completing the login.
     */
    private boolean isGetUserInfo;
    /**
     * A value of 1 makes closeLastActivity post phone_act_finish; any other value, including the
     * default -1, clicks the one-key login view instead.
     */
    private int from;
    /**
     * Only set for type 4; both verifyBindCode calls read it later.
     */
    private String mToken;//一键登陆token

    /**
     * Values kept from the last QQ or WeChat callback.
     */
    private String imgUrl;
    private String gender;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (type != 4) {
            LoadingDialog.show(this, "正在登陆...");
        }
        shareApi = UMShareAPI.get(this);
        if (type == 1) {
            ThirdPartyLogin.Companion.login(shareApi, this, SHARE_MEDIA.QQ, this);
        } else if (type == 2) {
            ThirdPartyLogin.Companion.login(shareApi, this, SHARE_MEDIA.WEIXIN, this);
        } else if (type == 3) {
            // Type 3 keeps the token local, while type 4 stores it in mToken because later binding
            // calls need it again.
            String token = getIntent().getStringExtra("onekey_token");
            oneKeyLogin(token);
        } else if (type == 4) {
            mToken = getIntent().getStringExtra("onekey_token");
            getMobileStatusThird(mToken);
        } else {
            ToastUtils.showShort("登录出现异常");
            finish();
        }
        // Runs on every path, including the unknown-type branch that has already called finish.
        EventTracker.onEvent("902");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtils.showShort("返回了");
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        callId = getIntent().getStringExtra("callId");
        type = getIntent().getIntExtra("login_type", -1);
        from = getIntent().getIntExtra("from", -1);
    }

    /**
     * 一键登录
     *
     * @param token
     */
    private void oneKeyLogin(String token) {
        // Uses the same thirdLogin call as QQ and WeChat, with the first two arguments null, the
        // token third and the platform tag mobilequick.
        mViewModel.thirdLogin(null, null, token, "mobilequick");
    }

    /**
     * 第三方登录一键登录
     *
     * @param token
     */
    private void getMobileStatusThird(String token) {
        // Sends the same platform tag, token and flag that verifyBindCode sends later.
        mViewModel.bindMobileThird("mobilequick", token, "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult---");
        // Forwarded so the share SDK receives the platform authorization result.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void qqCallBack(String unionid, String access_token, String nickname, String openid, String country, String figureurl, String figureurl_qq_2) {
        // The QQ values go to thirdLogin in order: unionid, access_token, nickname, openid.
        this.imgUrl = figureurl;
        this.gender = figureurl_qq_2;
        mViewModel.thirdLogin(unionid, access_token, nickname, openid);
    }

    @Override
    public void wxLoginCallBack(String unionId, String accessToken, String openId, String nickName, String imgUrl, String gender) {
        this.imgUrl = imgUrl;
        this.gender = gender;
        // Passes null as the second argument and the access token as the third.
        mViewModel.thirdLogin(unionId, null, accessToken, openId);
    }

    @Override
    public void onCancel(final String platform) {
        // A cancelled authorization ends the activity, with the platform string as the toast text.
        fail(platform);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // A non-null user starts loading the profile; a null one ends the activity through fail.
        LiveBus.getInstance().getLiveData(EventKeys.LOGIN_SUCCESS, UserEntity.class).observe(this, new Observer<UserEntity>() {
            @Override
            public void onChanged(UserEntity userEntity) {
                if (userEntity != null) {
                    // The flag must be set before loadUserById so the later bindVerifyEvent is routed to
                    // success().
                    isGetUserInfo = true;
                    mViewModel.loadUserById(userEntity.getUid());
                } else {
                    fail("数据异常！");
                }
            }
        });
        // Falls back to a fixed message when no response object arrives.
        LiveBus.getInstance().getLiveData(EventKeys.LOGIN_FAIL, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                if (response != null) {
                    fail(response.getMessage());
                } else {
                    fail("服务器异常！");
                }
            }
        });
        /**
         * 三方登陆，一键登陆
         */
        LiveBus.getInstance().getLiveData(mViewModel.bindOtherEvent, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                // Code 200 calls verifyBindCode at once; 701 and 702 first ask the user through
                // showBindDialog, whose confirm makes the same call. A 400 with an empty message,
                // or any other code, leaves the activity open and unchanged.
                if (response.getCode() == 200) {
                    // 再去绑定
                    mViewModel.verifyBindCode("mobilequick", mToken, "1");
                } else if (response.getCode() == 400) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                        finish();
                    }
                } else if (response.getCode() == 701) {
                    showBindDialog(response.getMessage());
                } else if (response.getCode() == 702) {
                    showBindDialog(response.getMessage());
                }
            }
        });


        LiveBus.getInstance().getLiveData(mViewModel.bindCaptchaEvent, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // The toast and the profile reload for the current user happen only when the
                // message is non-empty; the reload result is routed by isGetUserInfo as in the
                // LOGIN_SUCCESS case.
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtils.showShort(baseResponse.getMessage());
                    mViewModel.loadUserById(AppContext.getCurrentUser().getUid());
                }
            }
        });
        LiveBus.getInstance().getLiveData(LiveBusKeys.FINISH_LOGIN_PAGE, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Lets another page end this one by posting FINISH_LOGIN_PAGE.
                finish();
            }
        });
        LiveBus.getInstance().getLiveData(mViewModel.bindVerifyEvent, UserEntity.class).observe(this, new Observer<UserEntity>() {
            @Override
            public void onChanged(UserEntity bindApiEntity) {
                // The phone is copied to the current user before either branch, so the login path
                // and the bind-only path both update it.
                AppContext.getCurrentUser().setPhone(bindApiEntity.getPhone());
                if (isGetUserInfo) {
                    success(bindApiEntity);
                    // Clearing the flag makes any later bindVerifyEvent close the pages instead of
                    // running success again.
                    isGetUserInfo = false;
                } else {
                    finish();
                    closeLastActivity();
                }
            }
        });
        LiveBus.getInstance().getLiveData(LiveBusKeys.LOGIN_FLOW_COMPLETE, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Ends the flow without the success handling, but still closes the page that
                // started it.
                finish();
                closeLastActivity();
            }
        });
    }

    /**
     * When is_perfect is 0, opens UserDataFragment with callId, nickname and avatar; otherwise
     * reports the result to ComponentRouter under callId. Both branches then finish, dismiss the
     * one-key authorization page and close the page that started the flow.
     */
    public void success(UserEntity bean) {
        LoadingDialog.dismiss();
        if (bean.getIs_perfect() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("callId", callId);
            bundle.putString("key_name", bean.getNickname());
            bundle.putString("key_avatar", bean.getHeadimage());
            SubPageActivity.startSubPageActivity(this, UserDataFragment.class, bundle);
        } else {
            ToastUtils.showShort("登录成功");
            ComponentRouter.handleResultSafely(callId);
        }
        finish();
        // The callback body is empty, so the result of the dismissal is ignored.
        JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback() {
            @Override
            public void onResult(int i, Object o) {

            }
        });
        closeLastActivity();
    }

    /**
     * Used by cancel and by the login-failure events; unlike success, it does not close the page
     * that started the flow.
     */
    public void fail(String msg) {
        LoadingDialog.dismiss();
        ToastUtils.showShort(msg);
        finish();
    }

    /**
     * Closes the page that started the flow indirectly: by an event when from is 1, and by a
     * delayed click otherwise.
     */
    private void closeLastActivity() {
        if (from == 1) {
            LiveBus.getInstance().post3("phone_act_finish", new Random().nextInt(10));
        } else {
            closeOnkeyLoginActivity();
        }
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismissed here so the loading dialog from initViews does not stay up when the
        // activity ends another way, such as by back press or FINISH_LOGIN_PAGE.
        LoadingDialog.dismiss();
    }

    /**
     * 一键登录关闭指定的activity
     */
    private void closeOnkeyLoginActivity() {
        // Clicks the view held by OneKeyLoginHelper after 1800 ms; the reference is checked again
        // inside the runnable because it may be cleared by then. When no view is held, nothing is
        // closed.
        if (OneKeyLoginHelper.viewRef != null && OneKeyLoginHelper.viewRef.get() != null) {
            OneKeyLoginHelper.viewRef.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (OneKeyLoginHelper.viewRef != null && OneKeyLoginHelper.viewRef.get() != null) {
                        OneKeyLoginHelper.viewRef.get().performClick();
                    }
                }
            }, 1800);
        }
    }

    private void showBindDialog(String msg) {
        // Up to the first 11 characters of the server message become the highlighted part. A
        // missing message is shown as empty.
        if (msg == null) msg = "";
        String custom_message = msg.substring(0, Math.min(11, msg.length()));
        // Confirm continues binding with the stored mToken, as the code-200 path does; cancel
        // finishes without binding.
        new ConfirmDialogs.ConfirmDialog(this)
                .setTitle(null)
                .setHighlightEnabled(true)
                .setHighlightText(custom_message)
                .setMessage(msg)
                .setCancelText(getResources().getString(R.string.common_cancel))
                .setDismissOnClick(true)
                .setConfirmText("继续绑定")
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        mViewModel.verifyBindCode("mobilequick", mToken, "1");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
