/*
 * Pages the prebuilt category views. The view at each position doubles as its page key, so
 * isViewFromObject is an identity check.
 */
package com.normemex.voice.liveroom.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 礼物面板的分类页（热门、专属、背包），每页是事先建好的view
 */
public class GiftPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public GiftPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so it is detached from any earlier container before it
        // is added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This only detaches the view. It stays in the list and is reused when the page is
        // instantiated again.
        container.removeView((View) object);
    }
}
