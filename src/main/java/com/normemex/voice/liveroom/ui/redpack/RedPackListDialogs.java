/*
 * Shows true-love red packs as a centred stack of cards in a ViewPager2, filled from RedPackCache
 * at construction and replaceable through setRedPacks. Each card shows its position out of the
 * total and its sender. It also shows one of three states taken from red_status: a countdown,
 * ready to open, or waiting. Tapping a card posts it on the bus under RED_PACK_SELECTED and closes
 * the dialog, leaving the next step to whoever observes that key.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.RedPackBean;

import java.util.List;

public class RedPackListDialogs {



    public static class RedPackListDialog extends DialogHelper.DialogBuilder<RedPackListDialog> {
        /**
         * Both titles take the card's 1-based position and the item count; for example, the second
         * of three normal packs reads "真爱红包 2/3".
         */
        private final String titleFormat = "真爱红包 %d/%d";
        private final String advancedTitleFormat = "高级真爱红包 %d/%d";
        private List<RedPackBean.DataBean> redPacks;
        private RedPackListAdapter adapter;


        public RedPackListDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_red_pack_list);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);
            setGravity(Gravity.CENTER);
            initPager();
        }

        private void initPager() {
            ViewPager2 viewPager = findViewById(R.id.viewPager);
            // Keeps up to 3 pages on each side laid out, so the cards peeking behind the current
            // one exist and can be transformed.
            viewPager.setOffscreenPageLimit(3);
            int transformMargin = DensityUtils.converter.toPx(getContext(), 40.0f);
            viewPager.setPageTransformer((view, position) -> pageTransform(transformMargin, view, position));
            // redPacks is still null at this point; the cards come from the setNewData call that
            // follows.
            adapter = new RedPackListAdapter(R.layout.item_red_list, redPacks);
            viewPager.setAdapter(adapter);

            // 绑定数据
            adapter.setNewData(RedPackCache.getInstance().getTrueLoveList());
        }

        /**
         * Pages at position -1 or less, or 2 or more, are hidden. Pages in [0, 2) are pulled back
         * under the current card, peeking 40 dp right per step, which shows them as a deck. Elevation falls
         * from 15 at 0 to 5 at 2, so the front card stays on top.
         */
        private static void pageTransform(int transformMargin, View view, float position) {

            if (position >= 2 || position <= -1) {

                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }


            if (position >= 0 && position < 2) {
                // Example: with a 300 px page, a 120 px margin and position 1, translationX is
                // -300 + 120 = -180, so the card sits 120 px right of the current card with
                // elevation 10 against its 15.
                view.setTranslationX(-view.getWidth() * position + transformMargin * position);
                ViewCompat.setElevation(view, (3 - position) * 5);
            }

        }

        class RedPackListAdapter extends BaseQuickAdapter<RedPackBean.DataBean, BaseViewHolder> {
            /**
             * One timer serves every card; each bind of a status-1 card starts a countdown on it
             * that drives that card's views.
             */
            private final RxTimer countDownHelper = new RxTimer();

            public RedPackListAdapter(int layoutResId, List<RedPackBean.DataBean> data) {
                super(layoutResId, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, RedPackBean.DataBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, final RedPackBean.DataBean bean) {

                ImageView avatar = holder.getView(R.id.avatar);
                TextView title = holder.getView(R.id.countIndex);
                ImageLoader.getInstance().load(mContext, bean.getSrc_headimage(), avatar);


                if (bean.isIs_super()) {
                    //super
                    title.setTextColor(Color.parseColor("#FFF3CE"));
                    title.setBackgroundResource(R.mipmap.bg_advance_red_pack_list_title);
                    title.setText(String.format(advancedTitleFormat, holder.getAdapterPosition() + 1, getItemCount()));
                } else {//normal
                    title.setTextColor(Color.parseColor("#FFEA5E"));
                    title.setBackgroundResource(R.mipmap.bg_red_pack_list_title);
                    title.setText(String.format(titleFormat, holder.getAdapterPosition() + 1, getItemCount()));
                }


                String sendText = String.format("%s发出,共%d人可抢", bean.getSrc_nickname(), bean.getUserCount());
                SpannableString sp = new SpannableString(sendText);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA5E")), 0, bean.getSrc_nickname().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView srcName = holder.getView(R.id.srcName);
                srcName.setText(sp);

                TextView obtainDescView = holder.getView(R.id.obtainDesc);
                TextView countTimeView = holder.getView(R.id.countTime);
                ImageView obtainRedPackImage = holder.getView(R.id.obtainRedPack);


                // Status 1 counts down from down_time, status 2 is ready to open, and every other
                // status, including -1, shows 待开启 with neither countdown nor image.
                if (bean.getRed_status() == 1) {
                    obtainDescView.setText("后开抢");
                    obtainDescView.setVisibility(View.VISIBLE);
                    countTimeView.setText(String.valueOf(bean.getDown_time()));
                    obtainRedPackImage.setVisibility(View.GONE);
                    countTimeView.setVisibility(View.VISIBLE);
                    countDownHelper.startCountdown(bean.getDown_time(), aLong -> onCountdownTick(countTimeView, obtainDescView, obtainRedPackImage, aLong));
                } else if (bean.getRed_status() == 2) {
                    // 可领取
                    obtainRedPackImage.setVisibility(View.VISIBLE);
                    countTimeView.setVisibility(View.GONE);
                    obtainDescView.setVisibility(View.GONE);
                } else {
                    obtainDescView.setText("待开启");
                    obtainDescView.setVisibility(View.VISIBLE);
                    countTimeView.setVisibility(View.GONE);
                    obtainRedPackImage.setVisibility(View.GONE);
                }


                holder.itemView.setOnClickListener(view -> {
                    onItemClick(bean, view);
                });
            }

            private void onCountdownTick(TextView countTimeView, TextView obtainDescView, ImageView obtainRedPackImage, long aLong) {
                // Ticks replace the bare starting number with an "s" suffix; the tick for 1 swaps
                // the countdown for the open image, the same rule the open sheet uses.
                countTimeView.setText(String.format("%ds", aLong));
                if (aLong == 1) {
                    obtainDescView.setVisibility(View.GONE);
                    countTimeView.setVisibility(View.GONE);
                    obtainRedPackImage.setVisibility(View.VISIBLE);
                }
            }

            private void onItemClick(RedPackBean.DataBean data, View view) {
                // The card's bean itself is posted, and the dialog closes right after whether or
                // not anything observes the key.
                LiveBus.getInstance().post(EventKeys.RED_PACK_SELECTED, data);
                dismiss();
            }

        }


        /**
         * Replaces the cards with the given list; this works any time after construction because
         * initPager always creates the adapter.
         */
        public void setRedPacks(List<RedPackBean.DataBean> redPacks) {
            this.redPacks = redPacks;
            adapter.setNewData(redPacks);
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }


}
