/*
 * Copies the source into a pooled bitmap of the same size, then draws the image through a shader
 * clipped to a rounded rectangle inset by the margin. equals, hashCode and the disk cache key all
 * depend on radius, margin and corner type, so Glide reuses cached results only for the same
 * settings.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * Glide圆角：四角都圆(ALL)或只圆上边两角(TOP)，margin是图片四周留出的边距(px)
 */
public class MyGlideRoundedCornersTransformation extends BitmapTransformBase {

    public enum CornerType {
        ALL, TOP
    }

    private static final String ID = "MyGlideRoundedCornersTransformation.1";

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public MyGlideRoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        prepareCanvasBitmap(toTransform, bitmap);
        // Alpha is turned on so the cut-off corners stay transparent.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP, edge pixels are repeated wherever the shape reaches past the source. The
        // shader fills the shape with the image itself.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        // With margin 8 on a 100-pixel-wide image, the shape spans x 8 to 92. radius is used for
        // both the x and y corner size.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // For TOP, a plain rectangle starting radius pixels below the top squares off the lower
        // corners. For example, radius 20 and margin 0 redraw everything from y 20 down.
        if (cornerType == CornerType.TOP) {
            // 下半部分用直角盖住圆角
            canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MyGlideRoundedCornersTransformation)) return false;
        MyGlideRoundedCornersTransformation other = (MyGlideRoundedCornersTransformation) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Mixes in only the fields that equals compares, so equal objects always get equal hashes.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The ID string is part of the key, so changing it makes old disk-cache entries for this
        // transform miss.
        messageDigest.update((ID + radius + "_" + margin + "_" + cornerType).getBytes(CHARSET));
    }
}
