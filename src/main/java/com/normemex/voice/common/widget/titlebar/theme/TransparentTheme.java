/*
 * Transparent title bar style: the background and divider are fully transparent so whatever lies
 * behind shows through. Text is opaque white, and the layout mode is 0 instead of BaseTheme's 1.
 * RippleTheme extends it and replaces only the button backgrounds.
 */
package com.normemex.voice.common.widget.titlebar.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.normemex.voice.common.R;
import com.normemex.voice.common.widget.titlebar.TitleBarDrawable;

public class TransparentTheme extends BaseTheme {

    public TransparentTheme(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public Drawable getBackIcon() {
        return loadDrawable(R.mipmap.bar_icon_back_black);
    }

    @Override
    public Drawable getDivider() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public Drawable getTextButtonBackground() {

        // Black at alpha 0x22 (34 of 255, about 13%) marks focus and press, while the default
        // state stays transparent.
        return new TitleBarDrawable.Builder().setDefault(
                new ColorDrawable(Color.TRANSPARENT)).setFocused(
                new ColorDrawable(0x22000000)).setPressed(
                new ColorDrawable(0x22000000)).build();

    }

    @Override
    public Drawable getActionBackground() {
        // Reuses the builder above, so action items get the same press feedback as text buttons,
        // in a separate instance per call.
        return getTextButtonBackground();
    }

    @Override
    public int getTitleTextColor() {
        return 0xffffffff;
    }

    @Override
    public int getSubtitleTextColor() {
        return 0xffffffff;
    }

    @Override
    public int getActionTextColor() {
        return 0xffffffff;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int getLayoutMode() {
        return 0;
    }
}
