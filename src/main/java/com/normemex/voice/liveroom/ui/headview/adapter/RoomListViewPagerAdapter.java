/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page object is the View itself:
 * it is added to the container when instantiated and removed when destroyed, so isViewFromObject
 * is a plain identity check.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class RoomListViewPagerAdapter extends PagerAdapter {
    private final List<View> mViewList;
    private String[] titles;

    /**
     * The list is held by reference and getCount reads its size live. After changing it, the pager
     * must be told through notifyDataSetChanged.
     */
    public RoomListViewPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return this.mViewList.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
