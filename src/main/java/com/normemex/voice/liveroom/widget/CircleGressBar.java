/*
 * Draws a countdown ring: a full circle in one color, an arc over it whose sweep shows the
 * remaining share of maxProgress, and a centred label with the remaining seconds or a finished
 * label. Styled attributes fill the fields once in the constructor. setProgress turns elapsed
 * progress into the remaining value and posts a redraw, while setTime and showFinished only change
 * what the next onDraw paints. onMeasure sizes the view to fit the ring when the parent does not
 * fix the size. The progress accessors are synchronized so setProgress can be called from a non-UI
 * thread.
 */
package com.normemex.voice.liveroom.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.liveroom.R;

public class CircleGressBar extends View {

	private int outsideColor;//圆环进度的颜色
	private float outsideRadius;//圆环的半径
	private int insideColor;//圆环的颜色
	private int progressTextColor;//中间进度百分比的字符串的颜色
	private float progressTextSize;//中间进度百分比的字符串的字体大小
	private float progressWidth;//圆环进度的宽度
	private float  progress;//当前进度
	private int maxProgress;//最大进度
	/**
	 * Integer code mapped to a start angle by DirectionEnum: 0 left, 1 top, 2 right, 3 bottom; any
	 * other value falls back to the right, at 0 degrees.
	 */
	private final int  direction ;//进度的旋转地点

	/**
	 * One Paint is reused for ring, arc and text, so each step in onDraw sets color, stroke width
	 * and text size before it draws.
	 */
	private final Paint paint;//画笔
	
	private RectF arcRect;
	private ValueAnimator animator;




	//倒计时的时间
	private int time=120;

	private int  textY;

	private Rect textBounds;
	/**
	 * Once true, onDraw shows the fixed finished label instead of the seconds; nothing here sets
	 * it back to false.
	 */
	private boolean finished=false;
	private String text;

	public CircleGressBar(Context context) {
		this(context,null);
	}

	public CircleGressBar(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CircleGressBar(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);

		// 获取自定义的属性
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleGressBar,
				defStyleAttr, 0);

		// Radius, text size and stroke width defaults are converted from dp to pixels; the default
		// progress is 50 of 100, so an unstyled view shows a half arc.
		outsideColor = typedArray.getColor(R.styleable.CircleGressBar_outside_color, ContextCompat.getColor(getContext(),R.color.fq_color_primary));
		outsideRadius = typedArray.getDimension(R.styleable.CircleGressBar_outside_radius, DensityUtils.Converter2.dp2px(getContext(),60));
		insideColor = typedArray.getColor(R.styleable.CircleGressBar_inside_color, ContextCompat.getColor(getContext(),R.color.room_color_FF5E8D));
		progressTextColor = typedArray.getColor(R.styleable.CircleGressBar_progress_text_color, ContextCompat.getColor(getContext(),R.color.fq_color_primary));
		progressTextSize = typedArray.getDimension(R.styleable.CircleGressBar_progress_text_size, DensityUtils.Converter2.dp2px(getContext(),12));
		progressWidth = typedArray.getDimension(R.styleable.CircleGressBar_progress_width, DensityUtils.Converter2.dp2px(getContext(),10));
		progress = typedArray.getFloat(R.styleable.CircleGressBar_progress_circle, 50);
		maxProgress = typedArray.getInt(R.styleable.CircleGressBar_max_progress, 100);
		direction= typedArray.getInt(R.styleable.CircleGressBar_direction, 3);
		typedArray.recycle();

