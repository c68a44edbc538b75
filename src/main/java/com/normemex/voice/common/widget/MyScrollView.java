/*
 * A ScrollView that passes each new vertical scroll offset to a single optional listener.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动回调的scrollview
 */
public class MyScrollView extends ScrollView {
    /**
     * Only one listener is held; a later setOnScrollListener call replaces it, and null turns
     * callbacks off.
     */
    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new top offset t is reported; horizontal and old positions are dropped.
            scrollListener.onScrolled(t);
        }
    }

    public interface OnScrollListener{
        void onScrolled(int t);
    }
}
