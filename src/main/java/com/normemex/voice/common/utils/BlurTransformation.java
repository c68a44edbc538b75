/*
 * A Glide bitmap transformation that shrinks the source by an integer sampling factor and passes
 * the smaller copy to FastBlur with a blur radius. The target bitmap comes from the pool at the
 * reduced size and is drawn into through a scaled canvas. FastBlur's result is what the method
 * returns. equals, hashCode and updateDiskCacheKey all depend on radius and sampling, so the
 * memory and disk cache keys follow the same two settings.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * description：图片模糊 处理
 */

public class BlurTransformation extends BitmapTransformBase {

    private static final int VERSION = 1;
    private static final String ID = "BlurTransformation." + VERSION;
    private static final int DEFAULT_RADIUS = 25;
    private static final int DEFAULT_SAMPLING = 1;


    private final int radius;
    private final int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: a 200 × 100 source with sampling 4 gives a 50 × 25 bitmap, and
        // sampling 0 throws ArithmeticException here.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        prepareCanvasBitmap(toTransform, bitmap);
        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling lets the full-size source, drawn at 0,0, fill the smaller bitmap
        // exactly.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With the defaults this is 589067571 + 25 × 1000 + 1 × 10 = 589092581.
        return 589067571 + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The numbers are joined as text, so radius 25 and sampling 1 produce
        // "BlurTransformation.1251".
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }
}