		paint = new Paint();
		arcRect= new RectF();
		textBounds=new Rect();
	}
	
	protected void onDraw(Canvas canvas){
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
		// Canvas angles run clockwise from three o'clock: with direction 3 the arc starts at 90
		// degrees (the bottom), and progress 50 of maxProgress 100 sweeps 0.5 * 360 = 180 degrees.
		canvas.drawArc(arcRect, DirectionEnum.getDegree(direction), progress / maxProgress * 360, false, paint);  //根据进度画圆弧
		
		//中间文字应该在中间呈现
		paint.setColor(progressTextColor);
		paint.setTextSize(progressTextSize);
		// The stroke width is reset because the paint still carries the ring width from above.
		paint.setStrokeWidth(0);//设置为0 让文字填充
		if (!finished){
			text = getTimeText();
		} else {
			text="领取完";
		}
		paint.getTextBounds(text, 0, text.length(), textBounds);
		//小块区域居中
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		// FontMetrics top is negative, so this puts the baseline where the text box is vertically
		// centred: height 100, top -20 and bottom 5 give (100 - 5 - 20) / 2 = 37, minus -20 = 57.
		textY = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
		// Horizontal start is half the measured width minus half the measured text width, both
		// halved with a right shift.
		canvas.drawText(text,(getMeasuredWidth()>>1)-(textBounds.width()>>1),textY,paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 这里我们重新设置View占用的大小
		int width = MeasureSpec.getSize(widthMeasureSpec);

		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// The stroke straddles the circle path, so half the stroke width sticks out on each
			// side: radius 120 px with stroke 20 px gives 2 * 120 + 20 = 260 px.
			width = (int) ( outsideRadius * 2 + progressWidth); // 这里的width表示View占用的宽度
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = (int) ( outsideRadius * 2 + progressWidth);// 这里的height表示View占用的高度
		}
		setMeasuredDimension(width, height); // 这是该函数必须调用的，用于设置View占用的大小
	}

	/**设置倒计时时间**/
	public void setTime(int time) {
		// Restores the 12 dp text size that showFinished shrinks; the new time appears only when
		// the view next draws, since no redraw is requested here.
		this.progressTextSize = DensityUtils.Converter2.dp2px(getContext(),12);
		this.time = time;
	}

	public void showFinished() {
		// Shrinks the text to 10 dp for the finished label; as with setTime, the change shows on
		// the next draw.
		this.progressTextSize = DensityUtils.Converter2.dp2px(getContext(),10);
		this.finished=true;
	}

	/**
	 * 显示 进度百分比
	 */
	private String getProgressText() {
		int percent = (int) ((progress / (float) maxProgress) * 100);
		return percent + "%";
	}

	/**
	 * 显示 剩余时间
	 */
	private String getTimeText() {
		return time+"s";
	}

	public int getOutsideColor() {
		return outsideColor;
	}
	
	public void setOutsideColor(int outsideColor) {
		this.outsideColor = outsideColor;
	}
	
	public float getOutsideRadius() {
		return outsideRadius;
	}
	
	public void setOutsideRadius(float outsideRadius) {
		this.outsideRadius = outsideRadius;
	}
	
	public int getInsideColor() {
		return insideColor;
	}
	
	public void setInsideColor(int insideColor) {
		this.insideColor = insideColor;
	}
	
	public int getProgressTextColor() {
		return progressTextColor;
	}
	
	public void setProgressTextColor(int progressTextColor) {
		this.progressTextColor = progressTextColor;
	}
	
	public float getProgressTextSize() {
		return progressTextSize;
	}
	
	public void setProgressTextSize(float progressTextSize) {
		this.progressTextSize = progressTextSize;
	}
	
	public float getProgressWidth() {
		return progressWidth;
	}
	
	public void setProgressWidth(float progressWidth) {
		this.progressWidth = progressWidth;
	}
	
	public synchronized int getMaxProgress() {
		return maxProgress;
	}
	
	public synchronized void setMaxProgress(int maxProgress) {
		// Negative values are rejected; setProgress clamps against whatever is stored here, so set
		// this before calling setProgress.
		if(maxProgress < 0) {
			throw new IllegalArgumentException("maxProgress should not be less than 0");
		}
		this.maxProgress = maxProgress;
	}
	
	
	public synchronized float getProgress() {
		return progress;
	}


	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 * @param progress 已走过的进度，显示的是剩余部分
	 */
	public synchronized void setProgress(int progress) {
		// The argument is progress already passed; the stored value is what remains, clamped to
		// 0..maxProgress: with maxProgress 100, 30 stores 70 (a 252 degree arc), 130 stores 0 and
		// -10 stores 100.
		int progress1 = maxProgress-progress;
		if(progress1 < 0) {
			progress1 = 0;
		}
		if(progress1 > maxProgress){
			progress1 = maxProgress;
		}
		this.progress = progress1;
		// postInvalidate schedules the redraw on the UI thread, which is why this may be called
		// from other threads.
		postInvalidate();
	}

	private void animateProgress( float progress){
		// Animates the drawn progress from 0 up to the given value over 100 ms, redrawing on every
		// frame.
		animator = ObjectAnimator.ofFloat(0, progress);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				CircleGressBar.this.progress = (float) animation.getAnimatedValue();
				CircleGressBar.this.postInvalidate();
			}
		});
		animator.setDuration(100);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	enum DirectionEnum {
		LEFT(0,180F),
		TOP(1,270F),
		RIGHT(2,0F),
		BOTTOM(3,90F);

		private final int direction;
		private final float degree;

		DirectionEnum(final int direction, float degree) {
			this.direction = direction;
			this.degree = degree;
		}

		public int getDirection() {
			return direction;
		}

		public float getDegree() {
			return degree;
		}

		public boolean equalsDescription(int otherDirection) {
			return direction == otherDirection;
		}

		/**
		 * Linear scan over the four constants; a code that matches none returns RIGHT rather than
		 * null.
		 */
		public static DirectionEnum getDirection(int value) {
			for(DirectionEnum ele : values()){
				if(ele.equalsDescription(value)) {
					return ele;
				}
			}
			return DirectionEnum.RIGHT;
		}

		public static float getDegree (int direction) {
			DirectionEnum directionEnum = getDirection(direction);
			if (directionEnum == null) {
				return 0;
			}
			return directionEnum.getDegree();
		}
		
	}
}
