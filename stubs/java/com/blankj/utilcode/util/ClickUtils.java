// Stand-in for AndroidUtilCode's ClickUtils: applySingleDebouncing(view, duration, listener):
// the listener gets a click on that view only if the previous accepted
// click on it was at least `duration` ms earlier.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public class ClickUtils {

    protected ClickUtils() {
    }

    public static void applySingleDebouncing(View view, final long duration, final View.OnClickListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last < 0 || now - last >= duration) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
