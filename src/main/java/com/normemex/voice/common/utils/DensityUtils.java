/*
 * Converts dp to px and reads screen size from the Context's display metrics. Every static method
 * ends in dp2px or the metrics helper. Of the nested subclasses, only Converter adds anything: a
 * Glide rounded-corner factory.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * dp/px换算和屏幕尺寸。方法都是静态的；Companion、converter、instance三个名字都指向同一个对象，
 * Converter、Converter2、ScreenSize是同一套方法的别名。
 */
public class DensityUtils {

    public static final DensityUtils Companion = new DensityUtils();
    public static final DensityUtils converter = Companion;
    public static final DensityUtils instance = Companion;

    /**
     * Limits construction to subclasses, such as the nested aliases and CommonUtils, and to this
     * package.
     */
    protected DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 10dp
        // at density 2.75 is 27.5, and 27.5 plus 0.5 truncates to 28.
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int toPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /** 给Kotlin按实例调用 */
    public int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        // Divides pixels by density, e.g. 1080 px at density 3 gives 360 dp.
        return getScreenWidth(context) / metrics(context).density;
    }

    public static class Converter extends DensityUtils {
        /** Glide圆角，radius以dp计 */
        public static BitmapTransformation createRoundedTransform(Context context, float radius) {
            // Converts the radius to px first. A margin of 0 makes the rounded shape fill the
            // whole bitmap.
            return new MyGlideRoundedCornersTransformation(dp2px(context, radius), 0, MyGlideRoundedCornersTransformation.CornerType.ALL);
        }
    }

    public static class Converter2 extends DensityUtils {
    }

    public static class ScreenSize extends DensityUtils {
    }
}
