// Stand-in for AndroidUtilCode's ScreenUtils: getScreenWidth, getScreenHeight (the display's
// real size), getAppScreenWidth (the area apps get).
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return size(true).x;
    }

    public static int getScreenHeight() {
        return size(true).y;
    }

    public static int getAppScreenWidth() {
        return size(false).x;
    }

    private static Point size(boolean real) {
        Point point = new Point();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (real) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point;
    }
}
