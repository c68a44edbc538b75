/*
 * A pull-to-refresh header for SmartRefreshLayout built on RefreshIndicator. The label shows
 * running text while refreshing and a success or failure text when the refresh ends.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新的头部：转圈加文字，刷新结束后显示结果片刻再收起
 */
public class TomatoHeader extends RefreshIndicator implements RefreshHeader {

    public TomatoHeader(Context context) {
        this(context, null);
    }

    public TomatoHeader(Context context, AttributeSet attrs) {
        super(context, attrs, "下拉刷新");
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        showRunning("正在刷新…");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        showResult(success ? "刷新完成" : "刷新失败");
        // The layout waits this many milliseconds before collapsing, so the result text stays up
        // for 300 ms.
        return 300;
    }
}
