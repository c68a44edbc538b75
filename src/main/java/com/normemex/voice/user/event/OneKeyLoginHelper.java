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
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.login.BindPhoneActivity2;
import com.normemex.voice.user.ui.login.ThirdLoginHandlerActivity;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * Sets up the one-key phone binding screen and routes its results to the bind page or the
 * third-party login page.
 */
public class OneKeyLoginHelper {

    private static final String TAG = "OnekeyLoginHelper";


    /**
     * Held weakly so this static field does not keep the screen's views alive after the page
     * closes.
     */
    public static WeakReference<View> viewRef;


    public static void preLogin(Context mContext) {
        // The second argument is the prefetch timeout in milliseconds.
        JVerificationInterface.preLogin(mContext, 1500, new PreLoginListener() {
            @Override
            public void onResult(int code, String message) {
                Log.e(TAG, "[" + code + "]message=" + message);
            }
        });
    }

    public static void login(Context context,String callId) {

        //屏幕宽度。
        double width = UiUtils.dp2px(context, DensityUtils.Companion.getScreenWidth(context));

        // Offsets scale with screen width; for example, a width of 1080 gives a button offset of
        // 583, a slogan at 645 and the other-phone link at 685.
        int bottomTopMainTopMargin = (int) (width * 0.540);
        // Keeps the slogan 62 units below the login button.
        int bottomTopSloganTopMargin = bottomTopMainTopMargin + 62;

        int topAnotherPhoneTopGap = (int) (width * 0.635);

        // Built before the config so the same instance can be stored in viewRef and added to the
        // page.
        View bottomTopView = buildTipsView(context);

        viewRef = new WeakReference<>(bottomTopView);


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

        // Must run after setCustomUIWithConfig so the page uses the layout configured above.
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

    private static View buildTopView(Context context) {
        // Height is 264 converted through the utility call.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, com.blankj.utilcode.util.u.a( 264));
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

    public static View buildTipsView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                        .WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_onekey_test_tips, null, false);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, View.NO_ID);

        // Offsets the tips view 1 dp below the top edge.
        params.topMargin = DensityUtils.Companion.dp2px(context,1);

        view.setLayoutParams(params);
        return view;
    }



    /**
     * The gap passed in is already scaled from the width and is converted again by dp2px here.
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
                // Opens with a back button because the user chose this path.
                openBindPhone(context, callId,true);
            }
        });


        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, View.NO_ID);
        //居中
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, View.NO_ID);
        params.topMargin = DensityUtils.Companion.dp2px(context,topGap);
        view.setLayoutParams(params);
        return view;
    }


    /**
     * The QQ and WeChat buttons need the agree box checked first; the password entry does not.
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

                if (!agree.isChecked()) {
                    ToastUtils.b("您还没有阅读同意《用户协议》与《隐私政策》");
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
                    ToastUtils.b("您还没有阅读同意《用户协议》与《隐私政策》");
                    return;
                }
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

        params.bottomMargin = DensityUtils.Companion.dp2px(context,90);

        view.setLayoutParams(params);
        return view;
    }


    /**
     * Both exits post splash_finish after starting the next page.
     */
    private static void openBindPhone(Context context, String callId,boolean isshowback) {

        Intent intent = new Intent(context, BindPhoneActivity2.class);
        intent.putExtra("callId", callId);
        intent.putExtra("isshowback",isshowback);

        CommUtils.startActivity(context, intent);

        notifySplashFinish();
    }

    /**
     * @param loginType 1：qq  2：wx  4、onekeylogin
     */
    private static void openThirdLogin(Context context, int loginType, String onekeyToken, String callId) {

        Intent intent = new Intent(context, ThirdLoginHandlerActivity.class);
        intent.putExtra("login_type", loginType);
        intent.putExtra("onekey_token", onekeyToken);
        intent.putExtra("callId", callId);
        CommUtils.startActivity(context, intent);
        notifySplashFinish();
    }


    private static void notifySplashFinish() {
        // A random value makes each post differ from the last one. Two posts can still draw the
        // same number, about one time in ten.
        LiveBus.getInstance().post3("splash_finish", new Random().nextInt(10));
    }
}
