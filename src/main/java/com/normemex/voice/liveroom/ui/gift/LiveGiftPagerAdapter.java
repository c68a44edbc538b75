/*
 * Drives a ViewPager over a list of prebuilt RecyclerViews, using each RecyclerView itself as its
 * page's key.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 礼物选择分页
 */

public class LiveGiftPagerAdapter extends PagerAdapter {
    private List<RecyclerView> pages;

    public LiveGiftPagerAdapter(List<RecyclerView> pages) {
        this.pages = pages;
    }

    public void setPages(List<RecyclerView> pages) {
        this.pages = pages;
    }

    public List<RecyclerView> getPages() {
        return pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After setPages swaps in a shorter list, destroy calls for positions past its end do
        // nothing.
        if (position < pages.size())
            container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // A view can have only one parent, so a page still attached elsewhere, such as to an
        // earlier container, is detached before being added.
        if (pages.get(position).getParent() != null) {
            ((ViewGroup) pages.get(position).getParent()).removeView(pages.get(position));
        }
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
