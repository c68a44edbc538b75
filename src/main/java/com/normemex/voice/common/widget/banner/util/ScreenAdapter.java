/*
 * Rescales view sizes, margins, paddings and text from a 750 × 1334 px design to the actual
 * screen. init must run first: it stores the screen size in portrait terms minus a system bar, and
 * a scale of density / 2. Before that, the ratios divide 0 by 0, giving NaN, which casts every
 * size to 0. Because scale cancels the density, an XML size of w dp ends up as w × 2 × screenWidth
 * / 750 px, so 375 dp spans the full width.
 */
package com.normemex.voice.common.widget.banner.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ScreenAdapter {

    /**
     * 屏幕高宽： 用的是px为单位
     */
    public float screenHeight;
    public float screenWidth;
    /**
     * 设计图高宽： 基于xxhdpi密度的像素px
     */
    public final float designWidth = 750f;
    public final float designHeight = 1334f;
    private final String dimenClassName = "com.android.internal.R$dimen";
    private static ScreenAdapter instance;
    private float scale;

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static ScreenAdapter getInstance() {
        if (instance == null) {
            instance = new ScreenAdapter();
        }
        return instance;
    }

    /*
     *采用遍历的方式将适配进行到底
     */
    public void adaptGroup(ViewGroup viewGroup) {
        // Adapts the group itself, then walks every descendant depth first.
        adaptView(viewGroup);
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                adaptGroup((ViewGroup) view);
            } else {
                adaptView(view);
            }
        }
    }

    /**
     * Works on the current values, so adapting the same view twice applies the ratio twice.
     */
    public void adaptView(View view) {

        float rw = getWidthRatio();
        float rh = getHeightRatio();

        // Negative widths and heights are the MATCH_PARENT (-1) and WRAP_CONTENT layout flags, so
        // they keep their meaning unscaled.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //这里的params.height=-2是ViewGroup.LayoutParams.WRAP_CONTENT；
        if (params.width >= 0) {
            params.width = (int) (params.width * rw);
        }

        if (params.height >= 0) {
            params.height = (int) (params.height * rh);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) (((ViewGroup.MarginLayoutParams) params).rightMargin * rw);
            ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (((ViewGroup.MarginLayoutParams) params).leftMargin * rw);
            ((ViewGroup.MarginLayoutParams) params).topMargin = (int) (((ViewGroup.MarginLayoutParams) params).topMargin * rh);
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) (((ViewGroup.MarginLayoutParams) params).bottomMargin * rh);
        }
        int left = (int) (view.getPaddingLeft() * rw);
        int top = (int) (view.getPaddingTop() * rh);
        int right = (int) (view.getPaddingRight() * rw);
        int bottom = (int) (view.getPaddingBottom() * rh);
        view.setPadding(left, top, right, bottom);

        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text size follows the width ratio, like the horizontal margins and padding.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * rw);
            if (text.getMaxHeight() > 0) {
                text.setMaxHeight((int) (text.getMaxHeight() * rh));
            }
            if (text.getMaxWidth() > 0) {
                text.setMaxWidth((int) (text.getMaxWidth() * rw));
            }
            text.setMinHeight((int) (text.getMinHeight() * rh));
            text.setMinWidth((int) (text.getMinWidth() * rw));
            text.setCompoundDrawablePadding((int) (text.getCompoundDrawablePadding() * rw));
        }

    }

    //宽、高缩放比例
    public float getWidthRatio() {
        return (screenWidth / designWidth) / scale;
    }

    public float getHeightRatio() {
        return (screenHeight / designHeight) / scale;
    }

    //对角线系数比例
    public float getDiagonalRatio() {
        // Unlike the width and height ratios, this one is not divided by scale; a screen stored as
        // 1080 × 1920 gives about 1.44.
        return (float) (Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight) / Math
                .sqrt(designWidth * designWidth + designHeight * designHeight));
    }

    public void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        // Density over 2 cancels the density in inflated pixel sizes, treating the design as drawn
        // at density 2.
        scale = ((float) metric.density) / 2;
        Log.e("zhangsan", "init: " + scale);
        //没有初始化或者为0的时候，获取相应的值
        if (screenWidth == 0 || screenHeight == 0) {
            // Only the first call with a zero size fills it in; later calls refresh scale alone.
            // In landscape the sides are swapped so width is the shorter side, and the bar height,
            // or 48 px if it cannot be read, comes off the longer one.
            int systemBarHeight = getSystemDimen(context, "system_bar_height", 48);
            if (metric.widthPixels > metric.heightPixels) {//判断横竖屏
                screenWidth = metric.heightPixels;
                screenHeight = metric.widthPixels - systemBarHeight;
            } else {
                screenWidth = metric.widthPixels;
                screenHeight = metric.heightPixels - systemBarHeight;
            }

        }


    }

    //反射获取系统定义的尺寸值，失败时返回默认值
    public int getSystemDimen(Context context, String dimenName, int defaultValue) {
        // Reads the id from the platform's internal dimen class and converts it to whole pixels;
        // any reflection or lookup failure returns defaultValue.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object value = c.newInstance();
            Field field = c.getField(dimenName);
            int resId = (int) field.get(value);
            return context.getResources().getDimensionPixelOffset(resId);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
