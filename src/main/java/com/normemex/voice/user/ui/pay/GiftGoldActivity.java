/*
 * Shows the gift-income wallet screen: it asks the view model for the balance, fills the coin,
 * withdrawable amount, monthly income and ratio views from the response, and keeps the response's
 * explanation texts for later. Clicks are routed through one listener to tip dialogs, web pages
 * and the withdrawal page. The withdrawal link is built from the current user's token and the
 * cached withdrawable amount. A refresh signal on the bus re-queries the balance and broadcasts
 * that it changed.
 */
package com.normemex.voice.user.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.activity.WebViewActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.pay.dialog.WithDrawTipsDialog;

import java.util.Locale;

public class GiftGoldActivity extends AbsLifecycleActivity<WalletViewModel> implements View.OnClickListener {
    private View leftBack;
    private TextView title;
    private View xieyi;
    private TextView currentGold;
    private long goldCoin;//金币
    private TextView cashCount;//提现人民币
    private TextView incomeCount;//本月礼物收益
    private TextView giftPercent;//礼物提现比例
    private View withdrawal;//提现
    /**
     * Template with two placeholders, the session token as text and the withdrawable amount as a
     * decimal, filled only in getWithDrawLink.
     */
    private final String format = "https://h5.app.example/cashWithdrawal/cashWithdrawal?token=%s&money=%f";

    private View goldTips;//金币提示
    private View incomeTips;//提现金币收益提示
    /**
     * Overwritten by every non-null balance response; it only feeds the percent label, so the
     * default of 40 is never shown on screen.
     */
    private int giftWithDrawRatio = 40;//礼物收益提现比例
    /**
     * Stays 0 until the first balance response arrives, so a withdrawal link built earlier carries
     * money=0.000000.
     */
    private float canWithDraw;//可提现金额
    /**
     * This and the two tip fields below stay null until a balance response is received, so dialogs
     * or the withdrawal page opened before then get null text.
     */
    private String withdrawTips;//提现说明编辑文字
    private String dialogGoldTips;//金币提示
    private String giftTips;//礼物金币提示

    public GiftGoldActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_gold;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        leftBack = findViewById(R.id.iv_fqbar_left_btn);
        title = findViewById(R.id.tv_fqbar_title);
        xieyi = findViewById(R.id.protocol);
        leftBack.setOnClickListener(this);
        title.setText("礼物收益");

        currentGold = findViewById(R.id.currentGold);
        cashCount = findViewById(R.id.cashCount);
        goldTips = findViewById(R.id.goldTips);
        withdrawal = findViewById(R.id.withdrawal);
        incomeCount = findViewById(R.id.incomeCount);
        incomeTips = findViewById(R.id.incomeTips);
        giftPercent = findViewById(R.id.giftPercent);
        View withdrawRecord = findViewById(R.id.withdrawRecord);
        View detailIncome = findViewById(R.id.detailIncome);
        findViewById(R.id.customQuestion).setOnClickListener(this);

        detailIncome.setOnClickListener(this);
        withdrawRecord.setOnClickListener(this);
        incomeTips.setOnClickListener(this);
        goldTips.setOnClickListener(this);
        withdrawal.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        // Starts the first balance request as soon as the views exist; the result comes back
        // through the bus observer registered in dataObserver.
        initData();
    }

    public void initData() {
        mViewModel.queryBalance();
    }

    @Override
    protected void dataObserver() {
        LiveBus.getInstance().getLiveData((Object) "ucenter/user/getBalance", BalanceData.class).observe(this, res -> {
            // A null response is ignored, so the views keep whatever the last good response put
            // there.
            if (null != res) {
                goldCoin = res.getTokencoin();
                String gold = UiUtils.formatCount(goldCoin);

                mViewModel.setMoneyText(this, gold, currentGold);

                incomeCount.setText(String.valueOf(res.getMonthincome()));
                // The ratio is shown as a whole number with a percent sign, for example 40 becomes
                // "40%".
                giftWithDrawRatio = res.getWithdraw_ratio();
                giftPercent.setText(giftWithDrawRatio + "%");
                // Cached so a later withdrawal click can build its link without another request.
                canWithDraw = res.getCan_withdraw();
                cashCount.setText(String.valueOf(res.getCan_withdraw()));

                withdrawTips = res.getWithdraw_introduce();
                dialogGoldTips = res.getWithdraw_pact();
                giftTips = res.getWithdraw_base();
            }
        });
        // Reload the balance and notify other screens that it changed
        LiveBus.getInstance().getLiveData(EventKeys.REFRESH_BALANCE, Integer.class).observe(this, o -> {
            // Any non-null integer triggers a reload; the value itself is not read.
            if (o != null) {
                mViewModel.queryBalance();
                LiveBus.getInstance().post((Object) EventKeys.BALANCE_UPDATED, (Object) "update");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id in one if-else chain; a clicked view whose id matches none of
        // the branches does nothing.
        int id = v.getId();
        if (id == R.id.iv_fqbar_left_btn) {
            //返回键
            finish();
        } else if (id == R.id.incomeTips) {
            //礼物收益比例提示
            withdrawTip(WithDrawTipsDialog.TYPE_GIFT_RATIO);
        } else if (id == R.id.goldTips) {
            //提现金额提示
            withdrawTip(WithDrawTipsDialog.TYPE_WITHDRAW_AMOUNT);
        } else if (id == R.id.protocol) {
            //用户协议
            WebViewActivity.open(this, "https://h5.app.example/mobileapp/serviceAgreement", "用户协议");
        } else if (id == R.id.withdrawal) {
            //提现
            AdvertiseActivity.open(this, getWithDrawLink(2), "我要提现", withdrawTips);
        } else if (id == R.id.withdrawRecord) {
            //提现记录
            WebViewActivity.open(this, "https://h5.app.example/mobileapp/tixianList?token=" + AppContext.getCurrentUser().getToken(), "提现记录");
        } else if (id == R.id.detailIncome) {
            //收礼明细
            WebViewActivity.open(this, "https://h5.app.example/mobileapp/giftList?token=" + AppContext.getCurrentUser().getToken(), "收礼明细");
        } else if (id == R.id.customQuestion) {
            //常见问题
            WebViewActivity.open(this, "https://h5.app.example/mobileapp/commonProblem", "常见问题");
        }
    }

    public void withdrawTip(int type) {
        // Each tip type shows its own text from the last response, the pact text for the amount
        // tip and the base text for the ratio tip; any other type value shows nothing.
        if (type == WithDrawTipsDialog.TYPE_WITHDRAW_AMOUNT) {
            WithDrawTipsDialog.newInstance(type, dialogGoldTips).show(getSupportFragmentManager(), "withdrawtip");
        } else if (type == WithDrawTipsDialog.TYPE_GIFT_RATIO) {
            WithDrawTipsDialog.newInstance(type, giftTips).show(getSupportFragmentManager(), "withdrawtip");
        }
    }

    public String getWithDrawLink(int ways) {
        String token = AppContext.getCurrentUser().getToken();
        // String.format with %f renders canWithDraw with six decimals in Locale.US, so the money
        // parameter always uses a dot decimal separator; the ways argument is not used in the link.
        return String.format(Locale.US, format, token, canWithDraw);
    }

    /**
     * Static launcher that sends no extras, which matches initBundleData reading none.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, GiftGoldActivity.class));
    }
}
