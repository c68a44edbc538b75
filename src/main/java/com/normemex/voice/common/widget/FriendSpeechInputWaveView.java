/*
 * Animates a pulsing pair of concentric filled circles centered in the view, redrawing itself on a
 * timer while running. onSizeChanged derives the step size unitRadius from the smaller side and
 * builds both circles. Each onDraw paints them, then fades and grows them, and after ringCount
 * frames restores their starting values. start() sets the running flag and draws once; each draw
 * posts the next one 600 ms later, and stop() only clears the flag, so the chain ends after the
 * redraw already posted.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音通话输入波动球
 * 包含圆、圆的透明度、圆的半径、圆的颜色
 */

public class FriendSpeechInputWaveView extends View {
    /**
     * Outer circle at index 0, inner at index 1; both are created in onSizeChanged, so onDraw
     * needs a size to have been set first.
     */
    private final FriendWaveCircle[] circles = new FriendWaveCircle[2];
    private final int ringCount = 5;
    private Paint paint;
    private int frame;
    private int unitRadius;
    /**
     * Only the color channels matter when drawing, since onDraw calls setAlpha after setColor and
     * replaces this value's alpha with the circle's own.
     */
    private int color = 0x26FB5752;
    private boolean stopped = true;

    public FriendSpeechInputWaveView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG /*去锯齿*/);
        paint.setStyle(Paint.Style.FILL);
    }

    public FriendSpeechInputWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG /*去锯齿*/);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The smaller side is split into 12 units; a 240 by 240 view gives unitRadius 240 / 12
            // = 20.
            unitRadius = Math.min(w, h) / (2 * ringCount + 2);
            initCircles();
        }
    }

    private void initCircles() {
        FriendWaveCircle circle1 = new FriendWaveCircle();
        // Integer division runs first: with unitRadius 20 this is (255 / 20) * 19 = 12 * 19 = 228,
        // a little below the inner circle's 255.
        circle1.alpha = (255 / unitRadius) * (unitRadius - 1);
        // The radius comes from the width only; 240 wide with unitRadius 20 starts the outer
        // circle at 100 and the inner one at 80.
        circle1.radius = getWidth() / 2 - unitRadius;
        circle1.color = color;
        circles[0] = circle1;
        FriendWaveCircle circle2 = new FriendWaveCircle();
        circle2.alpha = 255;
        circle2.radius = circles[0].radius - unitRadius;
        circle2.color = color;
        circles[1] = circle2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < circles.length; i++) {
            FriendWaveCircle circle = circles[i];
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
            // Each frame fades by 42 and grows by unitRadius / 5; with unitRadius 20 the inner
            // circle goes 255, 213, 171, 129, 87 in alpha and 80 to 96 in radius over one cycle.
            circle.alpha -= 42;
            circle.radius += unitRadius / 5;
        }
        frame++;
        // After five drawn frames both circles return to their start values and take the current
        // color, so setColor shows only from the next cycle.
        if (frame == ringCount) {
            circles[0].alpha = (255 / unitRadius) * (unitRadius - 1);
            circles[0].radius = getWidth() / 2 - unitRadius;
            circles[0].color = color;

            circles[1].alpha = 255;
            circles[1].radius = circles[0].radius - unitRadius;
            circles[1].color = color;
            frame = 0;
        }
        // One five-frame cycle at this delay lasts about 5 × 600 = 3000 ms.
        if (!stopped) {
            postInvalidateDelayed(600);   // 推迟一段时间刷新界面
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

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
    class FriendWaveCircle {
        public int alpha;
        public int color;
        public float radius;
    }
}
