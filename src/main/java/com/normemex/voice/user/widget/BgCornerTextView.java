/*
 * A TextView that paints a rounded rectangle in a fill color behind its text. The color and corner
 * radius come from styleable attributes, both defaulting to 0, and setFillColor can change the
 * color later.
 */
package com.normemex.voice.user.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.normemex.voice.user.R;

/**
 * @Description 圆角背景
 */
public class BgCornerTextView extends AppCompatTextView {

    /** Paint to fill the background. */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int fillColor;
    private final float cornerRadius;

    public BgCornerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources resources = context.getResources();
        // The TypedArray is recycled as soon as both attributes have been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BgCornerTextView);

        fillColor = a.getColor(R.styleable.BgCornerTextView_fill_color, 0);
        cornerRadius = a.getDimension(R.styleable.BgCornerTextView_corner_radius, 0);
        a.recycle();
        fillPaint.setColor(fillColor);
    }

    public BgCornerTextView(Context context) {
        this(context, null);
    }

    public BgCornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn before super.onDraw so that the text paints on top of it.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(),
                cornerRadius, cornerRadius, fillPaint);
        super.onDraw(canvas);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the resources before
     * repainting.
     */
    public void setFillColor(int fillColor) {
        fillPaint.setColor(getResources().getColor(fillColor));
        invalidate();
    }
}
