/*
 * Runs the wallet recharge screen. It shows the diamond and gold balances, lets the user pick a
 * preset amount from a grid or type a custom one, choose one of two pay channels, and submit an
 * order through WalletViewModel. initViews binds the views, then initData loads the amount
 * options, the balance and the customer-service list. dataObserver subscribes to LiveBus keys: a
 * createOrder reply launches the channel SDK, a WeChat success starts order polling, and a
 * checkOrder reply with is_pay set refreshes the balance and stops polling. payAmount and payType
 * are written by the selection handlers and read by the confirm click.
 */
package com.normemex.voice.user.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.pay.PayChannelCallbacks;
import com.normemex.voice.user.data.model.OrderData;
import com.normemex.voice.user.data.model.WalletDataBean;
import com.normemex.voice.user.ui.activity.WebViewActivity;
import com.normemex.voice.user.ui.adapter.WalletMoneyAdapter;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.itemdecoration.WalletItemDecoration;

import java.util.List;
import java.util.Random;

/**
 * wallet
 */
public class MyWalletActivity extends AbsLifecycleActivity<WalletViewModel> implements View.OnClickListener {
    /**
     * chargeDiamond opens the full-screen overlay chargeRoot, and chargeDialog is the panel shown
     * inside that overlay.
     */
    private View chargeDiamond, chargeDialog, chargeRoot;

    private TextView btn_confirmpay;
    private EditText et_money;
    private View fl_wechat;

    private ImageView iv_ali;
    private ImageView iv_wechat;
    private TextView mTvTxtRechargeRemind;
    private TextView mtvServer;
    private WalletMoneyAdapter walletMoneyAdapter;

    private View fl_ali;
    /**
     * Starts at 100 to match the default selection drawn at the end of initTitleBar. onClick
     * switches it between 100 and 110, and it is sent unchanged to createOrder, whose reply type
     * picks the SDK path.
     */
    private int payType = 100;  // -1:未选择 ，其他值为选择方式  100 : 支付宝 ， 110： 微信
    private TextView tv_ali, tv_wechat, tv_money;
    /**
     * Whole yuan. 0 means no amount is chosen, and 1000001 is a marker set for input longer than
     * six digits, so the confirm check rejects it.
     */
    private int payAmount = 0;     // 充值的金额
    private TextView tv_diamonds, tv_qq, tv_qq_2;
    private RecyclerView rv_diamonds;
    private TextView tv_diamonds_amount;
    private TextView tv_gold_unit;
    private TextView diamondCount;
    private View diamondRecord;
    private View goldRecord;
    private View goldContainer;

    private long goldCount = 0;

