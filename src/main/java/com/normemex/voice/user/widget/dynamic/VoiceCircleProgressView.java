/*
 * A bare custom View that draws nothing of its own; its size follows the standard View measuring
 * rules.
 */
package com.normemex.voice.user.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normemex.voice.common.utils.DensityUtils;

public class VoiceCircleProgressView extends View {
    private int minPgs;
    private int maxPgs;


    /**
     * The one- and two-argument constructors chain to the three-argument form with null attributes
     * and style 0.
     */
    public VoiceCircleProgressView(Context context) {
        this(context, null);
    }

    public VoiceCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the default measurement of the incoming measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DensityUtils.Converter2.dp2px(getContext(), 75.3F);
    }
}
