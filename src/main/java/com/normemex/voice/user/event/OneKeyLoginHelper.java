/*
 * Drives two one-key phone flows on JVerificationInterface. login builds the binding page from
 * inflated custom views. startOnekeyLogin first pre-logins and then shows the login page built by
 * showOnekeyLoginPage. Each flow applies its UI config before calling loginAuth, then routes the
 * auth result or custom-view clicks to an activity, carrying callId along. Every route posts a
 * delayed splash_finish so the splash page can close after the next page opens. The two static
 * WeakReferences hold the current tips view without keeping it alive.
 */
package com.normemex.voice.user.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torbedor.we.x2c.c;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.AgreementToastUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.login.BindPhoneActivity2;
import com.normemex.voice.user.ui.login.PhoneCodeLoginActivity;
import com.normemex.voice.user.ui.login.PhonePasswordLoginActivity;
import com.normemex.voice.user.ui.login.ThirdLoginHandlerActivity;

import java.lang.ref.WeakReference;

/**
 * Sets up the one-key phone binding screen and the one-key login screen, and routes their results
 * to the bind page, the phone login pages or the third-party login page.
 */
public class OneKeyLoginHelper {

    /**
     * Tag for the pre-login result logs.
     */
    private static final String TAG = "OnekeyLoginHelper";


    /**
     * Weakly holds the tips view added by login, so this static field does not keep the page's
     * views or context alive; each login call replaces it.
     */
    public static WeakReference<View> viewRef;


    /**
     * Warms up one-key auth with a 1500 ms timeout. The result is only logged, and no page is
     * opened.
     */
    public static void preLogin(Context mContext) {
        JVerificationInterface.preLogin(mContext, 1500, new PreLoginListener() {
            @Override
            public void onResult(int code, String message) {
                Log.e(TAG, "[" + code + "]message=" + message);
            }
        });
    }

