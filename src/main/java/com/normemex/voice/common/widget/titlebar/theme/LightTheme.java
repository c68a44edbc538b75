/*
 * Light title bar style: a white background, a light grey divider, opaque grey text and a faint
 * dark press highlight, with sizes from BaseTheme. It asks for a light status bar.
 */
package com.normemex.voice.common.widget.titlebar.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.normemex.voice.common.R;
import com.normemex.voice.common.widget.titlebar.TitleBarDrawable;

public class LightTheme extends BaseTheme {

    public LightTheme(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getBackIcon() {
        return loadDrawable(R.mipmap.bar_icon_back_black);
    }

    @Override
    public Drawable getDivider() {
        return new ColorDrawable(0xFFECECEC);
    }

    @Override
    public Drawable getTextButtonBackground() {

        // Black at alpha 0x0c (12 of 255, about 5%) shows on focus or press over a transparent
        // default, and a new drawable is built on each call.
        return new TitleBarDrawable.Builder().setDefault(
                new ColorDrawable(Color.TRANSPARENT)).setFocused(
                new ColorDrawable(0x0c000000)).setPressed(
                new ColorDrawable(0x0c000000)).build();


    }

    @Override
    public Drawable getActionBackground() {
        return getTextButtonBackground();
    }

    @Override
    public int getTitleTextColor() {
        return 0xff666666;
    }

    @Override
    public int getSubtitleTextColor() {
        // The subtitle grey 0x222222 is darker than the title's 0x666666 and the action's
        // 0xa4a4a4.
        return 0xff222222;
    }

    @Override
    public int getActionTextColor() {
        return 0xffa4a4a4;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }
}
