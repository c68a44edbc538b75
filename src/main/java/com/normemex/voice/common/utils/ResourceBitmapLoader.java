/*
 * Decodes drawable resources into bitmaps through one static options object set to RGB_565, and
 * retries with a coarser sample size when decoding runs out of memory. Both load methods read and
 * change the same static options and attempt counter. A doubled sample size and any used-up
 * attempts therefore carry over to every later call from either method.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ResourceBitmapLoader {
    public static final ResourceBitmapLoader INSTANCE = new ResourceBitmapLoader();
    public static final ResourceBitmapLoader Companion = INSTANCE;

    private static final int MAX_ATTEMPTS = 3;

    private static int attempts = 0;

    private static BitmapFactory.Options options = new BitmapFactory.Options();

    static {
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
        // memory but drops the alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
    }

    private ResourceBitmapLoader() {
    }

    public static Bitmap tryLoadBitmap(Context context, int resID) {
        try {
            return BitmapFactory.decodeResource(context != null ? context.getResources() : null, resID, options);
        } catch (OutOfMemoryError e) {
            // Each retry doubles the sample size, 1 to 2 to 4 to 8, and each step decodes at half
            // the width and height. The counter is shared and only goes up, so after three retries
            // in total, any later out-of-memory error returns null.
            if (attempts < 3) {
                options.inSampleSize *= 2;
                attempts++;
                return tryLoadBitmap(context, resID);
            }
            return null;
        }
    }

    public static Drawable tryLoadBitmapDrawable(Context context, int resID) {
        try {
            Bitmap tmpBitmap = BitmapFactory.decodeResource(context != null ? context.getResources() : null, resID, options);
            return new BitmapDrawable(context != null ? context.getResources() : null, tmpBitmap);
        } catch (OutOfMemoryError e) {
            if (attempts < 3) {
                options.inSampleSize *= 2;
                attempts++;
                return tryLoadBitmapDrawable(context, resID);
            }
            return null;
        }
    }
}
