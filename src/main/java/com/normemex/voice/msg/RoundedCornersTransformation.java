/*
 * Glide transformation that redraws the source into an ARGB bitmap of the same size taken from the
 * pool. It masks the image to a rectangle inset by margin, with only the chosen top corner
 * rounded, and leaves everything outside that path transparent. The output keeps the source's size
 * rather than outWidth/outHeight. equals, hashCode and updateDiskCacheKey all depend on radius,
 * margin and cornerType, so Glide's caches keep differently configured instances apart.
 */
package com.normemex.voice.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds one corner of the picture (radius in px); margin is the blank
 * border left around it (px). Several can be chained to round several corners.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        TOP_LEFT, TOP_RIGHT
    }

    private static final String ID = "com.normemex.voice.msg.RoundedCornersTransformation.1";

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha must be on, or the transparent corner and margin would not show as transparent.
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With a CLAMP shader, each source pixel is painted at its own coordinates, so the path
        // acts only as a mask.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Corner radii in the order top-left, top-right, bottom-right, bottom-left (x and y each).
        float[] radii = new float[8];
        // Indexes 0/1 hold the top-left x/y radii and 2/3 hold the top-right ones. For example,
        // TOP_RIGHT with radius 16 gives {0,0,16,16,0,0,0,0}.
        int corner = cornerType == CornerType.TOP_LEFT ? 0 : 2;
        radii[corner] = radius;
        radii[corner + 1] = radius;
        Path path = new Path();
        // Example: a 100x80 source with margin 4 is masked to RectF(4, 4, 96, 76).
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) return false;
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Example: radius 12, margin 2, TOP_RIGHT gives ID.hashCode() + 120000 + 200 + 1. equals
        // still decides on any collision.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET is Glide's key charset. The digest covers ID, radius, margin and the corner's
        // name.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(CHARSET));
    }
}
