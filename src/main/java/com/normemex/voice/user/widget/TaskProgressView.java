/*
 * Draws a rounded bar: first the full-size grey track, then the same rectangle narrowed to the
 * completed share in the fill colour. setProgress stores the counts and invalidates, so onDraw
 * reads them on the next frame.
 */
package com.normemex.voice.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar of one intimacy task: a rounded grey track filled in proportion to completed / max
 * (every task type draws the same bar).
 */
public class TaskProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int completed;
    private int max;

    public TaskProgressView(Context context) {
        this(context, null);
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFEEEEEE);
        progressPaint.setColor(0xFFFF5A7E);
    }

    public void setProgress(int completed, int max, int taskType) {
        this.completed = completed;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Nothing is filled when max or completed is 0, which also avoids dividing by zero.
        if (max > 0 && completed > 0) {
            // The share is capped at 1: on a 200-pixel bar, 3 of 4 fills 150 pixels and 5 of 4
            // fills all 200.
            rect.right = getWidth() * Math.min(1f, completed / (float) max);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
