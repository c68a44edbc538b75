/*
 * Debounces clicks per View by remembering, in one static table, the time of the last click let
 * through for each View. Every entry point, including the listener base class, ends in the
 * synchronized two-argument isFastClick, so all callers share the same table. The table is a
 * WeakHashMap, so a View that is no longer referenced elsewhere can drop out of it.
 */
package com.normemex.voice.common.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防重复点击：按View记下上次放行的时间，间隔内再点算快速点击
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    public static boolean isFastClick(View view) {
        return isFastClick(view, DEFAULT_INTERVAL);
    }

    /**
     * @return true表示距这个View上次放行的点击不到interval毫秒，这次应忽略
     */
    public static synchronized boolean isFastClick(View view, long interval) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(view);
        // A negative gap, e.g. after the wall clock moves back, counts as a fresh click. With
        // interval 500 and last at 1000, a click at now 1300 returns true and one at now 1500
        // returns false.
        if (last != null && now - last >= 0 && now - last < interval) {
            return true;
        }
        // Only clicks that are let through update the stamp. With a 500 ms interval, taps every
        // 300 ms pass at 0 and 600 and are blocked at 300 and 900.
        lastClickTimes.put(view, now);
        return false;
    }

    public static boolean isFastDoubleClick(View view) {
        return isFastClick(view);
    }

    public static boolean isRepeatClick(View view) {
        return isFastClick(view);
    }

    public static boolean isRepeatClick(View view, int interval) {
        return isFastClick(view, interval);
    }

    /**
     * 只把间隔外的点击交给onDebouncingClick
     */
    public abstract static class OnDebouncingClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (!isFastClick(v)) {
                onDebouncingClick(v);
            }
        }

        public abstract void onDebouncingClick(View v);
    }
}
