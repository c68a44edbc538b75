/*
 * Lays out a small spinner followed by a text label in a centered horizontal row, shared by the
 * refresh header and footer. Subclasses switch between the running state (spinner shown) and the
 * result state (spinner hidden) through the two package-private methods.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新头部和上拉加载尾部共用的样子：转圈加文字
 */
abstract class RefreshIndicator extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    RefreshIndicator(Context context, AttributeSet attrs, String idleText) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // This converts 12dp to pixels, for example 36px at density 3. The label gets half of it
        // as left spacing.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        textView.setText(idleText);
    }

    void showRunning(String text) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(text);
    }

    void showResult(String text) {
        progressBar.setVisibility(GONE);
        textView.setText(text);
    }
}
