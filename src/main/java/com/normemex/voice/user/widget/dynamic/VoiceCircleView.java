package com.normemex.voice.user.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round record button of the voice panel: red while idle or recording, green once a recording
 * exists (a tap plays it). Taps go to the RecoderUtil.
 */
public class VoiceCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecoderUtil recoderUtil;

    public VoiceCircleView(Context context) {
        this(context, null);
    }

    public VoiceCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (recoderUtil != null) {
                recoderUtil.onTap();
                // Redraws after each tap, since the colour follows the state the tap may have
                // changed.
                invalidate();
            }
        });
    }

    public void setRecoderUtil(RecoderUtil recoderUtil) {
        this.recoderUtil = recoderUtil;
    }

    /** Starts a new recording (the panel's re-record button). */
    public void startRecording() {
        if (recoderUtil != null) {
            recoderUtil.startRecording();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This relies on the state constants' order: STATE_PLAYING (3) is above STATE_RECORDED, so
        // playback stays green.
        boolean recorded = recoderUtil != null && recoderUtil.getState() >= RecoderUtil.STATE_RECORDED;
        paint.setColor(recorded ? Color.parseColor("#33C06B") : Color.parseColor("#FB5752"));
        // Half the shorter side, so the centred circle fits a view that is not square.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
