/*
 * Drives a ViewPager over prebuilt views with at most three pages. The gift map only sets the page
 * count, and pageViews supplies the pages.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.normemex.voice.liveroom.data.model.GiftEntity;

import java.util.HashMap;
import java.util.List;

public class ParentAdapter extends PagerAdapter {

    private final HashMap<Integer, List<GiftEntity>> giftMap;
    private final List<View> pageViews;

    public ParentAdapter(HashMap<Integer, List<GiftEntity>> giftMap, List<View> pageViews) {
        this.giftMap = giftMap;
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // Example: a map with 5 groups gives 3 pages, and one with 2 groups gives 2; pageViews
        // must hold at least that many views.
        return Math.min(giftMap.size(), 3);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each position maps to the same view in pageViews, so destroyItem removes exactly the
        // view that instantiateItem added.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
