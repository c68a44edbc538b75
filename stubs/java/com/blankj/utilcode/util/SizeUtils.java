// Stand-in for AndroidUtilCode's SizeUtils under its real name; bc is its obfuscated name.
package com.blankj.utilcode.util;

public final class SizeUtils extends bc {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return a(dpValue);
    }
}
