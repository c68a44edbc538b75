/*
 * Lets the user pick a charge amount, either from six preset tiers in a three-column grid or by
 * typing one, then pick one of two pay channels and send both to WalletViewModel.createOrder.
 * selectedAmount is the one value shared by the grid click listener, the text watcher and the
 * confirm button: 0 means nothing is picked and 1000001 marks input too long to accept. The view
 * model is scoped to this dialog, so its polling and handler belong to the dialog rather than the
 * hosting activity. payCallback starts that model's order polling when a WeChat payment reports
 * success.
 */
package com.normemex.voice.user.ui.pay.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.pay.PayChannelCallbacks;
import com.normemex.voice.user.data.model.WalletDataBean;
import com.normemex.voice.user.ui.adapter.WalletMoneyAdapter;
import com.normemex.voice.user.ui.itemdecoration.WalletItemDecoration;
import com.normemex.voice.user.ui.pay.WalletViewModel;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ChargeChooseDialog extends DialogFragment implements View.OnClickListener {


    private WalletViewModel viewModel;


    private View wechatLayout;
    private TextView wechatLabel;
    private ImageView wechatIcon;

    private View aliLayout;
    private ImageView aliIcon;
    private TextView aliLabel;
    private TextView confirmPayButton;

    private RecyclerView moneyList;
    private WalletMoneyAdapter moneyAdapter;
    private TextView moneyText;
    private EditText moneyInput;
    private TextView diamondsText;


    /**
     * Tapping the WeChat row sets 110 and tapping the Alipay row sets 100. The default is the
     * WeChat row's value, and it goes to createOrder unchanged.
     */
    private int payChannel = 110;
    /**
     * 0 means no amount. Input over six digits sets 1000001, so the confirm check for amounts
     * above 1000000 rejects it.
     */
    private int selectedAmount = 0;

    public ChargeChooseDialog() {
    }

    public static ChargeChooseDialog newInstance() {
        Bundle arguments = new Bundle();
        ChargeChooseDialog diamondsDialog = new ChargeChooseDialog();
        diamondsDialog.setArguments(arguments);

        return diamondsDialog;
    }

    /**
     * getDialog is null when the fragment is not shown as a dialog. The window exists by onStart,
     * so here it is widened to full screen width with a height that wraps its content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_charge_diamond, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProvider(this) gives this dialog its own model instance, not the one the
        // hosting activity may hold. initViews must run before initData, because initData uses the
        // views it finds.
        viewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        initViews(view);
        initData();
    }

    private void initViews(View rootView) {
        moneyList = rootView.findViewById(R.id.mywallet_rv_diamonds);
        wechatLayout = rootView.findViewById(R.id.mywallet_fl_wechat);
        wechatLabel = rootView.findViewById(R.id.mywallet_tv_wechat);
        wechatIcon = rootView.findViewById(R.id.mywallet_iv_wechat);
        wechatLayout.setOnClickListener(this);

        aliLayout = rootView.findViewById(R.id.mywallet_fl_ali);
        aliIcon = rootView.findViewById(R.id.mywallet_iv_ali);
        aliLabel = rootView.findViewById(R.id.mywallet_tv_ali);
        aliLayout.setOnClickListener(this);

        confirmPayButton = rootView.findViewById(R.id.mywallet_btn_confirmpay);
        confirmPayButton.setOnClickListener(this);

        moneyText = (TextView) rootView.findViewById(R.id.mywallet_tv_money);
        moneyInput = (EditText) rootView.findViewById(R.id.mywallet_et_money);
        diamondsText = (TextView) rootView.findViewById(R.id.mywallet_tv_diamonds);


        // Tapping the fixed amount switches to the input field; see onClick. Clicks on the input
        // reach onClick but match no branch there.
        moneyText.setOnClickListener(this);
        moneyInput.setOnClickListener(this);

    }

    private void initData() {
        //充值钻石档次
        moneyList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The click listener and the text watcher below change check flags on this same list, then
        // call notifyDataSetChanged so the grid redraws them.
        ArrayList<WalletDataBean> moneyOptions = buildMoneyOptions();
        moneyAdapter = new WalletMoneyAdapter(getContext(), moneyOptions);
        moneyList.setAdapter(moneyAdapter);

        WalletItemDecoration itemDecoration = new WalletItemDecoration((int) (getResources().getDimensionPixelOffset(R.dimen.sw_10dp)));
        moneyList.addItemDecoration(itemDecoration);

        moneyAdapter.setOnItemClickListener(new WalletMoneyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int money, int position) {
                // Single choice: the tapped tier flips and every other tier is cleared, so tapping
                // a checked tier again leaves none checked.
                for (int i = 0; i < moneyOptions.size(); i++) {
                    if (position == i) {
                        moneyOptions.get(position).setCheck(!moneyOptions.get(position).isCheck());
                    } else {
                        moneyOptions.get(i).setCheck(false);
                    }
                }
                if (moneyOptions.get(position).isCheck()) {
                    moneyInput.setVisibility(View.GONE);
                    moneyText.setVisibility(View.VISIBLE);

                    // Diamonds are money times 1000, so tier 50 shows 50000. selectedAmount takes
                    // the tier value for the confirm button.
                    moneyText.setText(money + "");
                    diamondsText.setText(money * 1000 + "");
                    confirmPayButton.setText("" + money + ".00)");
                    selectedAmount = money;

                } else {
                    // Unchecking clears the amount, so confirm then reports that nothing is
                    // chosen.
                    moneyText.setText("");
                    diamondsText.setText("");
                    confirmPayButton.setText("");
                    moneyInput.setVisibility(View.GONE);
                    moneyText.setVisibility(View.VISIBLE);

                    selectedAmount = 0;
                }
                moneyAdapter.notifyDataSetChanged();
            }
        });
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears all preset checks, including the one onClick makes when it
                // copies the shown amount into this field.
                for (int i = 0; i < moneyOptions.size(); i++) {
                    moneyOptions.get(i).setCheck(false);
                }
                moneyAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(s)) {
                    selectedAmount = 0;
                    diamondsText.setText("");
                    confirmPayButton.setText("");
                } else {
                    // Input of seven or more digits, such as 1234567, sets the sentinel but still
                    // shows 1234567000 diamonds. That count is computed as a long because it is
                    // beyond int range.
                    if (s.length() > 6) {
                        selectedAmount = 1000001;
                        diamondsText.setText(Long.parseLong(s.toString()) * 1000 + "");
                        confirmPayButton.setText("");
                        ToastUtils.showShort("充值金额太大");
                    } else {
                        // Up to six digits fit an int: "250" gives selectedAmount 250 and shows
                        // 250000 diamonds.
                        selectedAmount = Integer.parseInt(s.toString());
                        diamondsText.setText(Long.parseLong(s.toString()) * 1000 + "");
                        confirmPayButton.setText("" + s + ".00)");
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each channel branch highlights its own row and resets the other, so exactly one row
        // looks selected after any tap.
        if (v.getId() == R.id.mywallet_fl_wechat) {
            payChannel = 110;
            wechatLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.wallet_tv_select));
            wechatIcon.setImageResource(R.mipmap.user_wallet_icon_wechat_select);
            wechatLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);


            aliIcon.setImageResource(R.mipmap.user_wallet_icon_ali_normal);
            aliLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.user_login_et_black));
            aliLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);
        } else if (v.getId() == R.id.mywallet_fl_ali) {

            payChannel = 100;
            wechatLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.user_login_et_black));
            wechatIcon.setImageResource(R.mipmap.user_wallet_icon_wechat_normal);
            wechatLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);

            aliIcon.setImageResource(R.mipmap.user_wallet_icon_ali_select);
            aliLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.wallet_tv_select));
            aliLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);

        } else if (v.getId() == R.id.mywallet_btn_confirmpay) {
            // The checks run in order: nothing chosen (0), then the too-long sentinel above
            // 1000000, then anything below 1. Only an amount from 1 to 1000000 reaches
            // createOrder.
            int payMoney = selectedAmount;
            if (payMoney == 0) {
                ToastUtils.showShort("");
                return;
            }
            if (payMoney > 1000000) {
                ToastUtils.showShort("单次最多充值金额太大");
                return;
            }
            if (payMoney < 1) {
                ToastUtils.showShort("输入金额不得小于1元 ");
                return;
            }

            viewModel.createOrder(payMoney, payChannel);


        } else if (v.getId() == R.id.mywallet_tv_money) {

            // A non-empty shown amount is copied into the input. That setText fires
            // afterTextChanged, which clears the preset checks but sets the same selectedAmount,
            // so a picked tier of 100 stays 100.
            moneyText.setVisibility(View.GONE);
            moneyInput.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(moneyText.getText().toString().trim())) {
                moneyInput.setText(moneyText.getText().toString().trim());
            }
        }
    }


    /**
     * The tiers here are 10, 50, 100, 200, 500 and 1000, which differ from
     * WalletViewModel.getMoneyOptions. A fresh list is built on every call.
     */
    public ArrayList<WalletDataBean> buildMoneyOptions() {
        ArrayList<WalletDataBean> moneyOptions = new ArrayList();
        WalletDataBean dataeBean = new WalletDataBean();
        dataeBean.setMoney(10);
        moneyOptions.add(dataeBean);
        WalletDataBean dataeBean2 = new WalletDataBean();
        dataeBean2.setMoney(50);
        moneyOptions.add(dataeBean2);
        WalletDataBean dataeBean3 = new WalletDataBean();
        dataeBean3.setMoney(100);
        moneyOptions.add(dataeBean3);
        WalletDataBean dataeBean4 = new WalletDataBean();
        dataeBean4.setMoney(200);
        moneyOptions.add(dataeBean4);
        WalletDataBean dataeBean5 = new WalletDataBean();
        dataeBean5.setMoney(500);
        moneyOptions.add(dataeBean5);
        WalletDataBean dataeBean6 = new WalletDataBean();
        dataeBean6.setMoney(1000);
        moneyOptions.add(dataeBean6);
        return moneyOptions;
    }


    /**
     * onSuccess polls through this dialog's own view model, whose orderNo must already be set.
     * onError shows a message for codes 1 to 3 only, with code 1 meaning WeChat is missing or too
     * old; any other code shows nothing.
     */
    private final PayChannelCallbacks.WXPayCallback payCallback = new PayChannelCallbacks.WXPayCallback() {
        @Override
        public void onSuccess() {
            ToastUtils.showShort("");
            viewModel.startOrderPolling();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int code) {
            if (code == 1) {
                ToastUtils.showShort("未安装微信或微信版本过低");
            } else if (code == 2) {
                ToastUtils.showShort("");
            } else if (code == 3) {
                ToastUtils.showShort("");
            }
        }
    };
}
