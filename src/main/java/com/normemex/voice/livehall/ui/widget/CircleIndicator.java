/*
 * Draws a banner page indicator as a row of dots, one per page, with the current page shown in the
 * selected colour and radius. All sizes come from the inherited config: each dot's radius is half
 * its configured width. onMeasure recomputes these radii, so config changes made after
 * construction are picked up. onMeasure also sets maxRadius, the shared vertical centre that
 * onDraw uses.
 */
package com.normemex.voice.livehall.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

/**
 * 形状指示的圆点 覆盖banner 中功能
 */
public class CircleIndicator extends BaseIndicator {

    /**
     * Set in the constructor and again on each onMeasure from config.getNormalWidth() / 2,
     * truncated to an int.
     */
    private int normalRadius;
    private int selectedRadius;
    private int maxRadius;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalRadius = (int) (config.getNormalWidth() / 2f);
        selectedRadius = (int) (config.getSelectedWidth() / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        // With zero or one page, only the base measurement applies and the radii are not
        // refreshed.
        if (count <= 1) {
            return;
        }
        normalRadius = (int) (config.getNormalWidth() / 2f);
        selectedRadius = (int) (config.getSelectedWidth() / 2f);
        maxRadius = Math.max(selectedRadius, normalRadius);

        // Example: 4 dots, space 6, normal width 10 and selected width 14 give 6*3 + 14 + 10*3 =
        // 62.
        float width = (config.getIndicatorSpace() * (count - 1) + config.getSelectedWidth() + config.getNormalWidth() * (count - 1));
        float height = Math.max(config.getNormalWidth(), config.getSelectedWidth());

        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        // Nothing is drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        float left = 0;

        for (int i = 0; i < count; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());

            int width = (int) (config.getCurrentPosition() == i ? config.getSelectedWidth() : config.getNormalWidth());

            int rx = config.getCurrentPosition() == i ? selectedRadius : normalRadius;

            // Each circle is centred at left + radius, so its left edge sits at left; all centres
            // share y = maxRadius, which is half of the measured height.
            canvas.drawCircle(left + rx, maxRadius, rx, mPaint);

            // Advances by the dot's full width plus the configured space, matching the width
            // formula in onMeasure.
            left += width + config.getIndicatorSpace();
        }
    }
}
