/*
 * Contract for a page indicator bound to a ViewPager: it receives page-change events itself and
 * can forward them to another listener.
 */
package com.normemex.voice.liveroom.widget.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void notifyPageChanged(ViewPager adapterOwner, int item);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
