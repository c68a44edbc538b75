/*
 * Passes both constructors straight to ViewPager and adds nothing, so it behaves exactly like a
 * standard ViewPager.
 */
package com.normemex.voice.common.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图用的ViewPager
 */
public class BGAViewPager extends ViewPager {

    public BGAViewPager(Context context) {
        super(context);
    }

    public BGAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
