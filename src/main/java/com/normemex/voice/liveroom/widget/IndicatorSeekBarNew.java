/*
 * Compound view that inflates a layout with a progress TextView and a SeekBar into this
 * LinearLayout, then exposes the SeekBar and lets a caller set its change listener.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normemex.voice.liveroom.R;

public class IndicatorSeekBarNew extends LinearLayout {

    TextView progressText;
    SeekBar seekBar;
    TextPaint textPaint;
    Rect textBounds = new Rect();
    int progressMargin, thumbOffset;

    public IndicatorSeekBarNew(Context context) {
        this(context, null);
    }

    public IndicatorSeekBarNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors both delegate here, so the views are always
        // inflated before any public method can be called.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_indicator_seekbar_new, this);

        progressText = (TextView) findViewById(R.id.isb_progress);
        seekBar = (SeekBar) findViewById(R.id.isb_seekbar);

        // This cast requires the TextView's params to be LinearLayout.LayoutParams. Its left
        // margin is kept in progressMargin.
        LayoutParams layoutParams = (LayoutParams) progressText.getLayoutParams();
        progressMargin = layoutParams.leftMargin;

        textPaint = progressText.getPaint();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Replaces any listener already set on the inner SeekBar.
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }
}
