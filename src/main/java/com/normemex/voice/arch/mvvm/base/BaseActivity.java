package com.normemex.voice.arch.mvvm.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the activities. onCreate runs the steps in this order: initBundleData (read the intent),
 * the layout of getLayoutId, initStatusBar, initToolBar, initViews. notchScreenHeight is the
 * height of the status bar area, for layouts that draw under it; resultTime is, once the
 * activity is destroyed, how long it was open (ms).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected int notchScreenHeight;
    protected long resultTime;
    private long createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the time measured into resultTime.
        createTime = SystemClock.elapsedRealtime();
        // Runs before setContentView, so views do not exist yet here.
        initBundleData();
        setContentView(getLayoutId());
        // Measured after the layout is set and before initStatusBar and initViews, which may use
        // it.
        notchScreenHeight = ImmersionBar.getStatusBarHeight(this);
        initStatusBar();
        initToolBar();
        initViews(savedInstanceState);
    }

    public abstract int getLayoutId();

    protected void initBundleData() {
    }

    /** Dark status bar text over the page. */
    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    protected void initToolBar() {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    /** The frame the layout of getLayoutId is put in (android.R.id.content). */
    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    protected void onDestroy() {
        // elapsedRealtime keeps counting through sleep and is unaffected by clock changes. The
        // value is set before super.onDestroy, so a subclass reads it after calling super.
        resultTime = SystemClock.elapsedRealtime() - createTime;
        super.onDestroy();
    }
}
