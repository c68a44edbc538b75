/*
 * Builds a bottom-sheet purchase dialog for a noble level. It shows a two-column grid of price
 * options, a toggle for paying part of the price with noble score, a WeChat or Alipay choice, and
 * a confirm button that submits the order through MineViewModel. Call setNobleLevel before
 * bindPriceList, because bindPriceList uses the adapter that setNobleLevel creates, and call
 * setViewModel before confirm is pressed. Tapping a grid item computes price, deduction and pay
 * amount into shared fields, which onClick later reads to toggle the score and to submit. A popup
 * placed above the tapped item shows the bonus diamonds for the current pay amount.
 */
package com.normemex.voice.user.ui.mine.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.NobleBuyDialogEntity;
import com.normemex.voice.user.ui.adapter.NobleBuyDialogRyDdapter;
import com.normemex.voice.user.ui.itemdecoration.WalletItemDecoration;
import com.normemex.voice.user.ui.mine.MineViewModel;
import com.normemex.voice.user.event.UserLevelUtils;

import java.util.List;

public class NobleBuyDialogs {

    public static final class NobleBuyDialogBuilder extends DialogHelper.DialogBuilder<NobleBuyDialogBuilder> implements View.OnClickListener {
        private RecyclerView rechargeList;
        private ImageView useScoreView;
        private TextView useScoreText;
        /**
         * Kept in a one-element array so the anonymous item-click listener can change the selected
         * index. It keeps its value across bindPriceList calls and starts at 0 even though no item
         * is checked yet.
         */
        final int[] selectedPos = {0};

        private View wechatLayout;
        private TextView wechatText;
        private ImageView wechatIcon;
        private View aliLayout;
        private ImageView aliIcon;
        private TextView aliText;
        private TextView confirmButton;
        private TextView qqText;

        private int nobleLevel;
        private String orderId;
        private int scoreBalance;		// 贵族积分余额
        private int price;			// 订单金额
        private int scoreDeduction;		// 理论可抵扣金额
        private int deductScore;		// 可用积分抵扣金额
        /**
         * Stays 0 until a grid item is tapped, and the confirm button refuses to submit a 0
         * amount.
         */
        private int payAmount = 0;		// 支付金额

        /**
         * Starts true, but bindPriceList always overwrites it from the first option's rate and the
         * balance.
         */
        private boolean useScore = true;
        private final String scoreTemplate = "可使用贵族积分抵用 %d元";
        private int days;
        // 110 微信支付，100 支付宝
        private int payType = 110;

        private MineViewModel viewModel;
        private NobleBuyDialogRyDdapter adapter;
        /**
         * True until the first setNobleLevel call, so repeated level changes do not stack extra
         * spacing decorations on the list.
         */
        private boolean decorationAdded = true;
        private String source = "";
        private TextView giveStoneText;
        /**
         * Created once in the constructor and reused for every item tap.
         */
        private com.example.zhouwei.library.CustomPopWindow popupWindow;

