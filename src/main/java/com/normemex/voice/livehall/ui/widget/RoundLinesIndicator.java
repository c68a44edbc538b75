/*
 * Draws a banner page indicator as one rounded track in the normal colour, with a white rounded
 * segment one selected width long that moves along the track to the current page. The measured
 * width is the selected width times the page count, so the segment positions for all pages fill
 * the track end to end.
 */
package com.normemex.voice.livehall.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;
import com.normemex.voice.livehall.R;

/**
 * 圆弧指示器  覆盖banner的功能
 */
public class RoundLinesIndicator extends BaseIndicator {
    public RoundLinesIndicator(Context context) {
        this(context, null);
    }

    public RoundLinesIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinesIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        // With zero or one page, only the base measurement applies and onDraw draws nothing.
        if (count <= 1) {
            return;
        }

        int width = (int) (config.getSelectedWidth() * count);

        setMeasuredDimension(width, config.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        mPaint.setColor(config.getNormalColor());
        // The track spans the canvas width, which matches the measured width when the parent
        // grants it.
        RectF rf = new RectF(0, 0, canvas.getWidth(), config.getHeight());
        canvas.drawRoundRect(rf, config.getRadius(), config.getRadius(), mPaint);

        // The highlight colour is fixed to R.color.white rather than taken from config.
        mPaint.setColor(getResources().getColor(R.color.white));
        // Example: a selected width of 20 on page 3 gives a segment from 60 to 80.
        int left = (int) (config.getCurrentPosition() * config.getSelectedWidth());
        RectF rf2 = new RectF(left, 0, left + config.getSelectedWidth(), config.getHeight());
        canvas.drawRoundRect(rf2, config.getRadius(), config.getRadius(), mPaint);
    }
}
