// Stand-in for Glide's BitmapPool under its obfuscated name e: a(width, height, config) = get.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface e {

    Bitmap a(int width, int height, Bitmap.Config config);
}
