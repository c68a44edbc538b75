/*
 * Draws one dot per page of the attached ViewPager: the current page's dot is opaque white and the
 * others are translucent white. setViewPager registers this view as the pager's page-change
 * listener and takes currentPage from the pager. After that, onPageSelected updates currentPage
 * and redraws, and every pager callback is passed on to the optional listener from
 * setOnPageChangeListener. The view's size depends on the adapter's page count, so a layout
 * request must follow any change of pager or data, which is what setViewPager and
 * notifyDataSetChanged do.
 */
package com.normemex.voice.liveroom.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 圆点页码指示器：每页一个点，当前页的点实心高亮
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 3dp in pixels. Each dot is 2*radius wide and the gap between dots is also
        // 2*radius, so dot centres sit 4*radius apart.
        radius = 3 * getResources().getDisplayMetrics().density;
        normalPaint.setColor(Color.parseColor("#66FFFFFF"));
        selectedPaint.setColor(Color.WHITE);
    }

    private int pageCount() {
        // Zero when no pager or no adapter is attached, so onMeasure then asks only for padding
        // and onDraw draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Example: 3 pages with a 6px radius need 3*12 + 2*12 = 60px plus horizontal padding.
        // max(0, ...) stops zero pages from giving a negative gap.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * radius * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // A single page shows no dot, although onMeasure still reserves room for one.
        if (count <= 1) {
            return;
        }
        float total = count * radius * 2 + (count - 1) * radius * 2;
        // Centres the row in the actual width, then steps to the first dot's centre. With width
        // 100 and total 60, startX is 20 + radius.
        float startX = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * radius * 4, cy, radius, i == currentPage ? selectedPaint : normalPaint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns here, so the listener is never added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the old pager so its page changes stop moving this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void notifyPageChanged(ViewPager adapterOwner, int item) {
        setViewPager(adapterOwner);
        setCurrentItem(item);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is stored even with no pager attached, and it is not checked against the
        // page count.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The pager calls this on a page change, so the highlight follows swipes as well as
        // setCurrentItem calls.
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
