/*
 * Lazily builds one static TextPaint, anti-aliased and bitmap-filtered with a 3.5 stroke width,
 * and returns that same instance to every caller.
 */
package com.normemex.voice.liveroom.ui.danmu.model.paint;

import android.graphics.Paint;
import android.text.TextPaint;

public class StrokePaintProvider {
    private static TextPaint strokePaint;

    public static TextPaint getStrokePaint(){
        if (strokePaint == null) {
            strokePaint = new TextPaint();
            strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            strokePaint.setStrokeWidth(3.5f);
        }
        return strokePaint;
    }

}
