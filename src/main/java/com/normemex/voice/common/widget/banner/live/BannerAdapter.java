/*
 * Fills each page of BannerView's looping pager with one banner entry by loading that entry's icon
 * into the item layout's image view through ImageLoader. BaseAdapter does the inflation and folds
 * page positions back to list indexes, then calls getLayoutId, getItemType and bindItem here. The
 * list is the same object BannerView passes to setData, so both classes see the same items.
 */
package com.normemex.voice.common.widget.banner.live;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normemex.voice.common.R;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.widget.banner.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdapter extends BaseAdapter<BannerItem> {
    private CountDownTask countDownTask=null;

    private final BannerView bannerView;

    public BannerAdapter(List<BannerItem> items, Context context, BannerView bannerView) {
        super(items, context);
        this.bannerView = bannerView;
    }

    /**
     * Every item type inflates the same layout, so the type value never changes what is inflated.
     */
    @Override
    protected int getLayoutId(int type) {
        return R.layout.item_live_banner;
    }


    /**
     * BaseAdapter has already reduced the position modulo the list size, so it is a real list
     * index.
     */
    @Override
    protected int getItemType(int position) {
        return getItems().get(position).getType();
    }

    @Override
    protected void bindItem(View itemView, int position) {
        BannerItem mItems = getItems().get(position);
        ImageView iv_img = itemView.findViewById(R.id.iv_img);
        mItems.getType();

        // The cast needs every item passed to setData to be a BannerBean; any other BannerItem
        // throws ClassCastException here.
        BannerBean data = (BannerBean) mItems;
        ImageLoader.getInstance().loadImage(context,data.icon,iv_img);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (countDownTask != null) {
            countDownTask.removeTimeView((View) object);
        }
    }

    private class CountDownTask extends CountDownTimer {
        private final HashMap<View, TextView> timeViews=new HashMap<>();
        private final BannerBean bean;

        public CountDownTask(long millisInFuture, long countDownInterval, TextView textView, View view1, BannerBean bean) {
            super(millisInFuture, countDownInterval);
            timeViews.put(view1, textView);
            this.bean=bean;
        }

        public void addTimeView(TextView textView, View view1) {
            timeViews.put(view1, textView);
        }

        public void removeTimeView(View view1) {
            timeViews.remove(view1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            for (Map.Entry<View, TextView> entry : timeViews.entrySet()) {
                entry.getValue().setText(TimeUtils.formatCountdown(millisUntilFinished));
            }
            bean.setTime(bean.getTime()-1L);
        }


        @Override
        public void onFinish() {
            bean.setTime(0L);
            getItems().remove(bean);
            bannerView.refresh();
            Bundle bundle=new Bundle();
            bundle.putBoolean("isShow",getItems().size()==0);
            countDownTask=null;
        }
    }



}
