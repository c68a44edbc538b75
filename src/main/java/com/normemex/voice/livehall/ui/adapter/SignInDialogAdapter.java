/*
 * Binds a week of sign-in entries into a RecyclerView using two layouts: ordinary day cells, and
 * one cell for the item whose isSun() is true. The weekly status object passed to setSignInList is
 * shared state for every bind. Each day cell reads its own status from that object by adapter
 * position, and the isSun() cell asks TaskHelper whether to offer a paid make-up. applyDayStatus
 * turns one day's status string into visibility and background changes on that cell's views. The
 * status object must be set before items are bound, because binding reads it with no null check.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.home.TaskHelper;
import com.normemex.voice.livehall.data.model.SignInDataEntity;

/**
 * The constructor passes null, so the adapter starts with no items; entries are supplied later,
 * and the weekday statuses come separately through signInList.
 */
public class SignInDialogAdapter extends BaseQuickAdapter<SignInDataEntity.InfoListBean.SignInDataInfo, BaseViewHolder> {
    /**
     * View-type ids returned by the delegate below; the constructor ties each one to its own item
     * layout.
     */
    public final static int typeNormal = 0;
    public final static int typeSupplement = 2;

    /**
     * Weekly status source read on every bind of either cell type.
     */
    private SignInDataEntity.ListBean signInList;

    public SignInDialogAdapter() {
        super(null);

        setMultiTypeDelegate(new MultiTypeDelegate<SignInDataEntity.InfoListBean.SignInDataInfo>() {

            @Override
            protected int getItemType(SignInDataEntity.InfoListBean.SignInDataInfo homeTopicInfo) {

                return resolveItemType(homeTopicInfo);
            }

            // Only an item whose isSun() is true gets the second layout; every other item is a day
            // cell.
            protected int resolveItemType(SignInDataEntity.InfoListBean.SignInDataInfo signInDataInfo) {
                if (signInDataInfo.isSun()) {
                    return typeSupplement;
                }
                return typeNormal;
            }
        });

        // The type ids registered here must match the ones resolveItemType returns.
        getMultiTypeDelegate()
                .registerItemType(typeNormal, R.layout.hall_recycle_item_sign_in)
                .registerItemType(typeSupplement, R.layout.hall_recycle_item_sign_in_dialog_task2);
    }

    public void setSignInList(SignInDataEntity.ListBean signInList) {
        this.signInList = signInList;
    }

    public SignInDataEntity.ListBean getSignInList() {
        return signInList;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInDataEntity.InfoListBean.SignInDataInfo item) {
        convertSignInItem(helper, item);
    }

