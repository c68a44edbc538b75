/*
 * Runs a payment without a visible screen of its own. It reads an amount and a pay type from the
 * intent, then asks the view model for the current balance and for a package order. When the order
 * arrives on the chargeTag LiveBus key, type 100 goes to the Alipay SDK on a worker thread and
 * type 110 goes to WeChat Pay. Alipay results return to the main thread as message 2 on mHandler,
 * and WeChat results come through mWXPayCallBack. Either success starts order polling. Once the
 * checkOrder event reports the order paid, the activity posts the recharged amount and finishes.
 */
package com.normemex.voice.user.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.ThreadManager;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.pay.PayChannelCallbacks;
import com.normemex.voice.user.event.pay.PayResultParser;
import com.normemex.voice.user.data.model.OrderData;

/**
 * 透明的支付中转界面：按传入的金额和支付方式下单并拉起支付
 */
public class PayTranclateActivity extends AbsLifecycleActivity<WalletViewModel> {

    /**
     * Intent extra keys read as ints in initBundleData, so callers must put int extras under them.
     */
    public static final String MONEY = "pay_money";
    public static final String TYPE = "pay_type";
    /**
     * Balance from the getBalance event, reset to 0 when that event carries null; used as the
     * baseline when computing how much was recharged.
     */
    private long mCurrMoney;
    private int money;
    private int payType;
    /**
     * Created as a field of the activity, so it runs on the main thread and can show dialogs; the
     * Alipay worker sends the raw result string here with what = 2.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) { // 支付宝支付结果
                try {
                    String message = (String) msg.obj;
                    LogUtil.error("pay result = " + message);
                    String resultStatus = "";
                    try {
                        int memoBegin = message.indexOf("resultStatus=");
                        int memoEnd = message.indexOf("};memo=");

                        // Takes the text from 14 characters past the start of "resultStatus=" up
                        // to "};memo=". The key is 13 characters, so one more character after '='
                        // is skipped: for resultStatus={9000};memo=... this leaves 9000. A missing
                        // marker gives -1, so substring throws and the inner catch shows the raw
                        // message instead.
                        resultStatus = message.substring(memoBegin + 14, memoEnd);
                        PayResultParser resultParser = new PayResultParser(message);
                        int retVal = resultParser.getResultCode();
                        LogUtil.error("pay retVal = " + retVal);
                        // A parser result code of 1 shows the signature-check-failed alert and
                        // takes precedence over the status string.
                        if (retVal == 1) {
                            PayUtils.showAlert(PayTranclateActivity.this, "", getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);

                        } else {
                            // The screen stays open after 9000; it only closes when polling
                            // reports the order as paid.
                            if (resultStatus.equals("9000")) {
                                ToastUtils.showShort( "");
                                AppContext.getCurrentUser().setIs_one_bag(1);
                                mViewModel.loadUserInfo();//请求用户信息
                                mViewModel.startOrderPolling();
                            } else {
                                // Status 6001 toasts and closes the screen; any other status shows
                                // an alert and leaves the screen open.
                                if (resultStatus.equals("6001")) {
                                    LogUtil.errorWithTag("tagatagatag", "");
                                    ToastUtils.showShort("");
                                    finish();
                                } else {
                                    PayUtils.showAlert(PayTranclateActivity.this, "", "", R.drawable.infoicon);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        PayUtils.showAlert(PayTranclateActivity.this, "", message, R.drawable.infoicon);
                    }
                } catch (Exception e) {
                    LogUtil.errorWithTag("", "" + e.getMessage());
                }
            }
        }
    };

    /**
     * Success keeps the screen open for polling, while failure and cancel both finish it.
     */
    private final PayChannelCallbacks.WXPayCallback mWXPayCallBack = new PayChannelCallbacks.WXPayCallback() {
        @Override
        public void onSuccess() {
            ToastUtils.showShort("");
            mViewModel.startOrderPolling();
            mViewModel.loadUserInfo();
        }

        @Override
        public void onFailure(int errorCode) {
            // Codes other than 1, 2 and 3 show no toast but still finish.
            if (errorCode == 1) {
                ToastUtils.showShort("未安装微信或微信版本过低");
            } else if (errorCode == 2) {
                ToastUtils.showShort("");
            } else if (errorCode == 3) {
                ToastUtils.showShort("");
            }
            finish();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // Missing extras default to 0 for both amount and type.
        money = getIntent().getIntExtra(MONEY, 0);
        payType = getIntent().getIntExtra(TYPE, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_translate_act;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Both requests go out together; mCurrMoney stays 0 until the balance response arrives.
        mViewModel.queryBalance();
        mViewModel.createPackageOrder(money, payType);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        LiveBus.getInstance().getLiveData((Object) "ucenter/user/getBalance", BalanceData.class).observe(this, data -> {
            if (data != null) {
                mCurrMoney = data.getMoney();
            } else {
                mCurrMoney = 0;
            }
        });

        LiveBus.getInstance().getLiveData((Object) "/mobile/pay/checkOrder", BalanceData.class).observe(this, data -> {
            if (data != null) {
                if (data.isIs_pay()) {//支付成功
                    mViewModel.stopPolling(); // 停止轮询
                    // Recharged amount = new balance minus the larger of the cached user money and
                    // mCurrMoney; for example, 500 and 500 before and 10500 after posts 10000.
                    long money = Long.valueOf(AppContext.getCurrentUser().getMoney());
                    long max = data.getMoney() - Math.max(money, mCurrMoney);
                    LiveBus.getInstance().post2(LiveBusKeys.RECHARGE_AMOUNT, max);
                    finish();
                }
            }
        });

        LiveBus.getInstance().getLiveData(mViewModel.chargeTag, OrderData.class).observe(this, data -> {
            if (data != null) {
                mViewModel.orderNo = data.getOrderid();
                if (data.getType() == 100) {// 阿里支付
                    startALiPaySDK(data.getParams().getSign());
                } else if (data.getType() == 110) {//微信支付
                    // The WeChat API is registered with the order's appid before the pay request
                    // is made.
                    PayChannelCallbacks.register(this, data.getParams().getAppid());
                    PayChannelCallbacks.getInstance().requestWxPay(
                            data.getParams().getAppid(),
                            data.getParams().getPartnerid(),
                            data.getParams().getPrepayid(),
                            data.getParams().getPackageX(),
                            data.getParams().getNoncestr(),
                            data.getParams().getTimestamp(),
                            data.getParams().getSign(),
                            mWXPayCallBack);
                }
            }
        });
    }

    /**
     * 启动支付宝支付界面
     */
    public void startALiPaySDK(final String sign) {
        // PayTask.pay blocks until the payment UI returns, so it runs on a ThreadManager worker
        // and only the result string crosses back to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 传入当前activity
                PayTask alipay = new PayTask(PayTranclateActivity.this);
                // 获取订单支付结果
                String result = alipay.pay(sign, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        ThreadManager.getInstance().execute(payRunnable);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
