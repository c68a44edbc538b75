// Stand-in for AndroidUtilCode's ScreenUtils under its real name; ay is its obfuscated name.
package com.blankj.utilcode.util;

public final class ScreenUtils extends ay {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return a();
    }
}
