package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新的头部：转圈加文字，刷新结束后显示结果片刻再收起
 */
public class TomatoHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar progressBar;
    private final TextView textView;

    public TomatoHeader(Context context) {
        this(context, null);
    }

    public TomatoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        textView.setText("下拉刷新");
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在刷新…");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        textView.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }
}
