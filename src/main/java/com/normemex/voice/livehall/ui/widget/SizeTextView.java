/*
 * Text view that draws 24sp bold text while selected and 16sp normal sans-serif text otherwise.
 */
package com.normemex.voice.livehall.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 选中时放大加粗的文字
 */
public class SizeTextView extends AppCompatTextView {

    public SizeTextView(Context context) {
        super(context);
    }

    public SizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setTextSize(float) takes scaled pixels, so 24 and 16 follow the user's font scale.
     */
    private void updateTextStyle() {
        if (isSelected()) {
            setTextSize(24);
            setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            setTextSize(16);
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the text is drawn, so the style chosen here applies from the next layout and
        // draw pass onward.
        updateTextStyle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
