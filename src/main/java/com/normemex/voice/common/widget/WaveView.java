/*
 * Draws expanding, fading circles from the view's center. While running is set, a self-reposting
 * runnable adds a start time to circleStartTimes every speed milliseconds. onDraw turns each start
 * time's age into a radius and an alpha, drops circles older than duration, and keeps scheduling
 * frames until the list is empty. Both sides use System.currentTimeMillis, so the ages are
 * comparable.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：从中心不断冒出圆圈，半径从initialRadius涨到maxRadius，同时渐隐
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circleStartTimes = new ArrayList<>();
    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    /** 相邻两个圆冒出的间隔 */
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreateTime;

    /**
     * Adds a circle and reposts itself. Once running is false, the next run neither adds nor
     * reposts, which ends the chain.
     */
    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newCircle();
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // Running it directly makes the first circle appear at once rather than after speed
            // ms.
            createCircle.run();
        }
    }

    /** 不再冒新圆，已有的圆放完 */
    public void stop() {
        running = false;
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Drops a circle requested less than speed ms after the previous one, so overlapping
        // schedules still space the circles out.
        if (now - lastCreateTime < speed) return;
        circleStartTimes.add(now);
        lastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        int baseAlpha = paint.getAlpha();
        Iterator<Long> iterator = circleStartTimes.iterator();
        while (iterator.hasNext()) {
            // Example: duration 2000 and age 500 give 0.25. With a linear interpolator, radii 20
            // to 100 and base alpha 255, the circle has radius 40 and alpha 191.
            float fraction = (now - iterator.next()) / (float) duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * value, paint);
        }
        // The base alpha is restored here because every circle changes the shared paint's alpha.
        paint.setAlpha(baseAlpha);
        if (!circleStartTimes.isEmpty()) {
            // Redraws about 60 times a second while any circle is alive. After stop, the last
            // circles fade out and redrawing ends.
            postInvalidateDelayed(16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(createCircle);
    }
}
