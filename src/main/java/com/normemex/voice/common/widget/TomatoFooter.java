/*
 * A load-more footer for SmartRefreshLayout that reuses RefreshIndicator. It switches to the
 * running text when loading starts and to a success or failure text when loading ends.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 上拉加载的尾部：转圈加文字
 */
public class TomatoFooter extends RefreshIndicator implements RefreshFooter {

    public TomatoFooter(Context context) {
        this(context, null);
    }

    public TomatoFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载更多");
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        showRunning("正在加载…");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        showResult(success ? "加载完成" : "加载失败");
        // SmartRefreshLayout waits this many milliseconds before closing, so 0 closes the footer
        // at once.
        return 0;
    }
}
