/*
 * Draws a circular stroke that grows clockwise from the top of the view as a linear animation
 * runs, used to show recording or playback time. init fixes a 75dp square size and a 3dp
 * round-capped stroke. onMeasure and onSizeChanged inset the arc's bounding rectangle by half the
 * stroke. The animator's update listener turns the animated value into a 0..1 fraction in progress
 * and invalidates, and onDraw sweeps 360 degrees times that fraction. stop clears progress and
 * cancels a running animation.
 */
package com.normemex.voice.user.ui.dynamic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.normemex.voice.common.utils.DensityUtils;

public class RecordProgressView extends View {
    private ValueAnimator animator;

    // 画笔
    private Paint paint;

    //view的宽高
    private int viewWidth;
    private int viewHeight;

    //描边的宽度
    private int strokeWidth;
    /**
     * The stroke is centred on the arc path, so insetting the bounds by half its width keeps the
     * outer edge of the line from being clipped at the view border.
     */
    private float strokeHalf;
    private RectF arcBounds;

    //最大时间
    private final int maxProgress = 60;

    /**
     * Canvas angles run clockwise from the 3 o'clock direction, so 270 degrees starts the arc at
     * 12 o'clock.
     */
    private final float startAngle = 270;
    private final float sweepAngle = 360;
    private float progress;

    // 构造函数
    public RecordProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 构造函数
    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecordProgressView(Context context) {
        this(context,null);

    }

    private void init(Context context) {
        strokeWidth = DensityUtils.converter.dp2px(context,3f);
        viewWidth = DensityUtils.converter.dp2px(context,75f);
        viewHeight = DensityUtils.converter.dp2px(context,75f);

        strokeHalf = strokeWidth/2f;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //画笔类型
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FB5752"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        arcBounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored and the view always reports the fixed 75dp
        // square, so the bounds are set from that size here too.
        arcBounds.set(strokeHalf,strokeHalf,viewWidth-strokeHalf,viewHeight-strokeHalf);
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化绘制区域
        arcBounds.set(strokeHalf, strokeHalf, w - strokeHalf, h - strokeHalf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sweep is 360 times progress. For example, an animated value of 30 gives progress 0.5
        // and a 180 degree arc from the top down the right side to the bottom.
        canvas.drawArc(arcBounds,startAngle,sweepAngle*progress,false,paint);
    }
    public void startRecording(){
        animateFullCycle();
    }

    /**
     * totalTime is in milliseconds and becomes the animation duration.
     */
    public void startPlayback(int totalTime){
        animateProgress(totalTime);
    }
    // 开始动画
    private void animateProgress(int totalTime) {
        // The animator is created once and reused on later calls, always running from 0 to
        // maxProgress.
        if(animator == null) animator = ObjectAnimator.ofFloat(0f, maxProgress);
        // 设置动画时长
        animator.setDuration(totalTime);
        // 设置动画插值器
        animator.setInterpolator(new LinearInterpolator());
        // 添加动画更新监听器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画值
                float value = (float) animation.getAnimatedValue();
                // 更新圆心角
                progress = value / maxProgress;
                // 重绘视图
                invalidate();
            }
        });

        // 开始动画
        animator.start();
    }

    // 开始播放一圈动画
    public void animateFullCycle() {
        // 60 * 1000 ms draws one full circle over a minute, so each animated unit is one second.
        animateProgress(60 * 1000);
    }

    // 结束动画
    public void stop() {
        // Progress is cleared so the next draw shows no arc; cancel is only called when an
        // animator exists and is running.
        progress = 0;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

}
