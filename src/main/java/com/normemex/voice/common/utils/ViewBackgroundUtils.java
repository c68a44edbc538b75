/*
 * Builds a new GradientDrawable on each call and sets it as the view's background, replacing the
 * old one. Eight other names forward to setRoundBackground; only setStrokeBackground adds an
 * outline.
 */
package com.normemex.voice.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 给View设纯色圆角背景（radius以px计）；几个方法名是同一件事的不同叫法
 */
public class ViewBackgroundUtils {

    public static void setRoundBackground(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // One radius in px rounds all four corners, and 0 gives a plain rectangle.
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    public static void setRoundedBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    public static void setBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    public static void setRoundRectBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    public static void applyRoundBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    public static void applyCornerBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    public static void setCornerBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    /**
     * Produces the same solid rounded background as setRoundBackground.
     */
    public static void shapeView(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    public static void setSolidBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius);
    }

    /** 圆角背景加1px描边 */
    public static void setStrokeBackground(View view, int color, int radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // The stroke width is 1 pixel, not 1 dp, so on high-density screens the outline stays one
        // device pixel wide.
        drawable.setStroke(1, strokeColor);
        view.setBackground(drawable);
    }
}
