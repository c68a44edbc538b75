// Stand-in for Glide's GifDrawable: plays a GIF (android.graphics.Movie) scaled to its bounds,
// looping while started. Where Movie cannot decode the data, it shows the first frame still.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws a GIF through android.graphics.Movie, scaled to the bounds and looping with no end while
 * running; bytes that Movie rejects are shown as a still bitmap. Glide's GifDrawable decodes
 * frames with its own GIF decoder, not Movie, honours the GIF's own loop count by default, and has
 * no static decode(byte[]) factory.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Movie movie;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    private long startTime;

    private GifDrawable(Movie movie, Bitmap firstFrame) {
        this.movie = movie;
        this.firstFrame = firstFrame;
    }

    /** A drawable for the GIF bytes, or null when they decode neither as a movie nor as an image. */
    public static GifDrawable decode(byte[] data) {
        Movie movie;
        try {
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException | LinkageError unavailable) {
            movie = null;
        }
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            return new GifDrawable(movie, null);
        }
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        return frame == null ? null : new GifDrawable(null, frame);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie == null) {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        movie.setTime(running && duration > 0 ? (int) ((now - startTime) % duration) : 0);
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restoreToCount(save);
        if (running && duration > 0) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = 0;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
