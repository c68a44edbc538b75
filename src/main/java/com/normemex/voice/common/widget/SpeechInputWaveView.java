/*
 * Animates two concentric filled circles around the view's center that fade and spread in steps,
 * starting over every ringCount frames. onSizeChanged sets the step size unitRadius and creates
 * the circles; onDraw paints and advances them, and posts a redraw 110 ms later while the running
 * flag is set. start() raises the flag and draws once to begin the chain; stop() lowers it, so the
 * chain ends after the redraw already pending.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.normemex.voice.common.utils.LogUtil;

/**
 * 语音通话输入波动球
 * 包含圆、圆的透明度、圆的半径、圆的颜色
 */

public class SpeechInputWaveView extends View {
    /**
     * Index 0 is the outer, fainter circle and index 1 the inner opaque one; onDraw needs them
     * created by onSizeChanged.
     */
    private final SpeechWaveCircle[] circles = new SpeechWaveCircle[2];
    private final int ringCount = 5;
    private Paint paint;
    private int frame;
    private int unitRadius;
    /**
     * Its alpha byte is replaced when drawing, since onDraw calls setAlpha after setColor.
     */
    private int color = 0x26FFFFFF;
    private boolean stopped = true;

    public SpeechInputWaveView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG /*去锯齿*/);
        paint.setStyle(Paint.Style.FILL);
    }

    public SpeechInputWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG /*去锯齿*/);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Ten units across the smaller side: a 200 by 200 view gives unitRadius 20.
            unitRadius = Math.min(w, h) / (2 * ringCount);
            LogUtil.errorWithTag("SpeechInputWaveView", "onSizeChanged: 2020/4/7" + unitRadius);

            initCircles();
        }
    }

    private void initCircles() {
        SpeechWaveCircle circle1 = new SpeechWaveCircle();
        // For unitRadius 20 this is (255 / 20) * 19 = 12 * 19 = 228.
        circle1.alpha = (255 / unitRadius) * (unitRadius - 1);
        // Width-based: 200 wide with unitRadius 20 gives an outer radius of 80 and an inner one of
        // 60.
        circle1.radius = getWidth() / 2 - unitRadius;
        circle1.color = color;
        circles[0] = circle1;
        SpeechWaveCircle circle2 = new SpeechWaveCircle();
        circle2.alpha = 255;
        circle2.radius = circles[0].radius - unitRadius;
        circle2.color = color;
        circles[1] = circle2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < circles.length; i++) {
            SpeechWaveCircle circle = circles[i];
            paint.setColor(circle.color);
            paint.setAlpha(circle.alpha);
            switch (i) {
                case 0:
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle.radius, paint);
                    break;
                case 1:
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle.radius, paint);
                    break;
                default:
                    break;
            }
            // Per frame, alpha drops by 42 and radius grows by unitRadius / 5, which integer
            // division makes 0 when unitRadius is below 5; with unitRadius 20 the outer circle
            // goes 228, 186, 144, 102, 60 and 80 to 96 in radius.
            circle.alpha -= 42;
            circle.radius += unitRadius / 5;
        }
        frame++;
        // Reset after five frames, taking the current color; one cycle lasts about 5 × 110 = 550
        // ms.
        if (frame == ringCount) {
            circles[0].alpha = (255 / unitRadius) * (unitRadius - 1);
            circles[0].radius = getWidth() / 2 - unitRadius;
            circles[0].color = color;

            circles[1].alpha = 255;
            circles[1].radius = circles[0].radius - unitRadius;
            circles[1].color = color;
            frame = 0;
        }
        if (!stopped) {
            postInvalidateDelayed(110);   // 推迟一段时间刷新界面
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * invalidate draws the first frame; onDraw then keeps posting the next one.
     */
    public void start() {
        stopped = false;
        invalidate();
    }

    public void stop() {
        stopped = true;
    }

    public boolean isRunning() {
        return !stopped;
    }

    /**
     * 波动圆
     */
    class SpeechWaveCircle {
        public int alpha;
        public int color;
        public float radius;
    }
}
