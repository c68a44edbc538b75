/*
 * Draws a ring and an arc for the remaining share of maxProgress, like CircleGressBar but with no
 * text and a transparent ring by default, and adds a timed countdown. startAnimation drives the
 * stored progress from a start value down to 0 over five seconds, redrawing each frame, and
 * reports the end through ProgressEndListener. setProgress and the animator both write the same
 * progress field, so whichever ran last decides the arc. Attributes are read from the
 * CircleGressBar styleable, so both views accept the same XML attributes.
 */
package com.normemex.voice.liveroom.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.liveroom.R;

public class CircleGressBarDoubleHit extends View {

    private int outsideColor;//圆环进度的颜色
    private float outsideRadius;//圆环的半径
    private int insideColor;//圆环的颜色
    private float progressWidth;//圆环进度的宽度
    private float progress;//当前进度
    private int maxProgress;//最大进度
    /**
     * Code 0 to 3 picks the arc start angle (left, top, right, bottom); other values start at 0
     * degrees.
     */
    private final int direction;//进度的旋转地点

    private final Paint paint;//画笔

    private RectF arcRect;
    private ValueAnimator animator;


    public CircleGressBarDoubleHit(Context context) {
        this(context, null);
    }

    public CircleGressBarDoubleHit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleGressBarDoubleHit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义的属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleGressBar,
                defStyleAttr, 0);

        outsideColor = typedArray.getColor(R.styleable.CircleGressBar_outside_color, ContextCompat.getColor(getContext(), R.color.fq_color_primary));
        outsideRadius = typedArray.getDimension(R.styleable.CircleGressBar_outside_radius, DensityUtils.Converter2.dp2px(getContext(), 60));
        // The default ring color is transparent, so unless styled only the arc is visible.
        insideColor = typedArray.getColor(R.styleable.CircleGressBar_inside_color, ContextCompat.getColor(getContext(), R.color.transparent));
        progressWidth = typedArray.getDimension(R.styleable.CircleGressBar_progress_width, DensityUtils.Converter2.dp2px(getContext(), 10));
        progress = typedArray.getFloat(R.styleable.CircleGressBar_progress_circle, 50);
        maxProgress = typedArray.getInt(R.styleable.CircleGressBar_max_progress, 100);
        direction = typedArray.getInt(R.styleable.CircleGressBar_direction, 3);
        typedArray.recycle();

        paint = new Paint();
        arcRect = new RectF();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //圆心位置的坐标
        int centre = getWidth() / 2;

        paint.setColor(insideColor);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);//抗锯齿
        canvas.drawCircle(centre, centre, outsideRadius, paint);//画出圆环


        paint.setColor(outsideColor);
        arcRect.set(centre - outsideRadius, centre - outsideRadius, centre + outsideRadius, centre + outsideRadius);  //用于定义的圆弧的形状和大小
        // Sweep is progress / maxProgress * 360: in a countdown started at 100 with maxProgress
        // 100, after 2.5 s progress is 50 and the arc covers 180 degrees.
        canvas.drawArc(arcRect, DirectionEnum.getDegree(direction), progress / maxProgress * 360, false, paint);  //根据进度画圆弧

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 这里我们重新设置View占用的大小
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // Half the stroke lies outside the radius on each side, so 2 * radius + stroke width
            // fits the whole ring.
            width = (int) (outsideRadius * 2 + progressWidth); // 这里的width表示View占用的宽度
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = (int) (outsideRadius * 2 + progressWidth);// 这里的height表示View占用的高度
        }
        setMeasuredDimension(width, height); // 这是该函数必须调用的，用于设置View占用的大小
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 已走过的进度，显示的是剩余部分
     */
    public synchronized void setProgress(int progress) {
        // Converts elapsed progress to remaining and clamps it to 0..maxProgress, e.g. 40 of 100
        // stores 60; postInvalidate then redraws from any thread.
        int progress1 = maxProgress - progress;
        if (progress1 < 0) {
            progress1 = 0;
        }
        if (progress1 > maxProgress) {
            progress1 = maxProgress;
        }
        this.progress = progress1;
        postInvalidate();
    }

    public void startAnimation(float start) {
        // The animator is built only on the first call, so the start value passed on later calls
        // is ignored and each run starts from the first call's value.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(start, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    CircleGressBarDoubleHit.this.postInvalidate();
                }
            });
            // Linear over 5000 ms, so progress falls at a constant start / 5 units per second.
            animator.setDuration(5000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progressCallBack != null) {
                        progressCallBack.onFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        animator.start();

    }

    public void cancelAnimation() {
        // Does nothing when the animator was never built or has already stopped.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setProgressCallBack(ProgressEndListener progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /**
     * Optional; when null, the end of the countdown is not reported.
     */
    private ProgressEndListener progressCallBack;

    public interface ProgressEndListener {
        void onFinished();
    }

    enum DirectionEnum {
        LEFT(0, 180F),
        TOP(1, 270F),
        RIGHT(2, 0F),
        BOTTOM(3, 90F);

        private final int direction;
        private final float degree;

        DirectionEnum(final int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public float getDegree() {
            return degree;
        }

        public boolean equalsDescription(int otherDirection) {
            return direction == otherDirection;
        }

        /**
         * Unknown codes fall back to RIGHT, the 0 degree start.
         */
        public static DirectionEnum getDirection(int value) {
            for (DirectionEnum ele : values()) {
                if (ele.equalsDescription(value)) {
                    return ele;
                }
            }
            return DirectionEnum.RIGHT;
        }

        public static float getDegree(int direction) {
            DirectionEnum directionEnum = getDirection(direction);
            if (directionEnum == null) {
                return 0;
            }
            return directionEnum.getDegree();
        }

    }
}
