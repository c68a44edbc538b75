/*
 * Dark title bar style: an opaque black background, a white divider and white text at reduced
 * alpha, with sizes inherited from BaseTheme.
 */
package com.normemex.voice.common.widget.titlebar.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.normemex.voice.common.R;
import com.normemex.voice.common.widget.titlebar.TitleBarDrawable;

public class DarkTheme extends BaseTheme {

    public DarkTheme(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(0xff000000);
    }

    @Override
    public Drawable getBackIcon() {
        return loadDrawable(R.mipmap.bar_icon_back_black);
    }

    @Override
    public Drawable getDivider() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getTextButtonBackground() {

        // Transparent by default and white at alpha 0x66 (102 of 255, about 40%) when focused or
        // pressed. Each call builds a new instance, so the one returned by getActionBackground is
        // a separate object from any other view's.
        return new TitleBarDrawable.Builder().setDefault(
                new ColorDrawable(Color.TRANSPARENT)).setFocused(
                new ColorDrawable(0x66ffffff)).setPressed(
                new ColorDrawable(0x66ffffff)).build();

    }

    @Override
    public Drawable getActionBackground() {
        return getTextButtonBackground();
    }

    @Override
    public int getTitleTextColor() {
        // Alpha 0xcc is 204 of 255, about 80% opaque white; the subtitle color uses 0xee, about
        // 93%.
        return 0xccffffff;
    }

    @Override
    public int getSubtitleTextColor() {
        return 0xeeffffff;
    }

    @Override
    public int getActionTextColor() {
        return 0xccffffff;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }
}
