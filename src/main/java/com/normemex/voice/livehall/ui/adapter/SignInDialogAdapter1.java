/*
 * Binds a week of sign-in entries into the task-page layouts. Day cells show either the coin
 * reward, the signed-in text, or a make-up price and button, depending on their status. The
 * isSun() cell first uses TaskHelper to choose between a reward image and a make-up price. It then
 * lets its own seventh status override that choice. Both paths read the shared weekly status
 * object held in signInList.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.home.TaskHelper;
import com.normemex.voice.livehall.data.model.SignInDataEntity;

/**
 * Variant of the sign-in adapter with task-page layouts. Same contract: setSignStatus before
 * binding, Monday at position 0, and the isSun() item uses the second layout.
 */
public class SignInDialogAdapter1 extends BaseQuickAdapter<SignInDataEntity.InfoListBean.SignInDataInfo, BaseViewHolder> {
    /**
     * View-type ids returned by the delegate; each is registered with its own task layout in the
     * constructor.
     */
    public final static int typeNormal = 0;
    public final static int typeSupplement = 2;

    /**
     * Holds seven status slots, which are read on every bind without a null check.
     */
    private SignInDataEntity.ListBean signInList;

    public SignInDialogAdapter1() {
        super(null);

        setMultiTypeDelegate(new MultiTypeDelegate<SignInDataEntity.InfoListBean.SignInDataInfo>() {

            @Override
            protected int getItemType(SignInDataEntity.InfoListBean.SignInDataInfo homeTopicInfo) {

                return resolveItemType(homeTopicInfo);
            }

            protected int resolveItemType(SignInDataEntity.InfoListBean.SignInDataInfo signInDataInfo) {
                if (signInDataInfo.isSun()) {
                    return typeSupplement;
                }
                return typeNormal;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(typeNormal, R.layout.hall_recycle_item_sign_in_task1)
                .registerItemType(typeSupplement, R.layout.hall_recycle_item_sign_in_task2);
    }

    /**
     * Despite the name, the getter and setter read and write the same weekly object that the
     * binding code uses.
     */
    public SignInDataEntity.ListBean getSignStatus() {
        return signInList;
    }

    public void setSignStatus(SignInDataEntity.ListBean signInList) {
        this.signInList = signInList;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInDataEntity.InfoListBean.SignInDataInfo item) {
        convertSignInItem(helper, item);
    }

    protected void convertSignInItem(BaseViewHolder baseViewHolder, SignInDataEntity.InfoListBean.SignInDataInfo signInDataInfo) {

        if (baseViewHolder.getItemViewType() == typeNormal) {
            ConstraintLayout clSignItem = baseViewHolder.getView(R.id.cl_sign_item);
            TextView tvDate = baseViewHolder.getView(R.id.tv_date);
            ImageView ivGoldCoin = baseViewHolder.getView(R.id.iv_gold_coin);
            TextView tvCoinNum = baseViewHolder.getView(R.id.tv_coin_num);
            TextView tvSupplementaryText = baseViewHolder.getView(R.id.tv_supplementary_signature_text);
            TextView tvSupplementaryBtn = baseViewHolder.getView(R.id.tv_supplementary_signature_btn);

            // Position selects both the weekday label and the status getter. Positions 0 to 5 read
            // get_$1 to get_$6, and any other position gets neither from this method.
            int pos = baseViewHolder.getAdapterPosition();
            if (pos == 0) {
                tvDate.setText("星期1");
                String status = signInList.get_$1();
                applyDayStatus(status, clSignItem, ivGoldCoin, tvCoinNum, signInDataInfo, tvSupplementaryText, tvSupplementaryBtn);
            } else if (pos == 1) {
                tvDate.setText("星期2");
                String status = signInList.get_$2();
                applyDayStatus(status, clSignItem, ivGoldCoin, tvCoinNum, signInDataInfo, tvSupplementaryText, tvSupplementaryBtn);
            } else if (pos == 2) {
                tvDate.setText("星期3");
                String status = signInList.get_$3();
                applyDayStatus(status, clSignItem, ivGoldCoin, tvCoinNum, signInDataInfo, tvSupplementaryText, tvSupplementaryBtn);
            } else if (pos == 3) {
                String status = signInList.get_$4();
                applyDayStatus(status, clSignItem, ivGoldCoin, tvCoinNum, signInDataInfo, tvSupplementaryText, tvSupplementaryBtn);
                tvDate.setText("星期4");
            } else if (pos == 4) {
                String status = signInList.get_$5();
                applyDayStatus(status, clSignItem, ivGoldCoin, tvCoinNum, signInDataInfo, tvSupplementaryText, tvSupplementaryBtn);
                tvDate.setText("星期5");
            } else if (pos == 5) {
                String status = signInList.get_$6();
                applyDayStatus(status, clSignItem, ivGoldCoin, tvCoinNum, signInDataInfo, tvSupplementaryText, tvSupplementaryBtn);
                tvDate.setText("星期6");
            }
        } else {
            ConstraintLayout clSignItem = baseViewHolder.getView(R.id.cl_sign_item);
            TextView tvRewardNum = baseViewHolder.getView(R.id.tv_reward_num);
            ImageView ivSignInReward = baseViewHolder.getView(R.id.iv_reward);
            TextView tvSupplementaryText = baseViewHolder.getView(R.id.tv_supplementary_signature_text);
            TextView tvSupplementaryBtn = baseViewHolder.getView(R.id.tv_supplementary_signature_btn);
            // Default reward text, which the status check below may replace.
            tvRewardNum.setText("重磅全勤奖+" + signInDataInfo.getGive_num());

            // The seventh slot belongs to this cell, while the six day cells use the first six.
            String status = signInList.get_$7();

            // TaskHelper decides whether the reward image or the make-up price and button are
            // shown. For example, repSignMoney 50 with a make-up open shows "50钻石".
            if (!TaskHelper.isSunSupplementarySignature(signInList)) {
                tvSupplementaryText.setVisibility(View.GONE);
                tvSupplementaryBtn.setVisibility(View.GONE);

                ivSignInReward.setVisibility(View.VISIBLE);
            } else {
                ivSignInReward.setVisibility(View.GONE);
                tvSupplementaryText.setVisibility(View.VISIBLE);
                tvSupplementaryBtn.setVisibility(View.VISIBLE);
                tvSupplementaryText.setText(signInDataInfo.getRepSignMoney() + "钻石");
            }

            // The status check runs after the TaskHelper choice, so a signed-in status hides the
            // make-up views even when TaskHelper offered one. An empty status leaves the
            // background as it was.
            if (!TextUtils.isEmpty(status)) {
                if (TextUtils.equals("-1", status) || TextUtils.equals("1", status)) {
                    tvRewardNum.setText(mContext.getResources().getString(R.string.hall_sign_in_yes));

                    tvSupplementaryText.setVisibility(View.GONE);
                    tvSupplementaryBtn.setVisibility(View.GONE);

                    clSignItem.setBackgroundResource(R.drawable.hall_sign_in_shape_bg2);
                    ivSignInReward.setVisibility(View.VISIBLE);
                } else {
                    tvRewardNum.setText("重磅全勤奖+" + signInDataInfo.getGive_num());
                    clSignItem.setBackgroundResource(R.drawable.hall_sign_in_shape_bg1);
                }
            }
        }
    }

    /**
     * 右上角的标签状态
     */
    private void applyDayStatus(String status, ConstraintLayout clSignItem, ImageView ivGoldCoin, TextView tvCoinNum, SignInDataEntity.InfoListBean.SignInDataInfo signInDataInfo
            , TextView tvSupplementaryText, TextView tvSupplementaryBtn) {

        // Unlike the day-status handling elsewhere, every handled branch here sets the coin text
        // and the background. A non-empty status outside "0", "2", "-1" and "1" changes nothing,
        // so the views keep their earlier state.
        if (status != null && !TextUtils.isEmpty(status)) {
            // Make-up day: the price and button are shown, and the reward amount stays in
            // tvCoinNum. For example, give_num 10 and repSignMoney 20 show "+10" and "20钻石".
            if (TextUtils.equals("0", status)) {//可补签
                tvSupplementaryText.setVisibility(View.VISIBLE);
                tvSupplementaryBtn.setVisibility(View.VISIBLE);


                clSignItem.setBackgroundResource(R.drawable.hall_sign_in_shape_bg1);

                // GONE removes the coin's space, while the other branches set it back to VISIBLE.
                ivGoldCoin.setVisibility(View.GONE);
                tvCoinNum.setText("+" + signInDataInfo.getGive_num());

                tvSupplementaryText.setText(signInDataInfo.getRepSignMoney() + "钻石");
            } else if (TextUtils.equals("2", status)) {//未到的签到时间
                tvSupplementaryText.setVisibility(View.GONE);
                tvSupplementaryBtn.setVisibility(View.GONE);

                ivGoldCoin.setVisibility(View.VISIBLE);
                tvCoinNum.setText("+" + signInDataInfo.getGive_num());

                clSignItem.setBackgroundResource(R.drawable.hall_sign_in_shape_bg1);
            } else if (TextUtils.equals("-1", status) || TextUtils.equals("1", status)) {//已签到

                // Signed-in day: the coin stays, but its amount is replaced by the signed-in
                // string, and the second background marks the cell.
                ivGoldCoin.setVisibility(View.VISIBLE);
                tvSupplementaryText.setVisibility(View.GONE);
                tvSupplementaryBtn.setVisibility(View.GONE);

                tvCoinNum.setText(mContext.getResources().getString(R.string.hall_sign_in_yes));
                clSignItem.setBackgroundResource(R.drawable.hall_sign_in_shape_bg2);
            }
        } else   {//不可补签
            tvSupplementaryText.setVisibility(View.GONE);
            tvSupplementaryBtn.setVisibility(View.GONE);

            ivGoldCoin.setVisibility(View.VISIBLE);
            tvCoinNum.setText("+" + signInDataInfo.getGive_num());

            clSignItem.setBackgroundResource(R.drawable.hall_sign_in_shape_bg1);
        }
    }

}
