// Stand-in for TUIKit 4.x ScreenUtil: dp to pixels with the app's display density.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class ScreenUtil {
    public static int getPxByDp(int dp) {
        Resources res = TUIKit.getAppContext() != null ? TUIKit.getAppContext().getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
