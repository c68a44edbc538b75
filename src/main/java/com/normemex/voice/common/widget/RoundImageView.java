/*
 * Clips the image to a rectangle with rounded corners of a fixed 22 dp radius. The radius is set
 * at construction, onLayout records the current size, and onDraw builds a clip path from that size
 * before the image is drawn.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.normemex.voice.common.utils.DensityUtils;

/**
 * 图片四周设置圆角
 */
public class RoundImageView extends AppCompatImageView {

    float viewWidth;
    float viewHeight;
    private int cornerRadius;// 圆角半径

    public RoundImageView(Context context) {
        this(context, null);
        initRadius(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initRadius(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRadius(context, attrs);
    }

    private void initRadius(Context context, AttributeSet attrs) {

        // The radius ignores attrs and is always 22 dp converted to pixels.
        cornerRadius = DensityUtils.converter.dpToPx(getContext(),22f);

        // Below API 18, hardware-accelerated canvases do not support clipPath, so the view draws
        // in a software layer there.
        if (Build.VERSION.SDK_INT

                < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 第一个 点
        if (this.viewWidth >= cornerRadius && this.viewHeight > cornerRadius) {
            int rCircle = cornerRadius;
            Path path = new Path();
            // Each corner is a quadratic curve with its control point at the rectangle's corner;
            // for a 100 by 60 view and radius 22 the top edge runs from x 22 to 78 and bends down
            // to (100, 22).
            path.moveTo(rCircle, 0);
            // 第二个
            path.lineTo(this.viewWidth - rCircle, 0);
            path.quadTo(this.viewWidth, 0, this.viewWidth, rCircle);
            // 第三个
            path.lineTo(this.viewWidth, this.viewHeight - rCircle);
            path.quadTo(this.viewWidth, this.viewHeight, this.viewWidth
                    - rCircle, this.viewHeight);
            // 第四个
            path.lineTo(rCircle, this.viewHeight);
            path.quadTo(0, this.viewHeight, 0, this.viewHeight
                    - rCircle);
            // 第一个
            path.lineTo(0, rCircle);
            path.quadTo(0, 0, rCircle, 0);
            // Only what onDraw draws after this is clipped; the background, drawn by View.draw
            // before onDraw, keeps square corners.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);

    }
}