    protected void convertSignInItem(BaseViewHolder baseViewHolder, SignInDataEntity.InfoListBean.SignInDataInfo signInDataInfo) {

        if (baseViewHolder.getItemViewType() == typeNormal) {
            TextView tvDate = baseViewHolder.getView(R.id.tv_date);
            TextView tvCoinNum = baseViewHolder.getView(R.id.tv_coin_num);
            ImageView ivGoldCoin = baseViewHolder.getView(R.id.iv_gold_coin);
            TextView tvDateBg = baseViewHolder.getView(R.id.tv_date_bg);
            TextView tvDateBgSignedIn = baseViewHolder.getView(R.id.tv_date_bg_signed_in);
            ImageView ivSignedIn = baseViewHolder.getView(R.id.iv_signed_in);
            TextView tvSupplementaryCoin = baseViewHolder.getView(R.id.tv_supplementary_signature_coin);
            ConstraintLayout clSupplementaryCoin = baseViewHolder.getView(R.id.cl_supplementary_signature);

            // Position picks both the weekday label and which of the six status getters is read,
            // so the data list must put the first weekday at position 0. Positions above 5 get
            // neither a label nor a status from this method.
            int pos = baseViewHolder.getAdapterPosition();
            if (pos == 0) {
                tvDate.setText("星期一");
                String status = signInList.get_$1();
                applyDayStatus(status, clSupplementaryCoin, ivGoldCoin, tvSupplementaryCoin, signInDataInfo, tvDateBg, tvDateBgSignedIn, ivSignedIn);
            } else if (pos == 1) {
                tvDate.setText("星期二");
                String status = signInList.get_$2();
                applyDayStatus(status, clSupplementaryCoin, ivGoldCoin, tvSupplementaryCoin, signInDataInfo, tvDateBg, tvDateBgSignedIn, ivSignedIn);
            } else if (pos == 2) {
                tvDate.setText("星期三");
                String status = signInList.get_$3();
                applyDayStatus(status, clSupplementaryCoin, ivGoldCoin, tvSupplementaryCoin, signInDataInfo, tvDateBg, tvDateBgSignedIn, ivSignedIn);
            } else if (pos == 3) {
                // From position 3 on, the label is set after the status is applied; the two steps
                // touch different views, so the order has no effect.
                String status = signInList.get_$4();
                applyDayStatus(status, clSupplementaryCoin, ivGoldCoin, tvSupplementaryCoin, signInDataInfo, tvDateBg, tvDateBgSignedIn, ivSignedIn);
                tvDate.setText("星期四");
            } else if (pos == 4) {
                String status = signInList.get_$5();
                applyDayStatus(status, clSupplementaryCoin, ivGoldCoin, tvSupplementaryCoin, signInDataInfo, tvDateBg, tvDateBgSignedIn, ivSignedIn);
                tvDate.setText("星期五");
            } else if (pos == 5) {
                String status = signInList.get_$6();
                applyDayStatus(status, clSupplementaryCoin, ivGoldCoin, tvSupplementaryCoin, signInDataInfo, tvDateBg, tvDateBgSignedIn, ivSignedIn);
                tvDate.setText("星期六");
            }
            // The reward amount is written for every day cell, whatever its status; for example
            // give_num 10 shows "+10".
            tvCoinNum.setText("+" + signInDataInfo.getGive_num());
        } else if (baseViewHolder.getItemViewType() == typeSupplement) {

            ConstraintLayout clSignItem = baseViewHolder.getView(R.id.cl_sign_item);
            TextView tvRewardNum = baseViewHolder.getView(R.id.tv_reward_num);
            tvRewardNum.setText("重磅全勤奖+" + signInDataInfo.getGive_num());

            // When TaskHelper reports the isSun() day as open for a make-up, the reward text set
            // above is replaced by the diamond price, with its own background and white text;
            // otherwise the reward text stays.
            if (TaskHelper.isSunSupplementarySignature(signInList)) {
                tvRewardNum.setBackgroundResource(R.drawable.hall_signed_supplementary_signature);
                tvRewardNum.setText(signInDataInfo.getRepSignMoney() + "钻石补签领取");
                tvRewardNum.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 右上角的标签状态
     */
    private void applyDayStatus(String status, ConstraintLayout clSupplementaryCoin, ImageView ivGoldCoin, TextView tvSupplementaryCoin, SignInDataEntity.InfoListBean.SignInDataInfo signInDataInfo
            , TextView tvDateBg, TextView tvDateBgSignedIn, ImageView ivSignedIn) {
        // Null and empty both count as no status: the cell shows the coin and hides the make-up
        // box, and leaves the signed-in overlays and date background as they were.
        if (status != null && !TextUtils.isEmpty(status)) {
            // The overlays are hidden and the default background is applied first, so each branch
            // below only has to turn on what it needs. A non-empty status other than "0", "2",
            // "-1" or "1" gets only this reset.
            tvDateBgSignedIn.setVisibility(View.GONE);
            ivSignedIn.setVisibility(View.GONE);
            tvDateBg.setBackgroundResource(R.drawable.hall_sign_in_shape_dialog_bg1);

            if (TextUtils.equals("0", status)) {//可补签
                clSupplementaryCoin.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the coin's space, so the cell keeps its layout
                // while the price box shows.
                ivGoldCoin.setVisibility(View.INVISIBLE);

                // Corner radius is ConvertUtils.dp2px(4), passed straight to the background helper.
                ViewBackgroundUtils.setRoundBackground(clSupplementaryCoin, mContext.getResources().getColor(R.color.white), ConvertUtils.dp2px(4));

                // For example, repSignMoney 30 shows "30钻石" in the price box.
                tvSupplementaryCoin.setText(signInDataInfo.getRepSignMoney() + "钻石");
            } else if (TextUtils.equals("2", status)) {//未到的签到时间
                clSupplementaryCoin.setVisibility(View.INVISIBLE);
                ivGoldCoin.setVisibility(View.VISIBLE);

                // Upcoming days are the only case that swaps the date background for the second
                // drawable.
                tvDateBg.setBackgroundResource(R.drawable.hall_sign_in_shape_dialog_bg2);

            } else if (TextUtils.equals("-1", status) || TextUtils.equals("1", status)) {//已签到
                clSupplementaryCoin.setVisibility(View.INVISIBLE);
                ivGoldCoin.setVisibility(View.VISIBLE);

                // Signed-in days show both overlays; the background is set again to the same
                // drawable the reset applied.
                tvDateBgSignedIn.setVisibility(View.VISIBLE);
                ivSignedIn.setVisibility(View.VISIBLE);
                tvDateBg.setBackgroundResource(R.drawable.hall_sign_in_shape_dialog_bg1);
            }
        } else {//不可补签
            clSupplementaryCoin.setVisibility(View.INVISIBLE);
            ivGoldCoin.setVisibility(View.VISIBLE);
        }
    }
}
