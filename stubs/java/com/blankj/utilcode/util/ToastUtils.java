// Stand-in for AndroidUtilCode's ToastUtils with the obfuscated members the app calls:
// b(CharSequence) / b(String, Object...) = showShort, j(int) = showShort(@StringRes),
// c(String) = showLong. One toast at a time, always shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    public static void b(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void b(String format, Object... args) {
        show(format == null || args == null || args.length == 0 ? format : String.format(format, args),
                Toast.LENGTH_SHORT);
    }

    public static void j(int resId) {
        show(Utils.getApp().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void c(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(Utils.getApp(), text, duration);
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
