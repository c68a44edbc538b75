// Stand-in for SVGAPlayer 2.5.x SVGADrawable. It holds the animation, its
// dynamic entity and the current frame; the stand-in draws the dynamic images and texts (the
// movie's own vector frames are not rendered).
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    final SVGADynamicEntity dynamicItem;
    int currentFrame;
    boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    void setCleared(boolean value) {
        if (cleared != value) {
            cleared = value;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) return;
        Rect bounds = getBounds();
        // Each dynamic image is stretched over the whole bounds and drawn in map order, and
        // currentFrame is never read, whereas the library draws a replacement image only where its
        // named sprite sits in the current frame.
        for (Bitmap bitmap : dynamicItem.images.values()) {
            if (bitmap != null && !bitmap.isRecycled()) canvas.drawBitmap(bitmap, null, bounds, null);
        }
        float y = bounds.top;
        for (Map.Entry<String, CharSequence> text : dynamicItem.texts.entrySet()) {
            TextPaint paint = dynamicItem.textPaints.get(text.getKey());
            if (paint == null) continue;
            y += paint.getTextSize();
            canvas.drawText(text.getValue().toString(), bounds.left, y, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.width > 0 ? videoItem.width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.height > 0 ? videoItem.height : -1;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
