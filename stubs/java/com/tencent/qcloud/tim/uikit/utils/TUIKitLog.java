// Stand-in for TUIKit 4.x TUIKitLog: logs through android.util.Log.
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

public class TUIKitLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
