/*
 * Replaces its text range with outlined text: it first strokes the glyphs in strokeColor, then
 * fills them in fillColor, fake-bold when bold is set. The width reported to layout is the
 * measured text plus one stroke width, so the outline fits.
 */
package com.normemex.voice.liveroom.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 描边字：先用strokeColor描边，再用fillColor填字；bold为true时填充也加粗
 */
public class OutlineSpan extends ReplacementSpan {

    private final int strokeColor;
    private final int fillColor;
    private final boolean bold;

    public OutlineSpan(int strokeColor, int fillColor, boolean bold) {
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.bold = bold;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // Example: 20px text measuring 50px has a 2px stroke, so getSize returns 52.
        return Math.round(paint.measureText(text, start, end) + strokeWidth(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the text, so its style, colour, stroke width and
        // fake-bold flag are saved here and restored after both passes.
        Paint.Style style = paint.getStyle();
        int color = paint.getColor();
        float width = paint.getStrokeWidth();
        boolean fake = paint.isFakeBoldText();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth(paint));
        paint.setColor(strokeColor);
        canvas.drawText(text, start, end, x, y, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setFakeBoldText(bold);
        canvas.drawText(text, start, end, x, y, paint);

        paint.setStyle(style);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setFakeBoldText(fake);
    }

    private static float strokeWidth(Paint paint) {
        // The stroke is a tenth of the text size and never below 1px: 20px text gives 2, and 8px
        // text gives 1.
        return Math.max(1f, paint.getTextSize() / 10f);
    }
}
