/*
 * Supplies the dimension, gravity and layout-mode defaults shared by the title bar themes and
 * leaves colors and drawables to subclasses. Dimensions are given in dp and sp and converted to
 * pixels with the context's display metrics. Subclasses use the protected helpers to load
 * drawables and colors, with theme awareness on newer API levels.
 */
package com.normemex.voice.common.widget.titlebar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;

import com.normemex.voice.common.widget.titlebar.TitleBarStyle;

public abstract class BaseTheme implements TitleBarStyle {

    private final Context context;

    public BaseTheme(Context context) {
        this.context = context;
    }

    @Override
    public int getDividerHeight() {
        return dpToPx(2f);
    }

    @Override
    public int getTitleHorizontalPadding() {
        return dpToPx(12f);
    }

    @Override
    public int getTitleBarHeight() {
        return dpToPx(44f);
    }

    @Override
    public float getTitleTextSize() {
        return spToPx(14f);
    }

    @Override
    public float getPrimaryTextSize() {
        return spToPx(16f);
    }

    @Override
    public float getSecondaryTextSize() {
        return spToPx(14f);
    }

    public Context getContext() {
        return context;
    }

    protected Drawable loadDrawable(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passing the context theme lets theme attributes inside the drawable resolve on API
            // 21 and up.
            return getContext().getResources().getDrawable(resId, getContext().getTheme());
        } else {
            return getContext().getResources().getDrawable(resId);
        }
    }

    protected int getCompatColor(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getContext().getResources().getColor(resId, getContext().getTheme());
        } else {
            return getContext().getResources().getColor(resId);
        }
    }

    /**
     * The cast truncates rather than rounds. For example, 44 dp at density 2.75 is 121 px, while 2
     * dp at density 1.25 gives 2.5 and becomes 2.
     */
    protected int dpToPx(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * sp values follow the user's font scale as well as the density, and the float text-size
     * getters still return whole pixels because of this int result.
     */
    protected int spToPx(float sp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    @Override
    public int getTitleGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutMode() {
        return 1;
    }
}