        public NobleBuyDialogBuilder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_noble_buy);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);

            bindViews();

            initPopup();
        }

        private void bindViews() {
            rechargeList = findViewById(R.id.mywallet_rv_diamonds);
            useScoreView = findViewById(R.id.noble_use_my_noble_score);
            useScoreText = findViewById(R.id.tv_use_noble_score);
            wechatLayout = findViewById(R.id.mywallet_fl_wechat);
            wechatText = findViewById(R.id.mywallet_tv_wechat);
            wechatIcon = findViewById(R.id.mywallet_iv_wechat);
            wechatLayout.setOnClickListener(this);
            aliLayout = findViewById(R.id.mywallet_fl_ali);
            aliIcon = findViewById(R.id.mywallet_iv_ali);
            aliText = findViewById(R.id.mywallet_tv_ali);
            qqText = (TextView) findViewById(R.id.tv_recharge_problem_open_qq);
            aliLayout.setOnClickListener(this);
            confirmButton = findViewById(R.id.mywallet_btn_confirmpay);
            confirmButton.setOnClickListener(this);
            qqText.setOnClickListener(this);
            useScoreView.setOnClickListener(this);

            rechargeList.setLayoutManager(new GridLayoutManager(getContext(), 2));

            setupQqText();
        }

        // 设置含有QQ号的文本，高亮QQ号部分
        private void setupQqText() {
            String content = getString(R.string.noble_recharge_problem_contact_qq_str);
            String searchStr = getString(R.string.noble_special_power_qq_match);
            int index = content.indexOf(searchStr);
            // When the highlight string is not found, the full text is shown without color.
            if (index >= 0 && (index + searchStr.length()) <= content.length()) {
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5751")),
                        index, index + searchStr.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                qqText.setText(spannableString);
            } else {
                qqText.setText(content);
            }
        }

        public void setViewModel(MineViewModel viewModel) {
            this.viewModel = viewModel;
        }

        public void setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
            // Each call replaces the adapter with a new one, so the price list has to be bound
            // again afterwards.
            adapter = new NobleBuyDialogRyDdapter(nobleLevel, getActivity());
            rechargeList.setAdapter(adapter);
            if (decorationAdded) {
                WalletItemDecoration itemDecoration =
                        new WalletItemDecoration(ConvertUtils.dp2px(10.0F));
                rechargeList.addItemDecoration(itemDecoration);
                decorationAdded = false;
            }
        }

        public void setSource(String source){
            this.source = source;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void bindPriceList(NobleBuyDialogEntity entity, double balance) {
            // 积分余额
            scoreBalance = (int) Math.floor(balance);

            List<NobleBuyDialogEntity.PriceListBean> infos = entity.getPriceList();

            confirmButton.setText("确认支付");

            payAmount = 0;

            // Dismisses when the list has no entry at the remembered index; an empty list always
            // takes this path.
            if (infos.size() <= selectedPos[0]) {
                dismiss();
                return;
            }

            // Clears any leftover check at the remembered index before the list is shown.
            infos.get(selectedPos[0]).setChecked(false);
            // Only the first option's deduction rate decides below whether the score toggle is
            // enabled, not the rate of the item tapped later.
            double deduce = infos.get(0).getDeduce();
            adapter.setNewData(infos);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Unchecks the previous choice, checks the tapped one and sets the same list
                    // again so the adapter redraws both.
                    infos.get(selectedPos[0]).setChecked(false);
                    infos.get(position).setChecked(true);
                    selectedPos[0] = position;
                    NobleBuyDialogBuilder.this.adapter.setNewData(infos);

                    double deduce = infos.get(position).getDeduce();
                    price = infos.get(position).getPrice();
                    // Deduction is price times the option's rate, truncated to int, then capped by
                    // the balance. Example: price 100 and rate 0.3 give 30. With balance 50,
                    // deductScore is 30 and payAmount is 70 when score is on; with balance 20,
                    // they are 20 and 80.
                    scoreDeduction = (int) (price * deduce);
                    deductScore = scoreBalance <= scoreDeduction ? scoreBalance : scoreDeduction;
                    payAmount = useScore ? (price - deductScore) : price;
                    confirmButton.setText("确认支付 （ ¥ " + payAmount + " ）");
                    days = infos.get(position).getDay();

                    // 处理积分抵用提示
                    if (scoreBalance > 0 && deduce != 0) {
                        String text = String.format(scoreTemplate, deductScore);
                        int length = String.valueOf(deductScore).length();
                        SpannableString str = new SpannableString(text);
                        // The template prefix before the space is nine chars, so the span runs
                        // from the space through 元. For deductScore 30 (length 2) it covers
                        // indexes 9 to 13, that is " 30元".
                        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.room_color_fb5752)),
                                9,
                                length+11,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        useScoreText.setText(str);
                    }

                    //赠送砖石弹层
                    double give_precent = infos.get(position).getDivide();
                    int sum_monye = payAmount;
                    // Bonus diamonds are the divide ratio times 1000 times the amount left after
                    // any score deduction, cast to int. For example, 0.1 with payAmount 98 gives
                    // 9800.
                    int giveStone = (int) ((float)give_precent*1000*payAmount);
                    giveStoneText.setText("开通赠送"+formatStone(giveStone)+"钻石");
                    // showAsDropDown places the popup below the anchor; the negative y offset
                    // lifts it by the item height plus 32dp so it sits above the tapped item.
                    popupWindow.showAsDropDown(view,0,-(view.getHeight() + ConvertUtils.dp2px(32.0F)));
                }
            });

            if (deduce == 0) {
                useScoreView.setBackgroundResource(R.mipmap.noble_not_use_noble_score);
                useScore = false;
                useScoreText.setText("该贵族暂不支持积分抵用购买");
                useScoreView.setClickable(false);
            } else if (scoreBalance <= 0) {
                useScoreView.setBackgroundResource(R.mipmap.noble_not_use_noble_score);
                useScore = false;
                useScoreText.setText("您暂无可用积分抵用");
                useScoreView.setClickable(false);
            } else {
                useScoreView.setBackgroundResource(R.mipmap.noble_use_my_noble_score);
                useScore = true;
                useScoreText.setText("使用积分抵扣");
                useScoreView.setClickable(true);
            }

        }

        private void initPopup() {
            // Inflated with no parent because the view becomes the popup's content; only the text
            // view is kept for later updates.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.buy_noble_give_stone_popupwindow, null);
            giveStoneText = inflate.findViewById(R.id.tv_pop_win_give_stone);

            popupWindow =new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(inflate)
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusable(false)
                    .create();
        }




        private String formatStone(int stone) {
            // Values under 1000 print as they are. Larger ones are divided by 1000, passed to
            // UserLevelUtils.formatDouble and given a k suffix, so 9800 becomes formatDouble(9.8)
            // followed by k.
            if (stone < 1000) {
                return String.valueOf(stone);
            } else {
                double v = (double) stone / 1000.0;
                LogUtil.errorWithTag("----con----",v+"");
                String temp = UserLevelUtils.getInstance().formatDouble(v) + "k";
                return temp;
            }
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.noble_use_my_noble_score) {
                // Toggling uses price and deductScore from the last item tap. Before any tap both
                // are 0, so payAmount stays 0 and confirm is still blocked.
                if (useScore) {
                    payAmount = price;
                    confirmButton.setText("确认支付 （ ¥ " + payAmount + " ）");
                    useScoreView.setBackgroundResource(R.mipmap.noble_not_use_noble_score);
                    useScore = false;
                } else {
                    payAmount = (price - deductScore);
                    confirmButton.setText("确认支付 （ ¥ " + payAmount + " ）");
                    useScoreView.setBackgroundResource(R.mipmap.noble_use_my_noble_score);
                    useScore = true;
                }
            } else if (v.getId() == R.id.mywallet_fl_wechat) {
                // Highlights the WeChat option and resets Alipay to its normal look; the Alipay
                // branch below does the reverse.
                payType = 110;
                wechatText.setTextColor(ContextCompat.getColor(getContext(), R.color.wallet_tv_select));
                wechatIcon.setImageResource(R.mipmap.user_wallet_icon_wechat_select);
                wechatLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);
                aliIcon.setImageResource(R.mipmap.user_wallet_icon_ali_normal);
                aliText.setTextColor(ContextCompat.getColor(getContext(), R.color.user_login_et_black));
                aliLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);
            } else if (v.getId() == R.id.mywallet_fl_ali) {
                payType = 100;
                wechatText.setTextColor(ContextCompat.getColor(getContext(), R.color.user_login_et_black));
                wechatIcon.setImageResource(R.mipmap.user_wallet_icon_wechat_normal);
                wechatLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_normal);
                aliIcon.setImageResource(R.mipmap.user_wallet_icon_ali_select);
                aliText.setTextColor(ContextCompat.getColor(getContext(), R.color.wallet_tv_select));
                aliLayout.setBackgroundResource(R.drawable.user_wallet_pay_bg_selected);
            } else if (v.getId() == R.id.mywallet_btn_confirmpay) {
                // A zero amount means no option has been tapped since bindPriceList reset it, so
                // nothing is submitted.
                if (payAmount == 0) {
                    ToastUtils.showShort("请选择购买");
                    return;
                }

                LogUtil.errorWithTag("---payAmount----",payAmount+"");
                // The level goes out as nobleLevel + 1 and the score flag as 1 or 0. deductScore
                // is sent even when useScore is false.
                viewModel.submitOrder(nobleLevel + 1, useScore ? 1 : 0, payAmount, payType, days, 1,deductScore,source,orderId);
                // Closes through the built dialog when one exists, otherwise through the builder's
                // own dismiss.
                if(null != this.getDialog()){
                    this.getDialog().dismiss();
                }else{
                    dismiss();
                }

            }else if(v.getId() == R.id.tv_recharge_problem_open_qq){
                // Opens QQ with the contact value from the NOBLE_OPEN_QQ string resource.
                LifecycleUtils.openQq(getActivity(),getString(R.string.NOBLE_OPEN_QQ));
            }
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }
}
