/*
 * Exposes only the bitmap constructor, so every instance uses the centered layout.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * BitmapImageSpan的另一个名字
 */
public class BitmapSpan extends BitmapImageSpan {

    public BitmapSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
