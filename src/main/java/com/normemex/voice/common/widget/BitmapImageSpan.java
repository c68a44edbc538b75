/*
 * An image span that, when built without an alignment, reserves line height for the image and
 * draws it centered on the text's vertical middle; when built with an alignment, it defers
 * entirely to ImageSpan. getSize and draw use the same center formula, so the space measured
 * matches where the image lands.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字里的图片：不指定对齐方式时和文字竖直居中，指定时按ImageSpan的对齐方式
 */
public class BitmapImageSpan extends ImageSpan {

    private final boolean centered;

    public BitmapImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
        centered = true;
    }

    public BitmapImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
        centered = false;
    }

    public BitmapImageSpan(Context context, int resourceId) {
        super(context, resourceId);
        centered = true;
    }

    public BitmapImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
        centered = false;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (!centered) return super.getSize(paint, text, start, end, fm);
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // ascent is negative, so this is the text's middle relative to the baseline. For
            // example, ascent -30 and descent 10 give -10, and a 60px image then widens the line
            // to ascent -40 and descent 20.
            int center = (textFm.descent + textFm.ascent) / 2;
            fm.ascent = Math.min(textFm.ascent, center - height / 2);
            // Using height minus its half keeps the total exact for odd heights: a 41px image
            // gives ascent center-20 and descent center+21.
            fm.descent = Math.max(textFm.descent, center + height - height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!centered) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the image's top. With baseline 100, ascent -30, descent 10 and a 40px image,
        // transY is 70, so the image spans 70 to 110, the same as the text.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
