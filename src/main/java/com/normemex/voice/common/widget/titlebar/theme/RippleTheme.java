/*
 * Uses the platform's selectableItemBackground from the context's theme as the button and action
 * background, keeping TransparentTheme's colors and layout mode.
 */
package com.normemex.voice.common.widget.titlebar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class RippleTheme extends TransparentTheme {

    public RippleTheme(Context context) {
        super(context);
    }

    @Override
    public Drawable getTextButtonBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue typedValue = new TypedValue();
            // Resolves through references to a drawable resource id. If the attribute is missing
            // or the API level is below 11, TransparentTheme's state list is used instead.
            if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
                return loadDrawable(typedValue.resourceId);
            }
        }
        return super.getTextButtonBackground();
    }

    @Override
    public Drawable getActionBackground() {
        return getTextButtonBackground();
    }
}
