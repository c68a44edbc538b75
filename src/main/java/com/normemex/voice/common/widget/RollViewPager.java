/*
 * A ViewPager that sizes its height to its pages and ignores swipes that start near the screen
 * edges. initPages(size) must run first: it fills measuredFlags, and while that map is empty
 * onMeasure forces a height of 0. onMeasure uses the cached height of the selected page or, if
 * none, the tallest attached child. selectPage records that height for the page being left and
 * applies a cached height to the new page through its LinearLayout params. Touch handling turns
 * the shared static touchEnabled off for edge swipes and back on 500 ms after the finger lifts.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.common.utils.DensityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RollViewPager extends ViewPager {
    /**
     * 1 until the first ACTION_MOVE of a gesture, then 2 until ACTION_UP, so the edge test runs
     * once per gesture.
     */
    int touchStep = 1;
    //子页面测量出的最大高度
    private int maxChildHeight = 0;
    private int currentPosition = 0, selectedPosition = 0;
    /**
     * Height of each page measured while it was current, keyed by position; measuredFlags tells
     * which entries are valid.
     */
    private final HashMap<Integer, Integer> heightCache = new LinkedHashMap<>();
    private final HashMap<Integer, Boolean> measuredFlags = new LinkedHashMap<>();
    /**
     * Static, so an edge swipe on one pager also blocks touches on every other RollViewPager until
     * the delayed reset runs.
     */
    public static boolean touchEnabled = true;
    int screenWidth;

    public RollViewPager(Context context) {
        super(context);
        screenWidth = DensityUtils.converter.screenWidth(context);
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DensityUtils.converter.screenWidth(context);
    }

    public void initPages(int size) {
        maxChildHeight = 0;
        currentPosition = 0;
        selectedPosition = 0;
        for (int i = 0; i < size; i++) {
            measuredFlags.put(i, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (touchEnabled) {
            try {
                // An IllegalArgumentException from the base handling is printed and the event
                // reported as not intercepted.
                return super.onInterceptTouchEvent(arg0);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            return false;
        } else {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // 首次移动时，起点靠近屏幕左右边缘则不处理滑动
                if (touchStep == 1) {
                    if (++touchStep == 2) {
                        // With screenWidth 1080, a first move at x 50 or less, or 1030 or more,
                        // turns touch off; anything between keeps it on.
                        touchEnabled = !(event.getX() >= screenWidth - 50 ||
                                event.getX() <= 50);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchStep = 1;
                // The Handler uses the calling thread's looper; touch stays off for 500 ms after
                // the finger lifts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchEnabled = true;
                    }
                }, 500);
                break;
        }

        if (touchEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            return false;
        } else {
            return false;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (measuredFlags.size() > 0) {
            if (measuredFlags.get(selectedPosition)) {
                height = heightCache.get(selectedPosition);
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // UNSPECIFIED lets each child report its full height, while the pager's own
                    // width spec goes in as the first argument.
                    int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    child.measure(widthMeasureSpec, widthSpec);
                    int h = child.getMeasuredHeight();
                    if (h > height) height = h;
                }
                // Kept until selectPage stores it for the page being left; attached pages 300 and
                // 500 tall give 500.
                maxChildHeight = height;
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * With initPages(3), selectPage(1) stores page 0's measured height, and a later selectPage(0)
     * applies that stored height to the layout params.
     */
    public void selectPage(int position) {
        selectedPosition = position;
        if (measuredFlags.size() > 0) {
            recordHeight();
            // Only a page measured before gets an exact height here; a new page is measured in the
            // next onMeasure.
            if (measuredFlags.get(position)) {
                int height = 0;
                if (heightCache.get(position) != null) {
                    height = heightCache.get(position);
                }
                // The cast requires the pager's layout params to be LinearLayout params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    lp.height = height;
                }
                setLayoutParams(lp);
            }
            currentPosition = position;
        }
    }


    /**
     * Stores maxChildHeight for currentPosition only once; later visits to that page reuse the
     * first value.
     */
    private void recordHeight() {
        if (!measuredFlags.get(currentPosition).booleanValue()) {
            measuredFlags.put(currentPosition, true);
            heightCache.put(currentPosition, maxChildHeight);
        }
    }

}
