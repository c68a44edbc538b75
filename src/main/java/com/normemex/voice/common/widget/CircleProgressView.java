/*
 * Draws a circular progress ring: a full circle in mNormalColor, then an arc in mProgressColor.
 * The arc starts at 12 o'clock and sweeps clockwise in proportion to progress out of 100.
 * onMeasure fixes the center and radius from the measured size, padding and stroke width, and
 * onDraw reads them, so geometry changes show only after a new measure pass. setProgress stores
 * the value, requests a redraw and notifies the listener, and animateProgress drives it from a
 * ValueAnimator.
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

public class CircleProgressView extends View {

    /**
     * Progress on a 0 to maxProgress scale. setProgress and animateProgress store it without
     * clamping.
     */
    private int progress = 0;
    /**画布*/
    private Canvas canvas;
    /**圆心X*/
    private float centerX;
    /**圆心Y*/
    private float centerY;
    /**画笔宽度*/
    private float mStrokeWidth;
    /**最大进度*/
    private final int maxProgress = 100;
    /**当前进度百分比(100以内的数)*/
    private int percent;
    /**默认颜色*/
    private int mNormalColor=0;
    /**进度颜色*/
    private int mProgressColor=0xff4feaac;
    /**起始角度:12点钟方向*/
    private final int startAngle = 270;
    /**跨过的角度*/
    private final int sweepAngle = 360;

    private ValueAnimator mAnimator;
    private int animateTime = 500;
    private OnProgressChangeListener mOnProgressChangeListener;

    // 圆圈半径
    private float mRadius;
    // 圆圈的偏移值
    private float mInnerOffset;
    // 外层圆的偏移值
    private float mArcOffset;

    private Paint paint;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);

    }
    public float getmStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * The setters only store the value: they neither invalidate nor request layout. mRadius
     * subtracts the stroke width and is recomputed only in onMeasure.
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

        // 75.3 dp converted to pixels and truncated to int. Both axes use it, so the default view
        // is square.
        int defaultWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 75.3f,
                getDisplayMetrics());

        int realWidth = measureSize(widthMeasureSpec, defaultWidth);
        int realHeight = measureSize(heightMeasureSpec, defaultWidth);

        centerX = (realWidth + getPaddingLeft() - getPaddingRight()) / 2f;
        centerY = (realHeight + getPaddingTop() - getPaddingBottom()) / 2f;

        // Example: width 150 px, no padding, and a 3 dp stroke at density 2 (6 px) give (150 - 0 -
        // 6) / 2 = 72. The stroke is centered on the path, so it reaches 72 + 3 = 75 px, the half
        // width. The radius follows the width only; height affects only centerY.
        mRadius = (realWidth - Math.max(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom()) - mStrokeWidth) / 2f - mInnerOffset;

        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * EXACTLY takes the spec size. AT_MOST takes the smaller of default and spec, so a default of
     * 150 with a limit of 100 gives 100. UNSPECIFIED keeps the default.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int realSize = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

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
        DisplayMetrics metric=getDisplayMetrics();
        // The default stroke is 3 dp in pixels.
        mStrokeWidth=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,metric);
        percent = (int) (progress * 100.0f / maxProgress);
        //初始化"进度"画笔
        paint= new Paint();

    }

    /**
     * 重置进度
     */
    public void resetProgress() {
        setProgress(0);
    }

    /**
     * Called by resetProgress and by each animation frame. The listener receives progress and
     * maxProgress as floats, so 40 arrives as 40.0 and 100.0.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        percent = (int) (progress * 100.0f / maxProgress);
        invalidate();
        if (mOnProgressChangeListener!=null){
            mOnProgressChangeListener.onProgressChanged(this.progress,maxProgress);
        }
    }

    /**绘制进度*/
    private void drawProgress(Canvas canvas) {
        // reset clears every attribute left from the previous draw, so each property is set again
        // below before drawing.
        paint.reset();
        //设置画笔属性
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//画笔style
        paint.setStrokeWidth(mStrokeWidth);//画笔宽度
        paint.setShader(null);//清空着色器
        paint.setStrokeCap(Paint.Cap.ROUND);// 笔触类型
        paint.setColor(mNormalColor);
        //设置起始点坐标和宽高
        //确定圆心后，算出半径，然后确定矩形的4个点的坐标，从而确认该矩形
        float left = centerX - mRadius;
        float top = centerY - mRadius;
        float diameter = 2 * mRadius;
        float right = left + diameter;
        float bottom = top + diameter;
        RectF oval = new RectF(left, top, right, bottom);
        //画进度
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        paint.setColor(mProgressColor);
        // Drawn after the background so it lies on top. Example: progress 25 gives a ratio of 0.25
        // and a 90 degree sweep, from 12 o'clock to 3 o'clock.
        canvas.drawArc(oval, startAngle, getRatio() * sweepAngle, false, paint);
    }

    private float getRatio() {
        return progress * 1.0f / maxProgress;
    }


    public void animateProgress(int endDegree, int duration){
        animateProgress(0, endDegree, duration);
    }

    public void animateProgress(int startDegree, int endDegree, int duration){
        animateProgress(startDegree, endDegree, duration, null);
    }

    public void animateProgress(int startDegree,  int endDegree,  int duration,  Animator.AnimatorListener listener){
        animateTime = duration;
        // progress is set directly here, with no redraw or listener call. The animator's first
        // update then goes through setProgress. The animated values pass through setProgress, so
        // they use the same 0 to 100 scale.
        progress = startDegree;
        // Each call creates a new animator and replaces mAnimator, so finishAnimation and
        // cancelAnimation reach only the latest one.
        mAnimator = ValueAnimator.ofInt(startDegree, endDegree);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation) {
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
            // end jumps to the final value, which runs the update listener once more and leaves
            // progress at endDegree.
            mAnimator.end();
        }
    }

    public void setOnChangeListener(OnProgressChangeListener listener) {
        this.mOnProgressChangeListener = listener;
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            // cancel leaves progress at the last animated value. removeAllUpdateListeners stops
            // further setProgress calls, but an AnimatorListener passed to animateProgress stays
            // attached.
            mAnimator.cancel();
            mAnimator.removeAllUpdateListeners();
        }
    }
    public interface OnProgressChangeListener {
        /**
         * progress is the new value and finish is maxProgress.
         */
        void onProgressChanged(float progress, float finish);
    }

}