    /**
     * Binding flow: a successful token opens the third-login handler with type 4, and failures
     * open the bind-phone page.
     */
    public static void login(Context context,String callId) {

        //屏幕宽度。
        double width = UiUtils.dp2px(context, DensityUtils.Companion.getScreenWidth(context));

        // Offsets scale with the converted width. For example, with width 1080, the button is at
        // 583, the slogan at 645, and the number field at 518.
        int bottomTopMainTopMargin = (int) (width * 0.540);
        int bottomTopSloganTopMargin = bottomTopMainTopMargin + 62;

        // With width 1080 this is 685, which buildAnotherPhoneView then converts again as a dp
        // value.
        int topAnotherPhoneTopGap = (int) (width * 0.635);

        // The same tips instance is stored in viewRef and added to the page, so the reference
        // points at the view on screen.
        View bottomTopView = buildTipsView(context);

        viewRef = new WeakReference<>(bottomTopView);


        // The config is set before loginAuth opens the authorization page. The privacy checkbox is
        // hidden here and its state is set to true.
        JVerificationInterface.setCustomUIWithConfig(
                new JVerifyUIConfig.Builder()
                        //隐藏导航栏
                        .setNavHidden(true)
                        .setStatusBarColorWithNav(false)
                        .setStatusBarHidden(false)
                        //设置状态栏是否使用暗色模式
                        .setStatusBarDarkMode(false)
                        //设置状态栏是否透明
                        .setStatusBarTransparent(false)
                        //隐藏logo
                        .setLogoHidden(true)
                        .setSloganBottomOffsetY(30)
                        //号码颜色
                        .setNumberColor(Color.parseColor("#d2d2d2"))
                        //号码大小
                        .setNumberSize(24)
                        .setNumberTextBold(true)
                        .setNumFieldOffsetY((int) (width * 0.48))

                        .setLogBtnText("用此手机号一键绑定")
                        .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                        .setLogBtnImgPath("ic_user_onekey_login_btn_bg")
                        .setLogBtnWidth(270)
                        .setLogBtnHeight(55)
                        .setLogBtnTextBold(true)
                        .setLogBtnOffsetY(bottomTopMainTopMargin)

                        .setSloganOffsetY(bottomTopSloganTopMargin)
                        .setSloganTextColor(Color.parseColor("#bdbdbd"))
                        .setSloganTextSize(10)
                        .addCustomView(buildTopView(context), true, null)
                        .addCustomView(buildAnotherPhoneView(context,callId, topAnotherPhoneTopGap), false, null)
                        .addCustomView(bottomTopView, true, null)
                        .setAppPrivacyOne("《泡泡CP用户协议与隐私政策》", "https://h5.voiceapp.example/mobileapp/userAgreement/privacyPAgreement")
                        .setAppPrivacyColor(Color.parseColor("#bdbdbd"), Color.parseColor("#FB5752"))
                        //隐藏自动显示的checkbox
                        .setPrivacyCheckboxHidden(true)
                        .setPrivacyState(true)
                        .setPrivacyTextCenterGravity(true)
                        .setPrivacyWithBookTitleMark(true)
                        //设置隐私栏文字的文本前缀
                        .setPrivacyText("绑定即代表同意 ", "\n", "", "")
                        .setSloganHidden(false)
                        //隐私整体距离
                        .setPrivacyOffsetY(48)
                        .build());

        // code 6000 passes content as the token to the type 4 handler. 6002 leaves the user where
        // they are. Any other code opens the bind page with no back button.
        JVerificationInterface.loginAuth(context, false, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String s1) {

                LogUtil.error(" onekey onResult  = " +code);
                //6000：获取token成功  6002：用户取消授权
                if (code == 6000) {

                    //登录成功
                    openThirdLogin(context, 4, content, callId);

                } else if (code != 6000 && code != 6002) {  //失败进入到绑定手机号页面

                    LogUtil.error("jlog loginAuth msg =" + content);
                    openBindPhone(context, callId,false);
                }
            }
        });

    }

    /**
     * Full width and 264 dp high, pinned to the top and centred.
     */
    private static View buildTopView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, com.blankj.utilcode.util.ConvertUtils.dp2px( 264));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.user_onekey_bind_top, null, false);
        ImageView viewBack = view.findViewById(R.id.iv_left_back);


        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, View.NO_ID);
        //居中
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, View.NO_ID);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Wrap-content tips view pinned 1 dp below the top. It has no horizontal rule, so it sits at
     * the parent's left edge.
     */
    public static View buildTipsView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                        .WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_onekey_test_tips, null, false);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, View.NO_ID);

        params.topMargin = DensityUtils.Companion.dp2px(context,1);

        view.setLayoutParams(params);
        return view;
    }



    /**
     * A tap opens the bind page with the back button shown. topGap is treated as dp and converted
     * to px.
     */
    public static View buildAnotherPhoneView(Context context,String callId, float topGap) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_onekey_one_key_customview_another_phone, null, false);
        LinearLayout llAnotherPhone = view.findViewById(R.id.ll_another_phone);


        llAnotherPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindPhone(context, callId,true);
            }
        });


        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, View.NO_ID);
        //居中
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, View.NO_ID);
        // For example, topGap 685 becomes 685 dp in px, not 685 px.
        params.topMargin = DensityUtils.Companion.dp2px(context,topGap);
        view.setLayoutParams(params);
        return view;
    }


    /**
     * Bottom bar for the binding page. The iv_qq and iv_wechat icons open third-party login only
     * while the cb_agree box is checked. The password icon opens the bind page without that check.
     */
    public static View buildBottomView(Context context, String callId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                        .WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_onekey_bottom_custom_view, null, false);

        CheckBox agree = view.findViewById(R.id.cb_agree);
        ImageView ivQQ = view.findViewById(R.id.iv_qq);


        ivQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unchecked box shows the agreement toast and returns before any navigation.
                if (!agree.isChecked()) {
                    ToastUtils.showShort("您还没有阅读同意《用户协议》与《隐私政策》");
                    return;
                }

                openThirdLogin(context, 1, null, callId);
            }
        });


        ImageView ivWechat = view.findViewById(R.id.iv_wechat);

        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agree.isChecked()) {
                    ToastUtils.showShort("您还没有阅读同意《用户协议》与《隐私政策》");
                    return;
                }
                // Type 2 marks the iv_wechat route, and type 1 above marks iv_qq; neither passes a
                // token.
                openThirdLogin(context, 2, null, callId);
            }
        });

        ImageView iv_password = view.findViewById(R.id.iv_password);


        iv_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindPhone(context, callId,true);
            }
        });


        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, View.NO_ID);

        //居中
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, View.NO_ID);

        // Kept 90 dp above the parent's bottom edge.
        params.bottomMargin = DensityUtils.Companion.dp2px(context,90);

        view.setLayoutParams(params);
        return view;
    }


    /**
     * Starts the bind page first, then queues the delayed splash finish so the splash page stays
     * until the new page is launched.
     */
    private static void openBindPhone(Context context, String callId,boolean isshowback) {

        Intent intent = new Intent(context, BindPhoneActivity2.class);
        intent.putExtra("callId", callId);
        intent.putExtra("isshowback",isshowback);

        CommUtils.startActivity(context, intent);

        notifySplashFinish();
    }

    /**
     * The login page is shown inside the pre-login callback whatever code comes back, so it always
     * waits for pre-login to finish or time out.
     */
    public static void startOnekeyLogin(Context context, String callId) {
        JVerificationInterface.preLogin(context, 1500, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String message) {
                Log.e(TAG, "[" + code + "]message=" + message);
                showOnekeyLoginPage(context, callId);
            }
        });
    }

    /**
     * Weakly holds the tips view of the login page, replaced on each showOnekeyLoginPage call.
     */
    public static WeakReference<View> customViewRef;

    public static void showOnekeyLoginPage(Context context, String callId) {
        // Uses DensityUtils.converter.getScreenWidthDp, a different width getter from the one
        // login uses; the result is converted through UiUtils.dp2px in the same way.
        double screenWidth = UiUtils.dp2px(context, DensityUtils.converter.getScreenWidthDp(context));

        // For example, a width of 1080 puts the button at 583 and the slogan at 645.
        int btnMarginBottom = (int) (0.54 * screenWidth);
        View topCustomView = createTestTipsView(context);
        customViewRef = new WeakReference<>(topCustomView);
        // Unlike the binding page, the privacy checkbox is shown and starts unchecked, and
        // enableHintToast supplies the agreement toast.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setNavHidden(true)
                .setStatusBarColorWithNav(false)
                .setStatusBarHidden(false)
                .setStatusBarDarkMode(false)
                .setStatusBarTransparent(false)
                .setLogoHidden(true)
                .setSloganBottomOffsetY(30)
                .setNumberColor(Color.parseColor("#333333"))//切换手机号文字颜色
                .setNumberSize(24)//number字体大小
                .setNumberTextBold(true)
                .setNumFieldOffsetY((int) (screenWidth * 0.48))

                //登录按钮属性
                .setLogBtnText("用此手机号一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnImgPath("ic_user_onekey_login_btn_bg")
                .setLogBtnWidth(270)
                .setLogBtnHeight(55)
                .setLogBtnTextBold(true)
                .setLogBtnOffsetY(btnMarginBottom)


                .setSloganOffsetY(btnMarginBottom + 62)
                .setSloganTextColor(Color.parseColor("#bdbdbd"))
                .setSloganTextSize(10)
                .addCustomView(createTopTipsView(context), false, null)
                .addCustomView(createAnotherPhoneView(context, callId, (int) (screenWidth * 0.635)),
                        false, null)
                .addCustomView(createBottomCustomView(context, callId), false, null)
                .addCustomView(topCustomView, true, null)
                .setAppPrivacyOne("《泡泡CP用户协议与隐私政策》", "https://h5.voiceapp.example/mobileapp/userAgreement/privacyPAgreement")
                .setAppPrivacyColor(Color.parseColor("#bdbdbd"), Color.parseColor("#8b4fff"))
                .setPrivacyCheckboxHidden(false)
                .setPrivacyState(false)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyText("登录即代表同意", "\n", "", "       ")
                .setSloganHidden(false)
                .setPrivacyOffsetY(48)
                .setPrivacyCheckboxInCenter(false)
                .enableHintToast(true,
                        AgreementToastUtils.getAgreementToast(context, "您还没有阅读同意《用户协议》与《隐私政策》"))
                .build();
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
        // 6000 opens the type 3 handler with msg as the token and tracks "A1". 6002 and 6004 do
        // nothing. Other codes open phone-code login with no back button.
        JVerificationInterface.loginAuth(context, false, new VerifyListener() {
            @Override
            public void onResult(final int code, final String msg, final String opr) {
                LogUtil.error(" onekey onResult  = " + code);
                if (code == 6000) {
                    openThirdLogin(context, 3, msg, callId);
                    EventTracker.track("A1");
                } else if (code != 6002 && code != 6004) {
                    LogUtil.error("jlog loginAuth msg =" + msg);
                    openPhoneCodeLogin(context, callId, false);
                }
            }
        });
    }

    /**
     * Full width, aligned to the top and centred. View.NO_ID and RelativeLayout.TRUE are both -1,
     * so these rules equal those in the build methods.
     */
    public static View createTopTipsView(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View customView = c.a(context, R.layout.user_onekey_top_tips, null);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        customView.setLayoutParams(layoutParams);
        return customView;
    }

    /**
     * Same placement as buildTipsView: wrap content, 1 dp from the top, no horizontal rule.
     */
    public static View createTestTipsView(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View customView = c.a(context, R.layout.user_onekey_test_tips, null);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.topMargin = DensityUtils.converter.toPx(context, 1.0F);
        customView.setLayoutParams(layoutParams);
        return customView;
    }

    /**
     * A tap opens phone-code login with the back button shown. marginTop is converted from dp to
     * px.
     */
    public static View createAnotherPhoneView(final Context context, final String callId, float marginTop) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View customView = c.a(context, R.layout.user_onekey_one_key_customview_another_phone, null);

        LinearLayout llAnotherPhone = customView.findViewById(R.id.ll_another_phone);
        llAnotherPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoneCodeLogin(context, callId, true);
            }
        });
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.topMargin = DensityUtils.converter.toPx(context, marginTop);
        customView.setLayoutParams(layoutParams);
        return customView;
    }

    /**
     * Bottom bar for the login page. The iv_qq icon tracks A3 and opens type 1, iv_wechat tracks
     * A4 and opens type 2, and iv_password opens password login, then tracks A5.
     */
    public static View createBottomCustomView(final Context context, final String callId) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View customView = c.a(context, R.layout.user_onekey_bottom_custom_view, null);
        ImageView ivQQ = customView.findViewById(R.id.iv_qq);
        ImageView ivWechat = customView.findViewById(R.id.iv_wechat);
        ImageView ivPassword = customView.findViewById(R.id.iv_password);
        ivQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("A3");
                openThirdLogin(context, 1, null, callId);
            }
        });
        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("A4");
                openThirdLogin(context, 2, null, callId);
            }
        });
        ivPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPasswordLogin(context, callId, true);
                EventTracker.track("A5");
            }
        });
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Kept 90 dp above the parent's bottom edge, the same as buildBottomView.
        layoutParams.bottomMargin = DensityUtils.converter.toPx(context, 90.0F);
        customView.setLayoutParams(layoutParams);
        return customView;
    }

    /**
     * isshowback tells the page whether to show a back button: true when the user picked another
     * number, false after an auth failure.
     */
    private static void openPhoneCodeLogin(Context context, String callId, boolean showBack) {
        Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
        intent.putExtra("callId", callId);
        intent.putExtra("isshowback", showBack);
        CommUtils.startActivity(context, intent);
        postSplashFinish();
    }

    /**
     * Uses the same callId and isshowback extras as the other phone pages.
     */
    private static void openPasswordLogin(Context context, String callId, boolean showBack) {
        Intent intent = new Intent(context, PhonePasswordLoginActivity.class);
        intent.putExtra("callId", callId);
        intent.putExtra("isshowback", showBack);
        CommUtils.startActivity(context, intent);
        postSplashFinish();
    }

    /**
     * login_type is 1 or 2 from the bottom icons, 3 from one-key login or 4 from one-key bind.
     * onekey_token is null for 1 and 2.
     */
    private static void openThirdLogin(Context context, int type, String onekeyToken, String callId) {
        Intent intent = new Intent(context, ThirdLoginHandlerActivity.class);
        intent.putExtra("login_type", type);
        intent.putExtra("onekey_token", onekeyToken);
        intent.putExtra("callId", callId);
        CommUtils.startActivity(context, intent);
        postSplashFinish();
    }

    /**
     * 延迟finish 1000毫秒
     */
    public static void postSplashFinish() {
        // Sends the value splash_finish on the splash_activity channel; every open method calls
        // this after starting its activity.
        LiveEventBus.get("splash_activity")
                .postDelay("splash_finish", 1000L);
    }

    /**
     * Same message as postSplashFinish, but after 2000 ms.
     */
    public static void postSplashFinishDelayed() {
        LiveEventBus.get("splash_activity")
                .postDelay("splash_finish", 2000L);
    }

    /**
     * 延迟1000毫秒通知userdata_fragment结束
     */
    public static void postUserDataFinish() {
        // Sends userdata_finish on the userdata_fragment channel.
        LiveEventBus.get("userdata_fragment")
                .postDelay("userdata_finish", 1000L);
    }

    /**
     * Used by openBindPhone and has the same effect as postSplashFinish.
     */
    private static void notifySplashFinish() {
        // The splash page listens for splash_finish on LiveEventBus "splash_activity".
        postSplashFinish();
    }
}
