/*
 * Stacks a BGAViewPager above a row of indicator dots and shows a list as an endless carousel.
 * setData builds a BannerAdapter over the list and, with more than one item, jumps far into the
 * adapter's huge page range so the user can swipe both ways; page positions are mapped back to
 * item indexes with modulo. Auto-scroll is a one-second ticker on a Handler that counts
 * remainingTime down and turns the page at zero, while touches and page changes reset the count.
 * Call setData before setIndicatorImages and startAutoScroll, since both read the item count.
 */
package com.normemex.voice.common.widget.banner.live;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.common.widget.banner.BGAViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Extra height, in dp, that onMeasure adds under the pager so the indicator row has room.
     */
    private static final float DEFAULT_MARGIN_DP = 12;
    private BannerAdapter adapter;
    private Context context;
    private BGAViewPager viewPager;
    private LinearLayout indicatorLayout;

    private Handler handler;
    private Runnable autoScrollRunnable;
    private long interval;
    private GestureDetectorCompat gestureDetector;
    private List<BannerItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private int selectedIndicatorRes;
    private int unselectedIndicatorRes;
    /**
     * Raw pager position, which grows well past the list size; item indexes come from
     * currentPosition % items.size().
     */
    private int currentPosition;
    /**
     * Milliseconds until the next automatic page turn; each tick takes 1000 off, and touches or
     * page changes reset it to interval.
     */
    private long remainingTime;
    /**
     * While true the ticker does not reschedule itself; it starts true, so nothing scrolls until
     * startAutoScroll.
     */
    private boolean paused = true;


    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnItemClickLinstener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickLinstener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);

        viewPager = new BGAViewPager(context);
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager);

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(indicatorLayout);

        handler = new Handler();
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // The time is decremented before the zero test. With interval 3000 the ticks read
                // 2000, 1000 and 0, the page turns, and onPageSelected resets the count to 3000.
                // The test is for exact zero, so only intervals that are whole multiples of 1000
                // ever reach it.
                remainingTime -= 1000;
                if (!paused) {
                    handler.postDelayed(this, 1000);
                }
                if (remainingTime == 0 && items.size() > 1) {
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition);
                }
            }
        };

        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (adapter != null) {
                    View v = adapter.getItemView(currentPosition);
                    if (v != null && itemClickListener != null) {
                        // The wrapped index is reported, e.g. position 302 with 3 items gives
                        // index 2.
                        itemClickListener.onItemClick(currentPosition % items.size(), v);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (adapter != null) {
                    View v = adapter.getItemView(currentPosition);
                    if (v != null && itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(currentPosition % items.size(), v);
                    }
                }

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager gets the full offered height and, when the height is exact, the banner grows
        // by DEFAULT_MARGIN_DP for the indicator row: 150 px at density 2 becomes 150 + 24 = 174
        // px.
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        if (viewPager != null) {
            viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, hSize));
        }
        if (hMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(hSize + dpToPx(getContext(), DEFAULT_MARGIN_DP), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Replaces the list and builds a new adapter over the same list object; the items must be
     * BannerBean objects because BannerAdapter casts each one.
     */
    public void setData(List datas) {
        if (viewPager == null) return;
        items = datas;
        adapter = new BannerAdapter(datas, context, this);
        viewPager.setAdapter(adapter);
        currentPosition = 0;
        if (items.size() > 1) {
            // Starting deep in the range lets the user swipe back as well as forward; with 4 items
            // the position is 400, which is 0 modulo 4, so the first item shows.
            currentPosition += items.size() * 100;
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Rebuilds the dots from the current items, so it must follow setData; with one item or none
     * the row stays empty. The resource ids are kept for onPageSelected and refresh.
     */
    public void setIndicatorImages(int selectedRes, int unselectedRes) {
        if (indicatorLayout == null) return;
        selectedIndicatorRes = selectedRes;
        unselectedIndicatorRes = unselectedRes;

        indicatorLayout.removeAllViews();
        if (items.size() <= 1) return;

        for (int i = 0; i < items.size(); i++) {
            ImageView view = new ImageView(context);
            if (i == (currentPosition % items.size())) {
                view.setImageResource(selectedRes);
            } else {
                view.setImageResource(unselectedRes);
            }
            view.setPadding(dpToPx(getContext(), 2), 0, dpToPx(getContext(), 2), 0);
            indicatorLayout.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (indicatorLayout == null) return;
        // Highlights the dot for the wrapped index, gives the new page a full interval, and
        // records the raw position that the ticker and tap handling work from.
        int index = i % items.size();
        for (int j = 0; j < indicatorLayout.getChildCount(); j++) {
            ImageView child = (ImageView) indicatorLayout.getChildAt(j);
            if (j == index) {
                child.setImageResource(selectedIndicatorRes);
            } else {
                child.setImageResource(unselectedIndicatorRes);
            }
        }
        remainingTime = interval;

        currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null) return;
        // Lowers ViewPager's private fling distance and minimum velocity through reflection so
        // shorter, slower swipes still count as a page-turning fling; if the fields cannot be
        // reached the stack trace is printed and the defaults stay.
        try {
            Field mFlingDistance = ViewPager.class.getDeclaredField("mFlingDistance");
            mFlingDistance.setAccessible(true);
            mFlingDistance.set(viewPager, 10);
            Field mMinimumVelocity = ViewPager.class.getDeclaredField("mMinimumVelocity");
            mMinimumVelocity.setAccessible(true);
            mMinimumVelocity.set(viewPager, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event before children do, and any touch restarts the
        // countdown. Pressing removes pending ticks, while lifting or cancelling posts one at
        // once, which takes the first 1000 off right away; if auto-scroll is stopped, that single
        // run does not reschedule.
        gestureDetector.onTouchEvent(ev);
        remainingTime = interval;
        if (handler == null || autoScrollRunnable == null) return super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(autoScrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.postDelayed(autoScrollRunnable, 0);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the interval in milliseconds and queues the first tick one second out; with one item
     * or none the flag is set but no tick is posted.
     */
    public void startAutoScroll(long ms) {
        interval = ms;
        remainingTime = ms;
        paused = false;
        if (handler == null || autoScrollRunnable == null) return;
        if (items.size() > 1) {
            handler.postDelayed(autoScrollRunnable, 1000);
        }
    }

    public void stopAutoScroll() {
        paused = true;
        if (handler != null && autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * Rebuilds from the same list, which also jumps back to the starting position, then redraws
     * the dots with the stored resources.
     */
    public void refresh() {
        setData(items);
        setIndicatorImages(selectedIndicatorRes, unselectedIndicatorRes);
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up: 2 dp at density 2.75 is 5.5 + 0.5, giving 6 px.
        return (int) (dp * scale + 0.5f);
    }

    public void release() {
        // Clearing the handler and runnable makes the later start, stop and touch paths skip
        // scheduling, so auto-scroll cannot restart on this view.
        if (handler != null && autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
            handler = null;
            autoScrollRunnable = null;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int postion, View view);
    }

    public interface OnItemLongClickListener {
        /**
         * Declared to return Void, so implementations must return null; onLongPress ignores the
         * value.
         */
        Void onItemLongClick(int postion, View view);
    }
}
