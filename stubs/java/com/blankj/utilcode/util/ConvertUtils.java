// Stand-in for AndroidUtilCode's ConvertUtils: dp2px, sp2px, both from the system
// DisplayMetrics, rounded to the nearest pixel.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public class ConvertUtils {

    protected ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
