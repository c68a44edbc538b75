/*
 * Serves a fixed list of prebuilt page views to a ViewPager: each position adds its view from the
 * list to the container and returns that same view as the page key, so pages are matched by
 * identity.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情ViewPager允许的adpater
 */
public class ExpressionVPAdapter extends PagerAdapter {
    private final List<View> views;

    public ExpressionVPAdapter(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position, which is the same list element returned as the key.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
