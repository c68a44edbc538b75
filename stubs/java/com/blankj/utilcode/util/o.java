// Stand-in for AndroidUtilCode's ClickUtils (obfuscated name o): a(view, duration, listener) =
// applySingleDebouncing: the listener gets a click on that view only if the previous accepted
// click on it was at least `duration` ms earlier.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public class o {

    protected o() {
    }

    public static void a(View view, final long duration, final View.OnClickListener listener) {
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
