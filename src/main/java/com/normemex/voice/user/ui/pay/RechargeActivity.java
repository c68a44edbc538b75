/*
 * Shows a recharge sheet where the user picks a preset amount from a three-column grid or types
 * one, and chooses Alipay (100, the default) or WeChat Pay (110). Confirm validates payAmount and
 * calls createOrder on WalletViewModel. The createOrder LiveBus event hands the order params to
 * the view model's Alipay call or to WeChat Pay with mWXPayCallBack, and a WeChat success starts
 * order polling. The checkOrder event updates the shown balance, stops polling and posts
 * RECHARGE_SUCCESS. payAmount is the one value confirm reads, and grid selection and typed text
 * each overwrite it. A needed count passed in the intent preselects a preset covering the
 * shortfall once the balance arrives.
 */
package com.normemex.voice.user.ui.pay;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.pay.PayChannelCallbacks;
import com.normemex.voice.user.data.model.OrderData;
import com.normemex.voice.user.data.model.WalletDataBean;
import com.normemex.voice.user.ui.adapter.WalletMoneyAdapter;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.itemdecoration.WalletItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RechargeActivity extends AbsLifecycleActivity<WalletViewModel> implements View.OnClickListener {
    private ImmersionBar immersionBar;
    /**
     * Tapping this area outside the sheet closes the screen with a slide-out animation.
     */
    private View placeHolder; // 占位view
    private View fl_wechat, fl_ali;
    private TextView tv_wechat, tv_ali, tv_qq_2, diamondCount, btn_confirmpay;
    private ImageView iv_ali, iv_wechat;
    private TextView tv_money;
    private TextView tv_diamonds;// 钻石
    private EditText et_money;
    private TextView mTvTxtRechargeRemind;
    private TextView mTvJumpMyWallet;
    private RecyclerView rv_recharge;
    /**
     * Preset list shared with walletMoneyAdapter; this class mutates the check flags directly and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<WalletDataBean> walletDataBeans;
    private WalletMoneyAdapter walletMoneyAdapter;
    private SpannableStringBuilder mStringBuilder;

    /**
     * Starts at 100 to match the Alipay highlight set in initTitleBar.
     */
    private int payType = 100; //100-支付宝，110-微信支付
    /**
     * 0 means nothing chosen; 1000001 marks over-long typed input so the confirm checks reject it.
     */
    private int payAmount = 0;//默认金额
    private CustomerServiceEntity mCustomerServiceEntity;

    /**
     * None of these callbacks finish the screen, so the user can pick another method and retry.
     */
    private final PayChannelCallbacks.WXPayCallback mWXPayCallBack = new PayChannelCallbacks.WXPayCallback() {
        @Override
        public void onSuccess() {
            ToastUtils.showShort("");
            mViewModel.startOrderPolling(); // 开始查询订单
        }

        @Override
        public void onFailure(int errorCode) {
            if (errorCode == 1) {
                ToastUtils.showShort("未安装微信或微信版本过低");
            } else if (errorCode == 2) {
                ToastUtils.showShort("");
            } else if (errorCode == 3) {
                ToastUtils.showShort("");
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Needed count from the intent; 0, the default, turns off preselection.
     */
    private long needCount;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_recharge;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initTitleBar();
        initData();
    }

    private void initTitleBar() {
        overridePendingTransition(R.anim.slide_in_bottom_enter, R.anim.slide_in_bottom_exit);
        placeHolder = findViewById(R.id.view_recharge_placeholder);
        placeHolder.setOnClickListener(this);

        fl_wechat = findViewById(R.id.mywallet_fl_wechat);
        tv_wechat = findViewById(R.id.mywallet_tv_wechat);
        iv_wechat = findViewById(R.id.mywallet_iv_wechat);
        fl_wechat.setOnClickListener(this);

        et_money = findViewById(R.id.mywallet_et_money);
        et_money.setOnClickListener(this);

        tv_money = findViewById(R.id.mywallet_tv_money);
        tv_money.setOnClickListener(this);

        tv_diamonds = findViewById(R.id.mywallet_tv_diamonds);
        mTvTxtRechargeRemind = findViewById(R.id.txt_recharge_remind);

        fl_ali = findViewById(R.id.mywallet_fl_ali);
        iv_ali = findViewById(R.id.mywallet_iv_ali);
        tv_ali = findViewById(R.id.mywallet_tv_ali);

        fl_ali.setOnClickListener(this);
        btn_confirmpay = findViewById(R.id.mywallet_btn_confirmpay);
        btn_confirmpay.setOnClickListener(this);
        tv_qq_2 = findViewById(R.id.mywallet_tv_qq_2);
        tv_qq_2.setOnClickListener(this);
        diamondCount = findViewById(R.id.diamondCount);

        rv_recharge = findViewById(R.id.rv_recharge);

        initCustomerService(mTvTxtRechargeRemind);

        mTvJumpMyWallet = findViewById(R.id.tv_my_wallet);
        mTvJumpMyWallet.setOnClickListener(this);
        findViewById(R.id.xiyi2).setOnClickListener(this);
        // A non-empty lastRoute replaces tv_qq_2's text, which the click handler later passes to
        // openQqChat.
        if (!TextUtils.isEmpty(AppContext.lastRoute)) {
            tv_qq_2.setText(AppContext.lastRoute);
        }

        // Alipay is highlighted initially to match the payType default of 100.
        iv_ali.setImageResource(R.mipmap.user_wallet_icon_ali_select);
        tv_ali.setTextColor(ContextCompat.getColor(this, R.color.wallet_tv_select));
        fl_ali.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        needCount = getIntent().getLongExtra("key_recharge_need_count", 0);
    }

    private void initCustomerService(View textView) {
        mStringBuilder = new SpannableStringBuilder();
        mStringBuilder.append(getResources().getString(R.string.user_wallet_str_pay_tips));
        TextView tv = (TextView) textView;
        // LinkMovementMethod lets clickable spans in the tips text respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(mStringBuilder);
    }

    private void initData() {
        rv_recharge.setLayoutManager(new GridLayoutManager(this, 3));
        walletDataBeans = mViewModel.getMoneyOptions();
        walletMoneyAdapter = new WalletMoneyAdapter(this, walletDataBeans);
        rv_recharge.setAdapter(walletMoneyAdapter);
        WalletItemDecoration walletItemDecoration = new WalletItemDecoration(getResources().getDimensionPixelOffset(R.dimen.sw_10dp));
        rv_recharge.addItemDecoration(walletItemDecoration);

        // The adapter reports the tapped preset's amount and position; setCheckedPosition toggles
        // it.
        walletMoneyAdapter.setOnCheckedListener((payAmount, position) -> {
            setCheckedPosition(payAmount, position);
        });

        mViewModel.queryBalance();  // 查询余额
        mViewModel.loadCustomerServices();
        // 隐藏键盘
        mViewModel.hideKeyboard(this, et_money);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the typed amount clears the grid selection first, so the typed value
                // alone sets payAmount.
                for (int i = 0; i < walletDataBeans.size(); i++) {
                    walletDataBeans.get(i).setCheck(false);
                }
                walletMoneyAdapter.notifyDataSetChanged();

                // 检查金额是否有效
                if (TextUtils.isEmpty(s)) {
                    payAmount = 0;
                    tv_diamonds.setText("");
                    btn_confirmpay.setText("");
                } else if (s.length() > 6) {// 避免数值异常
                    payAmount = 1000001;
                    tv_diamonds.setText((Long.parseLong(s.toString()) * 1000) + "");
                    btn_confirmpay.setText("");
                    ToastUtils.showShort("充值金额太大");
                } else {
                    // Typing 50 gives payAmount 50, diamonds 50000 and button text "50.00)".
                    payAmount = Integer.parseInt(s.toString());
                    tv_diamonds.setText((Long.parseLong(s.toString()) * 1000) + "");
                    btn_confirmpay.setText( s + ".00)");
                }
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData((Object) "ucenter/user/getBalance", BalanceData.class).observe(this, data -> {
            if (data != null) {
                // Writes the fresh balance into the current user as strings, so other screens
                // reading AppContext see it.
                AppContext.currentUser.setMoney(data.getMoney() + "");
                AppContext.currentUser.setTokencoin(data.getTokencoin() + "");
                String count = String.format("", UiUtils.formatCount(data.getMoney()));
                diamondCount.setText(count);
                // Preselects only when a need was passed and the balance falls short; a need of
                // 30000 against a balance of 5000 passes a shortfall of 25000.
                if (needCount > 0) {
                    if (data.getMoney() - needCount < 0) {
                        formartCheckedPosition(needCount - data.getMoney());
                    }
                }
            } else {//无余额数据
                // A null balance event shows a count of "0" and leaves the current user untouched.
                String count = String.format("", "0");
                diamondCount.setText(count);
            }
        });

        LiveBus.getInstance().getLiveData((Object) "/mobile/pay/checkOrder", BalanceData.class).observe(this, data -> {
            if (data != null) {
                if (data.isIs_pay()) {//支付成功
                    String count = String.format("", UiUtils.formatCount(data.getMoney()));
                    diamondCount.setText(count);
                    LiveBus.getInstance().post2(LiveBusKeys.RECHARGE_SUCCESS, true); // 通知充值成功
                    // Polling stops only once is_pay is true; unpaid responses are ignored.
                    mViewModel.stopPolling(); // 停止轮询
                    LiveBus.getInstance().post2(LiveBusKeys.RECHARGE_SUCCESS, true);
                }
            }
        });

        LiveBus.getInstance().getLiveData((Object) "/mobile/pay/createOrder", OrderData.class).observe(this, data -> {
            if (data != null) {
                mViewModel.orderNo = data.getOrderid();
                if (data.getType() == 100) {//阿里支付
                    // The view model handles the Alipay flow itself; only WeChat uses this
                    // screen's callback.
                    mViewModel.payWithAlipay(this, data.getParams().getSign());
                } else if (data.getType() == 110) {//微信支付

                    // The WeChat API is registered with the order's appid before the pay request
                    // is made.
                    PayChannelCallbacks.register(this, data.getParams().getAppid());

                    // 拉起微信支付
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

        // 刷新本地余额
        LiveBus.getInstance().getLiveData((Object) EventKeys.REFRESH_BALANCE, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // The event's string payload is ignored; any post simply re-queries the balance.
                refreshBalance(data);
            }

            // 刷新余额
            public void refreshBalance(String data) {
                mViewModel.queryBalance(); // 余额查询
            }
        });

        // 监听获取客服列表结果
        LiveBus.getInstance().getLiveData(mViewModel.queryTag, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List data) {
                pickCustomerService(data);
            }

            // 获取到客服列表, 对客服列表进行随机选中
            public void pickCustomerService(List data) {
                // Returning on an empty list matters because Random.nextInt(0) throws
                // IllegalArgumentException.
                if (data == null || data.isEmpty()) {
                    return;
                }

                Random random = new Random();
                // nextInt(size) gives 0 to size-1, so each listed entry can be picked with equal
                // chance.
                int index = random.nextInt(data.size());
                mCustomerServiceEntity = (CustomerServiceEntity) data.get(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_recharge_placeholder) {
            finish();
            overridePendingTransition(R.anim.slide_out_bottom_enter, R.anim.slide_out_bottom_exit);
        } else if (v.getId() == R.id.mywallet_fl_wechat) {
            // Each pay-method branch sets payType and swaps the selected and normal styling
            // between the two method views.
            payType = 110;
            tv_wechat.setTextColor(ContextCompat.getColor(this, R.color.wallet_tv_select));
            iv_wechat.setImageResource(R.mipmap.user_wallet_icon_wechat_select);
            fl_wechat.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);

            iv_ali.setImageResource(R.mipmap.user_wallet_icon_ali_normal);
            tv_ali.setTextColor(ContextCompat.getColor(this, R.color.user_login_et_black));
            fl_ali.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);
        } else if (v.getId() == R.id.mywallet_fl_ali) {
            payType = 100;
            tv_wechat.setTextColor(ContextCompat.getColor(this, R.color.user_login_et_black));
            iv_wechat.setImageResource(R.mipmap.user_wallet_icon_wechat_normal);
            fl_wechat.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);

            iv_ali.setImageResource(R.mipmap.user_wallet_icon_ali_select);
            tv_ali.setTextColor(ContextCompat.getColor(this, R.color.wallet_tv_select));
            fl_ali.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);
        } else if (v.getId() == R.id.mywallet_btn_confirmpay) {//创建订单

            // Checks run in this order: nothing chosen, method, then above 1000000 (which catches
            // the 1000001 sentinel), then below 1.
            if (payAmount == 0) {
                ToastUtils.showShort("");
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
            mViewModel.createOrder(payAmount, payType);
        } else if (v.getId() == R.id.mywallet_tv_qq_2) {
            mViewModel.openQqChat(this, tv_qq_2.getText().toString().trim());
        } else if (v.getId() == R.id.tv_my_wallet) {
            ComponentRouter.openPayPage();
        } else if (v.getId() == R.id.mywallet_tv_money) {
            // Switches to typing mode; copying the shown preset amount into et_money fires
            // afterTextChanged, which clears the grid check but sets payAmount back to the same
            // number.
            tv_money.setVisibility(View.GONE);
            et_money.setVisibility(View.VISIBLE);
            mViewModel.showKeyboard(this, et_money);
            if (!TextUtils.isEmpty(tv_money.getText().toString().trim())) {
                et_money.setText(tv_money.getText().toString().trim());
            }
        } else if (v.getId() == R.id.xiyi2) {
            // Opens the payment agreement page in AdvertiseActivity.
            AdvertiseActivity.open(this, "http://h5.voiceapp.example/v2/agreement/pay_agreement.html", "");
        }
    }


    /**
     * 是否主播
     */
    private boolean isHost() {
        // True only when a current user exists and its is_anchor is 1.
        return AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getIs_anchor() == 1;
    }

    /**
     * Shortfall is in diamonds, and a preset costs its money times 1000; this relies on
     * walletDataBeans being non-empty.
     */
    private void formartCheckedPosition(long money) {
        if (money <= walletDataBeans.get(walletDataBeans.size() - 1).getMoney() * 1000) {
            for (int i = 0; i < walletDataBeans.size(); i++) {
                // Picks the first preset in list order that covers the shortfall; for presets 6,
                // 30, 98 and a shortfall of 25000, 6000 is too small and 30000 covers it, so 30 is
                // chosen.
                if (money <= walletDataBeans.get(i).getMoney() * 1000L) {
                    // setCheckedPosition toggles, so if this preset is already checked the call
                    // unchecks it and payAmount becomes 0.
                    setCheckedPosition(walletDataBeans.get(i).getMoney(), i);
                    break;
                }
            }
        } else {
            // A shortfall above the last preset's value selects the last preset.
            setCheckedPosition(walletDataBeans.get(walletDataBeans.size() - 1).getMoney(), walletDataBeans.size() - 1);
        }
    }

    /**
     * Toggles the tapped preset and unchecks all others, so at most one stays checked.
     */
    private void setCheckedPosition(int payAmount, int position) {
        for (int i = 0; i < walletDataBeans.size(); i++) {
            if (position == i) {
                walletDataBeans.get(position).setCheck(!walletDataBeans.get(position).isCheck());
            } else {
                walletDataBeans.get(i).setCheck(false);
            }
        }

        // When checked, the amount shows in tv_money with diamonds at 1000 per unit: 30 shows
        // "30", "30000" and "30.00)".
        if (walletDataBeans.get(position).isCheck()) {//value，钻石数，money，实际支付金额
            et_money.setVisibility(View.GONE);
            tv_money.setVisibility(View.VISIBLE);
            tv_money.setText(payAmount + "");
            tv_diamonds.setText((payAmount * 1000) + "");
            btn_confirmpay.setText(payAmount + ".00)");
            this.payAmount = payAmount;
        } else {
            tv_money.setText("");
            tv_diamonds.setText("");
            btn_confirmpay.setText("");
            et_money.setVisibility(View.GONE);//金额提示框
            tv_money.setVisibility(View.VISIBLE);//默认
            this.payAmount = 0;
        }
        walletMoneyAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white);
        immersionBar.init();
    }

    /**
     * Starts without extras, so needCount stays 0 and nothing is preselected.
     */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    /**
     * 打开键盘
     */
    protected void showInput(Activity activity, EditText editText) {
        // The view is made focusable and given focus before showSoftInput, because the input
        // method only shows for a focused view; flag 1 is InputMethodManager.SHOW_IMPLICIT.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 1);
    }
}
