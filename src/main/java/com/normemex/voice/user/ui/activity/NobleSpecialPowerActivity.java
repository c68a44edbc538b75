/*
 * Shows one privilege page for each entry of NobleConfig.NOBLE_NAMES in a ViewPager with a sliding
 * tab strip. showRank keeps the open button's label and the static carId in step with the selected
 * tab. The ranks, score, price list and order arrive on LiveBus keys taken from MineViewModel
 * (clearTag, pendingTag, orderTag), so the view model's requests and these observers must share
 * those tags. Tapping the button asks for the prices of the shown rank. The price reply opens the
 * buy dialog, and the order reply that follows starts an Alipay or WeChat payment.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.CommonFragmentPagerAdapter;
import com.normemex.voice.common.base.AbstractCommonViewActivity;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.NobleBuyDialogEntity;
import com.normemex.voice.user.data.model.OrderData;
import com.normemex.voice.user.data.model.UserNobleInfoEntity;
import com.normemex.voice.user.event.pay.PayChannelCallbacks;
import com.normemex.voice.user.profile.noble.NobleConfig;
import com.normemex.voice.user.ui.fragment.NobleSpecialPowerFragment;
import com.normemex.voice.user.ui.mine.MineViewModel;
import com.normemex.voice.user.ui.mine.dialog.NobleBuyDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 贵族特权: one tab per noble rank with its privileges (NobleSpecialPowerFragment), and "开通"
 * for the rank shown, which asks the prices and opens the buy dialog. The noble may be bought for
 * a friend ("noble_friend_uid"); "noble_selected" picks the first tab shown (0 = 骑士).
 */
public class NobleSpecialPowerActivity extends AbstractCommonViewActivity<MineViewModel> {

    /** The car of the rank shown (the preview of the car privilege); 0 when it has none. */
    public static int carId;

    /** The ranks as the server has them for this user, null until they arrive. */
    public List<UserNobleInfoEntity.NobleListBean> noble_list;

    /**
     * Noble score from the last rank reply, handed to the buy dialog with each price list; it
     * stays 0.0 until that reply arrives.
     */
    private ViewPager viewPager;
    private TextView openButton;
    private String friendUid = "";
    private double nobleScore;
    /**
     * Built on the first price reply and reused afterwards, so its view model and order tag are
     * set once, while the source, level and prices are set again on every show.
     */
    private NobleBuyDialogs.NobleBuyDialogBuilder buyDialog;

    public static void open(Context context) {
        context.startActivity(new Intent(context, NobleSpecialPowerActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_noble_special_power;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("贵族特权");
        String uid = getIntent().getStringExtra("noble_friend_uid");
        // A missing extra becomes the empty string, which showRank reads as buying for oneself and
        // labels the button 开通 rather than 为好友开通.
        friendUid = uid == null ? "" : uid;

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < NobleConfig.NOBLE_NAMES.length; i++) {
            fragments.add(NobleSpecialPowerFragment.newInstance(i));
        }
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps every rank page alive instead of rebuilding it on
        // each swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        ((SlidingTabLayout) findViewById(R.id.slidingTabLayout)).setViewPager(viewPager, NobleConfig.NOBLE_NAMES);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showRank(position);
            }
        });
        int selected = getIntent().getIntExtra("noble_selected", 0);
        // Only values from 1 up to the last index move the pager; 0 is already the first page, and
        // -1 or a value equal to the page count leaves the first tab shown.
        if (selected > 0 && selected < fragments.size()) {
            viewPager.setCurrentItem(selected);
        }

        openButton = findViewById(R.id.tv_open_noble);
        // The level sent is the tab index plus one, so the first tab asks for level 1, while
        // setNobleLevel in the price observer receives the bare index.
        openButton.setOnClickListener(v -> mViewModel.fetchNobleBuyDialog(viewPager.getCurrentItem() + 1, mViewModel.pendingTag));
        // Runs after openButton is assigned because showRank writes its label; it sets the first
        // label and a carId of 0 before the ranks arrive.
        showRank(viewPager.getCurrentItem());

        mViewModel.fetchNobleInfo();
    }

    private void showRank(int position) {
        String name = NobleConfig.NOBLE_NAMES[position];
        openButton.setText(TextUtils.isEmpty(friendUid) ? "开通" + name : "为好友开通" + name);
        // Falls back to 0 both before the rank list arrives and when the tab index lies past the
        // server's list, e.g. tab 5 with a three-entry list.
        carId = noble_list != null && position < noble_list.size() ? noble_list.get(position).getCar_id() : 0;
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // A rank reply replaces the list and score, then reapplies the current tab so that carId
        // picks up that rank's car.
        LiveBus.getInstance().getLiveData(mViewModel.clearTag, UserNobleInfoEntity.class).observe(this, info -> {
            if (info == null) {
                return;
            }
            noble_list = info.getNoble_list();
            nobleScore = info.getNoble_score();
            showRank(viewPager.getCurrentItem());
        });
        LiveBus.getInstance().getLiveData(mViewModel.pendingTag, NobleBuyDialogEntity.class).observe(this, prices -> {
            // Replies without a price list are dropped, so no dialog opens.
            if (prices == null || prices.getPriceList() == null) {
                return;
            }
            if (buyDialog == null) {
                buyDialog = new NobleBuyDialogs.NobleBuyDialogBuilder(this);
                buyDialog.setViewModel(mViewModel);
                buyDialog.setOrderId(mViewModel.orderTag);
            }
            // Set on every reply, so the dialog follows the friend uid and the tab selected at the
            // moment the prices come back.
            buyDialog.setSource(friendUid);
            buyDialog.setNobleLevel(viewPager.getCurrentItem());
            buyDialog.bindPriceList(prices, nobleScore);
            buyDialog.show();
        });
        // The order of the noble: paid with Alipay (100) or WeChat (110); the noble list is asked
        // again once the payment answers.
        LiveBus.getInstance().getLiveData(mViewModel.orderTag, OrderData.class).observe(this, order -> {
            if (order == null || order.getParams() == null) {
                return;
            }
            // An order type other than 100 or 110 is ignored, and no payment starts.
            if (order.getType() == 100) {
                // Alipay receives the order's sign string and order id through the view model;
                // unlike the WeChat branch, this observer requests no refresh for it.
                mViewModel.payByAlipay(this, order.getParams().getSign(), order.getOrderid(), "");
            } else if (order.getType() == 110) {
                // The channel is registered with the order's app id before the payment is
                // requested on its shared instance.
                PayChannelCallbacks.register(this, order.getParams().getAppid());
                PayChannelCallbacks.getInstance().requestWxPay(order.getParams().getAppid(), order.getParams().getPartnerid(),
                        order.getParams().getPrepayid(), order.getParams().getPackageX(), order.getParams().getNoncestr(),
                        order.getParams().getTimestamp(), order.getParams().getSign(), new PayChannelCallbacks.WXPayCallback() {
                            @Override
                            public void onSuccess() {
                                // A paid order reloads the ranks, which reruns the rank observer
                                // and showRank.
                                mViewModel.fetchNobleInfo();
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled WeChat payment hands the order id to the view
                                // model's checkCode.
                                mViewModel.checkCode(order.getOrderid(), "");
                            }
                        });
            }
        });
    }
}
