// Stand-in for AndroidUtilCode's ScreenUtils (obfuscated name ay): a() = getScreenWidth,
// b() = getScreenHeight (the display's real size), c() = getAppScreenWidth (the area apps get).
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ay {

    protected ay() {
    }

    public static int a() {
        return size(true).x;
    }

    public static int b() {
        return size(true).y;
    }

    public static int c() {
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
