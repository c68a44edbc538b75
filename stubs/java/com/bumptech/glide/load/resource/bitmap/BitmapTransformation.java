// Stand-in for Glide's BitmapTransformation: base of the bitmap transformations. Subclasses
// implement transform(context, pool, bitmap, outWidth, outHeight) and take new bitmaps from the pool.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    /**
     * Glide hands in its shared pool; this one reuses no bitmaps.
     */
    private static final BitmapPool POOL = new BitmapPoolAdapter();

    @Override
    public Bitmap transform(Context context, Bitmap resource, int outWidth, int outHeight) {
        return transform(context, POOL, resource, outWidth, outHeight);
    }

    protected abstract Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    static Bitmap.Config configOf(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
