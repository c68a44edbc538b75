/*
 * Draws a progress disc in three layers: the circle's interior filled with mNormalColor, a full
 * ring in ringColor, and an arc in mProgressColor. The arc starts at 12 o'clock and its sweep is
 * progress out of 100 times 360 degrees. The constructor sets the three colors and then the stroke
 * width; onMeasure derives the center and radius, and onDraw reads them. setProgress stores a
 * value, invalidates and notifies the OnProgressUpdateListener, and animateProgress feeds it from
 * a ValueAnimator.
 */
package com.normemex.voice.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class CircleProgressView2 extends View {
    /**
     * 当前进度
     */
    private int progress = 0;
    /**
     * 进度画笔
     */
    private Paint paint;
    /**
     * 画布
     */
    private Canvas canvas;
    /**
     * 圆心X
     */
    private float centerX;
    /**
     * 圆心Y
     */
    private float centerY;
    /**
     * 画笔宽度
     */
    private float mStrokeWidth;
    /**
     * 最大进度
     */
    private final int maxProgress = 100;
    /**
     * 当前进度百分比(100以内的数)
     */
    private int percent;
    /**
     * 默认颜色
     */
    private int mNormalColor;
    /**
     * 进度颜色
     */
    private int mProgressColor;
    /**
     * 环颜色
     */
    private int ringColor;

    /**
     * 起始角度开始位置
     */
    private final int startAngle = 270;
    /**
     * 跨过的角度
     */
    private final int sweepAngle = 360;

    private ValueAnimator mAnimator;
    private int animateTime = 500;
    private OnProgressUpdateListener listener;

    /**
     * 圆半径
     */
    private float mRadius;
    /**
     * 圆的偏移值
     */
    private float mInnerOffset;
    /**
     * 外层圆偏移值
     */
    private float mArcOffset;

    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progress = 0;
        // Opaque ARGB defaults (alpha 0xff). ringColor has no setter, so it keeps the value
        // assigned here.
        mNormalColor = 0xfffff0f0;
        mProgressColor = 0xffff595b;
        ringColor = 0xffffa4a5;

        initAttributes(context, attrs);

    }

    public float getmStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Only stores the width. mRadius keeps the value from the last onMeasure until layout runs
     * again, and no redraw is requested.
     */
    public void setmStrokeWidth(float mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
    }

    public int getmNormalColor() {
        return mNormalColor;
    }

    public void setmNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public int getmProgressColor() {
        return mProgressColor;
    }

    public void setmProgressColor(int mProgressColor) {
        this.mProgressColor = mProgressColor;
    }


    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The default size is 75.3 dp for both sides, truncated to whole pixels.
        int defaultWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 75.3f,
                getDisplayMetrics());

        int realWidth = measureSize(widthMeasureSpec, defaultWidth);
        int realHeight = measureSize(heightMeasureSpec, defaultWidth);

        centerX = (realWidth + getPaddingLeft() - getPaddingRight()) / 2f;
        centerY = (realHeight + getPaddingTop() - getPaddingBottom()) / 2f;

        // The radius leaves room for half the stroke on each side of the path. Example: width 150
        // px, padding 10 px left and right, and a 6 px stroke give (150 - 20 - 6) / 2 = 62. Then
        // 62 + 3 = 65 reaches the padding edge at 75 + 65 = 140 = 150 - 10. Height is not used
        // here.
        mRadius = (realWidth - Math.max(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom()) - mStrokeWidth) / 2f - mInnerOffset;

        setMeasuredDimension(realWidth, realHeight);
    }

    private int measureSize(int measureSpec, int defaultSize) {
        int realSize = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Example with a 150 px default: AT_MOST 300 gives 150, EXACTLY 300 gives 300, and
        // UNSPECIFIED gives 150.
        if (specMode == MeasureSpec.EXACTLY) {
            realSize = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            realSize = Math.min(realSize, specSize);
        }

        return realSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        drawProgress(canvas);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics metric = getDisplayMetrics();
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metric);
        percent = (int) (progress * 100.0f / maxProgress);

        paint = new Paint();
    }

    /**
     * 重置进度
     */
    public void resetProgress() {
        setProgress(0);
    }

    /**
     * No bounds check: 150 gives a ratio of 1.5 and a 540 degree sweep, which drawArc renders as a
     * full circle because sweeps of 360 or more draw the whole oval.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        percent = (int) (progress * 100.0f / maxProgress);
        invalidate();
        if (listener != null)
            listener.onProgressUpdated(this.progress, maxProgress);
    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mStrokeWidth);
        //清空着色器
        paint.setShader(null);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(mNormalColor);

        //设置起始点坐标和宽高
        //确定圆心后，算出半径，然后确定矩形的4个点的坐标，从而确认该矩形
        float left = centerX - mRadius;
        float top = centerY - mRadius;
        float diameter = 2 * mRadius;
        float right = left + diameter;
        float bottom = top + diameter;
        RectF oval = new RectF(left, top, right, bottom);
        //画填充
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        //画环
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        // The ring is a complete circle, so its 0 degree start makes no difference. It shares the
        // stroke width with the progress arc, which is drawn next and covers it along the sweep.
        canvas.drawArc(oval, 0, 360, false, paint);
        //画进度
        paint.setColor(mProgressColor);
        // Example: progress 50 gives 180 degrees, clockwise from 12 o'clock to 6 o'clock.
        canvas.drawArc(oval, startAngle, getRatio() * sweepAngle, false, paint);
    }

    private float getRatio() {
        return progress * 1.0f / maxProgress;
    }


    public void animateProgress(int endDegree, int duration) {
        animateProgress(0, endDegree, duration);
    }

    public void animateProgress(int startDegree, int endDegree, int duration) {
        animateProgress(startDegree, endDegree, duration, null);
    }

    public void animateProgress(int startDegree, int endDegree, int duration, Animator.AnimatorListener listener) {
        animateTime = duration;
        progress = startDegree;
        // A new animator replaces mAnimator on each call, and only the newest is reachable by
        // finishAnimation and cancelAnimation.
        mAnimator = ValueAnimator.ofInt(startDegree, endDegree);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    public void finishAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            // end jumps straight to endDegree and fires a last update, so setProgress and the
            // listener see the final value.
            mAnimator.end();
        }
    }

    public void setOnChangeListener(OnProgressUpdateListener listener) {
        this.listener = listener;
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            // After cancel, progress stays where the animation stopped. Update listeners are
            // removed, but a listener added through animateProgress remains on this animator.
            mAnimator.cancel();
            mAnimator.removeAllUpdateListeners();
        }
    }

    public interface OnProgressUpdateListener {
        /**
         * Receives the current progress and maxProgress (100) as floats.
         */
        void onProgressUpdated(float progress, float finish);
    }
}
