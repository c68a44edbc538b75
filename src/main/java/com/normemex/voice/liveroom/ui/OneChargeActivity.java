/*
 * Shows a one-time charge offer that ends in a treasure-box result. Until a result arrives, the
 * charge button opens a bottom payment sheet, whose recharge button calls
 * ComponentRouter.startCharge(1, payType). When a Long arrives on LiveBusKeys.DIAMOND_RESULT, the
 * observer swaps the background and button images, shows the diamond count and sets isFinish;
 * after that the same button shows the count in a toast and closes the screen. Tapping the
 * background opens a TipsDialog. onDestroy resets AppContext.isSpeaking and posts true on
 * uiEventKey144.
 */
package com.normemex.voice.liveroom.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.dialog.TipsDialog;

public class OneChargeActivity  extends AbsLifecycleActivity<RoomViewModel> {
    /**
     * Changes the charge button from opening the payment sheet to showing resultGain in a toast
     * and finishing; only the DIAMOND_RESULT observer sets it.
     */
    private boolean isFinish = false;

    private ImageView bg;
    private ImageView charge;
    private TextView tvResult;
    private long resultGain;

    /**
     * Starts at 100, the value the rl_alipay row sets, so recharging without tapping either row
     * uses it; because it is a field, a choice made in one sheet carries over to the next.
     */
    private int payType = 100;

    public static void open(Context context) {
        context.startActivity(new Intent(context, OneChargeActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_one_charge;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ImageView close = findViewById(R.id.ib_close);
        View rootView = findViewById(R.id.rootView);
         charge = findViewById(R.id.ib_charge);
         bg = findViewById(R.id.iv_bg);
         tvResult = findViewById(R.id.tv_diamond_result);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Inside the lambda, this still refers to the activity, so the dialog is built with the
        // activity as its Context.
        charge.setOnClickListener( view-> {

                if (isFinish) {
                    ToastUtils.showShort("您在宝箱中抽到 " +resultGain + " 钻石");
                    finish();
                } else {
                    showPayDialog(this);
                }
        });

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showTopic();
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The observer is bound to this activity's lifecycle, so values arrive only while the
        // activity is active and the observer is removed on destroy.
        LiveBus.getInstance().
                getLiveData(LiveBusKeys.DIAMOND_RESULT, Long.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        showResult((Long)o);

                    }

                    public void showResult(Long data){
                        bg.setImageResource(R.mipmap.ic_activity_one_bag_result);

                        String diamond = "您在宝箱中抽到 " +data + " 钻石";
                        tvResult.setText(diamond);
                        // Kept so the toast shown on the next charge tap can report the same
                        // amount.
                        resultGain = data;
                        isFinish = true;
                        charge.setImageResource(R.mipmap.ic_activity_one_abg_gain);
                    }
                });
    }

    public void showPayDialog(Context mContext) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        final View inflate = LayoutInflater.from(mContext).inflate(R.layout.active_fans_pay_layout, null);
        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in this dialog take the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(inflate);

        ImageView aliPayImg = inflate.findViewById(R.id.pay_ali_checked);
        ImageView weChatImg = inflate.findViewById(R.id.pay_wechat_checked);

        RelativeLayout aliPay = inflate.findViewById(R.id.rl_alipay);
        RelativeLayout weChat = inflate.findViewById(R.id.rl_wechat);
        Button bt_recharge =  inflate.findViewById(R.id.bt_recharge);

        // Each row shows its own check mark, hides the other one and sets payType: 100 for
        // rl_alipay, 110 for rl_wechat.
        aliPay.setOnClickListener(v -> {
            aliPayImg.setVisibility(View.VISIBLE);
            weChatImg.setVisibility(View.GONE);
            payType = 100;
        });
        weChat.setOnClickListener(v -> {
            aliPayImg.setVisibility(View.GONE);
            weChatImg.setVisibility(View.VISIBLE);
            payType = 110;
        });

        // 充值
        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payType is read at the moment of the click, so the row tapped last decides the
                // value; the sheet stays open after this call.
                ComponentRouter.startCharge(1, payType);

            }
        });

    }

    private void showTopic() {
        new TipsDialog.Builder(this).show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.isSpeaking = false;
        LiveBus.getInstance().post3(EventKeys.uiEventKey144, true);
    }
}
