// Stand-in for the Umeng push SDK 6.x (Taobao ACCS) ALog: logs a message and key/value pairs
// through android.util.Log.
package com.taobao.accs.utl;

import android.util.Log;

import java.util.Arrays;

public class ALog {
    private static String text(String msg, Object... kv) {
        return kv == null || kv.length == 0 ? msg : msg + " " + Arrays.toString(kv);
    }

    public static void d(String tag, String msg, Object... kv) {
        Log.d(tag, text(msg, kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        Log.i(tag, text(msg, kv));
    }

    public static void w(String tag, String msg, Object... kv) {
        Log.w(tag, text(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, text(msg, kv));
    }
}
