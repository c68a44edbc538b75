/*
 * Colours text with a horizontal gradient from startColor to endColor. The gradient spans eight
 * widths of "M" at the paint's current size and mirrors beyond that, so longer text swings back
 * and forth between the two colours. max(1f) keeps the width above zero when the text size is 0.
 */
package com.normemex.voice.liveroom.widget.span;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 文字从左到右由startColor渐变到endColor
 */
public class GradientFontSpan extends CharacterStyle implements UpdateAppearance {

    private final int startColor;
    private final int endColor;

    public GradientFontSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        float width = Math.max(1f, paint.measureText("M") * 8);
        paint.setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.MIRROR));
    }
}
