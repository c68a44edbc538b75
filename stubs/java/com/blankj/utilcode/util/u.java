// Stand-in for AndroidUtilCode's ConvertUtils (obfuscated name u): a(float) = dp2px,
// c(float) = sp2px, both from the system DisplayMetrics, rounded to the nearest pixel.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public class u {

    protected u() {
    }

    public static int a(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int c(float spValue) {
        return (int) (spValue * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