    /**
     * 微信支付的回调
     */
    private final PayChannelCallbacks.WXPayCallback mWXPayCallBack = new PayChannelCallbacks.WXPayCallback() {
        @Override
        public void onSuccess() { // 支付成功后的回调 ，接下来调接口
            ToastUtils.showShort("支付成功");
            mViewModel.startOrderPolling();
        }

        @Override
        public void onCancel() { // 支付取消回调
            Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int errcode) { // 支付失败回调  1:未安装微信或微信版本过低， 2:参数错误， 3:支付失败
            // Error codes other than 1, 2 and 3 show no message.
            if (errcode == 1) {
                ToastUtils.showShort("未安装微信或微信版本过低");
            } else if (errcode == 2) {
                ToastUtils.showShort("参数错误");
            } else if (errcode == 3) {
                ToastUtils.showShort("支付失败");
            }
        }
    };
    private CustomerServiceEntity mCustomerServiceEntity;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_wallet;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // initTitleBar must run before initData, because initData uses rv_diamonds, et_money,
        // tv_money and the other views that initTitleBar looks up.
        super.initViews(savedInstanceState);
        initTitleBar();
        initData();  // init data.
    }

    private void initTitleBar() {
        TextView tv_title = findViewById(R.id.tv_fqbar_title);
        tv_title.setText("我的钱包");

        tv_diamonds_amount = findViewById(R.id.mywallet_tv_diamonds_amount);
        tv_gold_unit = findViewById(R.id.tv_gold_amount);
        rv_diamonds = findViewById(R.id.mywallet_rv_diamonds);
        View iv_back = findViewById(R.id.iv_fqbar_left_btn);
        fl_wechat = findViewById(R.id.mywallet_fl_wechat);
        tv_wechat = findViewById(R.id.mywallet_tv_wechat);
        iv_wechat = findViewById(R.id.mywallet_iv_wechat);
        mTvTxtRechargeRemind = findViewById(R.id.txt_recharge_remind);
        mtvServer = findViewById(R.id.tv_server);
        fl_wechat.setOnClickListener(this);
        fl_ali = findViewById(R.id.mywallet_fl_ali);
        iv_ali = findViewById(R.id.mywallet_iv_ali);
        tv_ali = findViewById(R.id.mywallet_tv_ali);
        fl_ali.setOnClickListener(this);
        btn_confirmpay = findViewById(R.id.mywallet_btn_confirmpay);
        btn_confirmpay.setOnClickListener(this);
        iv_back.setOnClickListener(v -> finish());

        tv_money = findViewById(R.id.mywallet_tv_money);
        et_money = findViewById(R.id.mywallet_et_money);
        tv_diamonds = findViewById(R.id.mywallet_tv_diamonds);
        tv_qq = findViewById(R.id.mywallet_tv_qq);
        tv_qq_2 = findViewById(R.id.mywallet_tv_qq_2);
        tv_money.setOnClickListener(this);
        et_money.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_qq_2.setOnClickListener(this);
        diamondRecord = findViewById(R.id.diamondRecord);
        goldRecord = findViewById(R.id.goldRecord);
        diamondRecord.setOnClickListener(this);
        goldRecord.setOnClickListener(this);
        findViewById(R.id.xiyi2).setOnClickListener(this);

        chargeDialog = findViewById(R.id.chargeDialog);
        chargeRoot = findViewById(R.id.chargeRoot);
        chargeDiamond = findViewById(R.id.chargeDiamond);
        goldContainer = findViewById(R.id.goldContainer);

        diamondCount = findViewById(R.id.diamondCount);

        // Setting a null listener still makes the view clickable on Android, so taps on the panel
        // are consumed and do not fall through to chargeRoot, which would close the overlay.
        chargeDialog.setOnClickListener(null);
        // A tap on the dimmed area around the panel closes the overlay and restores the white
        // status bar, the same as onBackPressed does.
        chargeRoot.setOnClickListener(v -> {
            immersionBar.statusBarColor(R.color.white);
            immersionBar.init();
            chargeRoot.setVisibility(View.GONE);
        });

        // Darkens the status bar to match the overlay, then re-applies the bar settings with
        // init().
        chargeDiamond.setOnClickListener(v -> {
            immersionBar.statusBarColor(R.color.color_80000000);
            immersionBar.init();
            chargeRoot.setVisibility(View.VISIBLE);
        });

        goldContainer.setOnClickListener(this);

        // Only anchors see the gold record entry. INVISIBLE keeps its layout space, so the row
        // does not shift for other users.
        if (isHost()) {
            goldRecord.setVisibility(View.VISIBLE);
        } else {
            goldRecord.setVisibility(View.INVISIBLE);
        }

        initCustomerService(mtvServer);
        initCustomerService(mTvTxtRechargeRemind);

        // Both contact labels get the same text, and onClick later passes the tv_qq text to
        // openQqChat.
        if (!TextUtils.isEmpty(AppContext.lastRoute)) {
            tv_qq.setText(AppContext.lastRoute);
            tv_qq_2.setText(AppContext.lastRoute);
        }

        findViewById(R.id.transDiamond).setOnClickListener(this);

        // 支付方式默认选择支付宝
        iv_ali.setImageResource(R.mipmap.user_wallet_icon_ali_select);
        tv_ali.setTextColor(ContextCompat.getColor(this, R.color.wallet_tv_select));
        fl_ali.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);
    }

    private SpannableStringBuilder mStringBuilder;

    /**
     * Each call builds a new builder and overwrites the field. Both callers get the same tips
     * string, and LinkMovementMethod lets any clickable spans in it respond to taps.
     */
    private void initCustomerService(View tv1) {
        mStringBuilder = new SpannableStringBuilder();
        mStringBuilder.append(getResources().getString(R.string.user_wallet_str_pay_tips));
        TextView tv = (TextView) tv1;
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(mStringBuilder);
    }

    /**
     * 初始化
     */
    private void initData() {
        // Preset amounts are laid out three per row.
        rv_diamonds.setLayoutManager(new GridLayoutManager(this, 3));
        List<WalletDataBean> moneyOptions = mViewModel.getMoneyOptions();
        walletMoneyAdapter = new WalletMoneyAdapter(this, moneyOptions);
        rv_diamonds.setAdapter(walletMoneyAdapter);
        int space = getResources().getDimensionPixelOffset(R.dimen.sw_10dp);
        WalletItemDecoration walletItemDecoration = new WalletItemDecoration(space);
        rv_diamonds.addItemDecoration(walletItemDecoration);

        // Tapping an item flips its check state and clears every other item, so at most one stays
        // checked, and tapping it a second time unchecks it. Example: picking 30 sets tv_money to
        // "30", tv_diamonds to "30000", the button to "确认支付 (¥30.00)" and payAmount to 30.
        walletMoneyAdapter.setOnItemSelectListener((money, selectedPos) -> {
            for (int i = 0; i < moneyOptions.size(); i++) {
                if (selectedPos == i) {
                    moneyOptions.get(selectedPos).setCheck(!moneyOptions.get(selectedPos).isCheck());
                } else {
                    moneyOptions.get(i).setCheck(false);
                }
            }
            // 隐藏键盘
            mViewModel.hideKeyboard(this, et_money);
            // Both branches hide the editor and show tv_money, so picking or unpicking a preset
            // leaves custom-entry mode.
            if (moneyOptions.get(selectedPos).isCheck()) {
                et_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                tv_money.setText(money + "");
                tv_diamonds.setText((money * 1000) + "");   // 金额与钻石比例为 1:1000
                btn_confirmpay.setText("确认支付 (¥" + money + ".00)");
                payAmount = money;
            } else {
                tv_money.setText("");
                tv_diamonds.setText("");
                btn_confirmpay.setText("确认支付");
                et_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.VISIBLE);
                payAmount = 0;
            }
            // A full refresh is needed because up to two items can change state, the newly checked
            // one and the previously checked one.
            walletMoneyAdapter.notifyDataSetChanged();
        });

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the custom amount unchecks every preset. This includes the setText
                // that onClick makes when it copies tv_money into the editor.
                for (int i = 0; i < moneyOptions.size(); i++) {
                    moneyOptions.get(i).setCheck(false);
                }
                walletMoneyAdapter.notifyDataSetChanged();

                if (TextUtils.isEmpty(s)) {
                    payAmount = 0;
                    tv_diamonds.setText("");
                    btn_confirmpay.setText("确认支付");
                } else {
                    // Input longer than six characters sets payAmount to the marker 1000001, which
                    // the confirm handler catches with its greater-than-1000000 check. Diamonds
                    // are computed as a long. Example: "1234567" shows 1234567000 diamonds and
                    // leaves the button without a price.
                    if (s.length() > 6) {
                        payAmount = 1000001;  // 和限制的最大金额比较，即可给出提示。
                        tv_diamonds.setText(Long.parseLong(s.toString()) * 1000 + "");
                        btn_confirmpay.setText("确认支付");

                        ToastUtils.showShort("充值金额太大");
                        return;
                    }
                    // Example: "50" gives payAmount 50, 50000 diamonds and "确认支付 (¥50.00)".
                    payAmount = Integer.parseInt(s.toString());
                    tv_diamonds.setText(Long.parseLong(s.toString()) * 1000 + "");   // 金额与钻石比例为 1:1000
                    btn_confirmpay.setText("确认支付 (¥" + s + ".00)");
                }
            }
        });

        // Both requests deliver their results through the LiveBus observers registered in
        // dataObserver.
        mViewModel.queryBalance();
        mViewModel.loadCustomerServices();
    }

    private int unable_withdraw;

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Copies money and tokencoin into the current user as strings and shows them formatted. It
        // also keeps unable_withdraw, which decides where a gold tap leads. A null reply only
        // resets the displays to 0, leaving the current user and unable_withdraw as they were.
        LiveBus.getInstance().getLiveData("ucenter/user/getBalance", BalanceData.class).observe(this, new Observer<BalanceData>() {
            @Override
            public void onChanged(BalanceData balanceEntity) {
                if (balanceEntity != null) {
                    AppContext.currentUser.setMoney(balanceEntity.getMoney() + "");
                    AppContext.currentUser.setTokencoin(balanceEntity.getTokencoin() + "");
                    tv_diamonds_amount.setText(UiUtils.formatCount(balanceEntity.getMoney()));
                    goldCount = balanceEntity.getTokencoin();
                    tv_gold_unit.setText(UiUtils.formatCount(balanceEntity.getTokencoin()));
                    String content = String.format("(余额：%s)", UiUtils.formatCount(balanceEntity.getMoney()));
                    diamondCount.setText(content);
                    unable_withdraw = balanceEntity.getUnable_withdraw();
                } else {
                    tv_diamonds_amount.setText("0");
                    goldCount = 0;
                    tv_gold_unit.setText("0");
                    String content = String.format("(余额：%s)", "0");
                    diamondCount.setText(content);
                }
            }
        });

        /*
          查询充值订单状态
         */
        LiveBus.getInstance().getLiveData("/mobile/pay/checkOrder", BalanceData.class).observe(this, new Observer<BalanceData>() {
            @Override
            public void onChanged(BalanceData balanceEntity) {
                // Replies that are not paid are ignored, so polling keeps running until a paid
                // status arrives. On success it updates the same views as the balance observer and
                // broadcasts RECHARGE_SUCCESS to other screens.
                if (balanceEntity != null && balanceEntity.isIs_pay()) {
                    tv_diamonds_amount.setText(UiUtils.formatCount(balanceEntity.getMoney()));
                    goldCount = balanceEntity.getTokencoin();
                    tv_gold_unit.setText(UiUtils.formatCount(balanceEntity.getTokencoin()));
                    String content = String.format("(余额：%s)", UiUtils.formatCount(balanceEntity.getMoney()));
                    diamondCount.setText(content);
                    LiveBus.getInstance().post2(LiveBusKeys.RECHARGE_SUCCESS, true);
                    mViewModel.stopPolling();

                    LiveBus.getInstance().post2(LiveBusKeys.RECHARGE_SUCCESS, true);
                }
            }
        });

        // Stores the order id in the view model's orderNo before launching the channel. Type 100
        // passes only the sign string to payWithAlipay. Type 110 first initialises the WeChat
        // helper with the app id, then passes the full parameter set along with mWXPayCallBack.
        // Any other type does nothing.
        LiveBus.getInstance().getLiveData("/mobile/pay/createOrder", OrderData.class).observe(this, new Observer<OrderData>() {
            @Override
            public void onChanged(OrderData orderDataEntity) {
                if (orderDataEntity != null) {
                    mViewModel.orderNo = orderDataEntity.getOrderid();
                    if (orderDataEntity.getType() == 100) {             // 支付宝支付
                        mViewModel.payWithAlipay(MyWalletActivity.this, orderDataEntity.getParams().getSign());
                    } else if (orderDataEntity.getType() == 110) {   // 微信支付

                        com.normemex.voice.user.event.pay.PayChannelCallbacks.init(MyWalletActivity.this, orderDataEntity.getParams().getAppid());
                        com.normemex.voice.user.event.pay.PayChannelCallbacks.getInstance().pay(orderDataEntity.getParams().getAppid()
                                , orderDataEntity.getParams().getPartnerid()
                                , orderDataEntity.getParams().getPrepayid()
                                , orderDataEntity.getParams().getPackageX()
                                , orderDataEntity.getParams().getNoncestr()
                                , orderDataEntity.getParams().getTimestamp()
                                , orderDataEntity.getParams().getSign()
                                , mWXPayCallBack);
                    }
                }
            }
        });

        // Any refresh event re-queries the balance, and the event code itself is not used.
        LiveBus.getInstance().getLiveData(EventKeys.REFRESH_BALANCE, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String eventCode) {
                onRefresh(eventCode);
            }

            public void onRefresh(String eventCode) {
                mViewModel.queryBalance();
            }
        });

        // Picks one entry at random from the customer-service list. A null or empty list keeps the
        // previous choice.
        LiveBus.getInstance().getLiveData(mViewModel.queryTag, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                onServiceList(list);
            }

            public void onServiceList(List list) {
                if (list != null && !list.isEmpty()) {
                    int index = new Random().nextInt(list.size());
                    mCustomerServiceEntity = (CustomerServiceEntity) list.get(index);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Each channel branch highlights its own tile
        // and resets the other one's icon, text colour and background.
        if (v.getId() == R.id.mywallet_fl_wechat) {              // 微信支付
            payType = 110;

            tv_wechat.setTextColor(ContextCompat.getColor(this, R.color.wallet_tv_select));
            iv_wechat.setImageResource(R.mipmap.user_wallet_icon_wechat_select);
            fl_wechat.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);

            iv_ali.setImageResource(R.mipmap.user_wallet_icon_ali_normal);
            tv_ali.setTextColor(ContextCompat.getColor(this, R.color.user_login_et_black));
            fl_ali.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);

        } else if (v.getId() == R.id.mywallet_fl_ali) {              // 支付宝支付
            payType = 100;

            tv_wechat.setTextColor(ContextCompat.getColor(this, R.color.user_login_et_black));
            iv_wechat.setImageResource(R.mipmap.user_wallet_icon_wechat_normal);
            fl_wechat.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);

            iv_ali.setImageResource(R.mipmap.user_wallet_icon_ali_select);
            tv_ali.setTextColor(ContextCompat.getColor(this, R.color.wallet_tv_select));
            fl_ali.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);
        } else if (v.getId() == R.id.mywallet_btn_confirmpay) {  // 确认支付按钮
            // Order matters. 0 is caught first as "no amount", then the channel check runs, then
            // the upper bound, which catches the 1000001 marker. Example: seven typed digits give
            // payAmount 1000001, which shows the "too large" toast and creates no order.
            if (payAmount == 0) {
                ToastUtils.showShort("请输入充值金额");
                return;
            }

            if (payType == -1) {
                ToastUtils.showShort("请选择支付方式");
                return;
            }

            if (payAmount > 1000000) {
                ToastUtils.showShort("单次最多充值金额太大");
                return;
            }

            if (payAmount < 1) {
                ToastUtils.showShort("输入金额不得小于1元 ");
                return;
            }
            // The order reply arrives through the createOrder observer. The E28 event is tracked
            // only while AppContext.isRefreshing is set.
            mViewModel.createOrder(payAmount, payType);
            if (AppContext.isRefreshing) {
                EventTracker.onEvent("E28");
            }
        } else if (v.getId() == R.id.mywallet_tv_money) {           // 其它金额
            // Switches from the amount display to the editor. Copying a preset value into it fires
            // the text watcher, which unchecks the presets and recomputes payAmount from the same
            // number.
            tv_money.setVisibility(View.GONE);
            et_money.setVisibility(View.VISIBLE);
            mViewModel.showKeyboard(this, et_money);
            if (!TextUtils.isEmpty(tv_money.getText().toString().trim())) {
                et_money.setText(tv_money.getText().toString().trim());
            }
        } else if (v.getId() == R.id.mywallet_tv_qq || v.getId() == R.id.mywallet_tv_qq_2) {             // QQ群
            // Both labels hold the same text, so the tv_qq text serves either tap.
            mViewModel.openQqChat(this, tv_qq.getText().toString().trim());
        } else if (v.getId() == R.id.diamondRecord) {

            // Opens the recharge history page with the current user's token appended as a query
            // parameter.
            WebViewActivity.open(this, "https://h5.walletapp.example/mobileapp/rechargeList?token=" + AppContext.getCurrentUser().getToken()
                    , "充值钻石明细");
        } else if (v.getId() == R.id.goldRecord || v.getId() == R.id.goldContainer) {

            // Non-anchors get no action here, even though goldContainer accepts clicks for every
            // user. When unable_withdraw is 1 the gift-gold screen opens. Any other value opens
            // the gift history web page.
            if (isHost()) {
                if (unable_withdraw == 1) {
                    GiftGoldActivity.open(MyWalletActivity.this);
                } else {
                    WebViewActivity.open(this, "https://h5.walletapp.example/mobileapp/giftList?token=" + AppContext.getCurrentUser().getToken(),
                            "收礼明细");
                }
            }
        } else if (v.getId() == R.id.xiyi2) {

            AdvertiseActivity.open(this, "http://h5.walletapp.example/v2/agreement/pay_agreement.html", "");
        } else if (v.getId() == R.id.transDiamond) {

            // Opens the transfer screen, passing 0L as its argument.
            TransGoldActivity.open(this, 0L);
        }
    }

    /**
     * Null-safe: with no current user it returns false.
     */
    private boolean isHost() {
        return AppContext.getCurrentUser() != null &&
                AppContext.getCurrentUser().getIs_anchor() == 1;
    }

    /**
     * Built in initStatusBar. The overlay handlers change its colour and call init() again to
     * apply it.
     */
    private ImmersionBar immersionBar;

    @Override
    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white);
        immersionBar.init();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the recharge overlay and restores the white bar. It leaves the screen
        // only when no overlay is showing.
        if (chargeRoot.getVisibility() == View.VISIBLE) {
            immersionBar.statusBarColor(R.color.white);
            immersionBar.init();
            chargeRoot.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Launches this screen from any context without extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }
}
