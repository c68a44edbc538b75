// Stand-in for AndroidUtilCode's SizeUtils (obfuscated name bc): a(float) = dp2px.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public class bc {

    protected bc() {
    }

    public static int a(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
