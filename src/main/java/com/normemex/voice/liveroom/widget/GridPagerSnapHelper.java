/*
 * Snaps a RecyclerView grid to whole pages of spanRows × spanColumns items. On a fling,
 * findTargetSnapPosition takes the child whose decorated start is smallest, maps its adapter
 * position to a page, and returns the first position of the next, previous or same page, based on
 * the fling's sign and on whether the layout runs in reverse. The scroller from createSnapScroller
 * then scrolls there and, once the target view is laid out, uses calculateDistanceToFinalSnap to
 * put its decorated start flush with the container start. When scrolling stops, findSnapView
 * supplies the child nearest the start for the same alignment. The orientation helpers are cached
 * per layout manager, and recyclerView is only set by attachToRecyclerView, which must run before
 * the scroller is created.
 */
package com.normemex.voice.liveroom.widget;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 网格布局分页滚动
 */
public class GridPagerSnapHelper extends SnapHelper {

    /**
     * The maximum amount of time (in milliseconds) to spend scrolling between pages.
     */
    private static final int SCROLL_TIME_LIMIT = 100;

    // Orientation helpers are lazily created per LayoutManager.
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Null until attachToRecyclerView runs; the snap scroller takes its context and layout manager
     * from here.
     */
    private RecyclerView recyclerView;
    /**
     * 网格的列数
     */
    private int spanColumns = 1;

    /**
     * 网格的行数
     */
    private int spanRows = 1;

    /**
     * Page size is spanRows * spanColumns, and findTargetSnapPosition divides by it, so both
     * arguments must be non-zero.
     */
    public GridPagerSnapHelper(int spanRows, int spanColumns) {
        this.spanRows = spanRows;
        this.spanColumns = spanColumns;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The base call installs this helper's fling and scroll listeners, and it throws if the
        // view already has another fling listener; only after it succeeds is the view kept.
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    /**
     * Returns {dx, dy}. An axis the manager can't scroll stays 0, and a positive value means the
     * child starts after the container start, so scrolling by that amount makes it flush.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager));
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager that scrolls both ways snaps along the vertical
        // axis only.
        if (layoutManager.canScrollVertically()) {
            return findNearestToStart(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findNearestToStart(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = null;
        if (layoutManager.canScrollVertically()) {
            // Takes the child with the smallest start, which may be partly off screen, not the
            // nearest one; a page scrolled halfway therefore still counts as the page of its top
            // item.
            currentView = findFirstChild(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = findFirstChild(layoutManager, getHorizontalHelper(layoutManager));
        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // Example: 2 rows and 4 columns give a page size of 8. Position 13 is on page 1, so a
        // forward fling returns 16 and a backward fling returns 8.
        int currentPage = currentPosition / (spanColumns * spanRows);

        boolean forwardDirection;
        if (layoutManager.canScrollHorizontally()) {
            // Only the sign is used, and a velocity of 0 counts as backward, which keeps the
            // current page.
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }

        boolean reverseLayout = false;
        // If the scroll vector toward the last item is negative on either axis, items run toward
        // the start, so a forward fling moves to the page before instead.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                    (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
            PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }

        return reverseLayout
                ? (forwardDirection ? currentPage - 1 : currentPage) * (spanColumns * spanRows)
                : (forwardDirection ? currentPage + 1 : currentPage) * (spanColumns * spanRows);
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Without ScrollVectorProvider the scroller can't locate an off-screen target, and a null
        // scroller makes the base class skip snapping on the fling.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // Once the target is laid out, this exact snap offset replaces
                // LinearSmoothScroller's default alignment; the offset uses the attached view's
                // current layout manager.
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // The duration comes from the larger of the two axis distances, and a time of 0
                // leaves the action unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            // 100 ms per inch of travel: at 480 dpi this is 100 / 480 ≈ 0.208 ms per pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 每英寸滑动耗时 100ms
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // The library computes this as the ceiling of distance × speed-per-pixel, so at
                // 480 dpi a 1000 px scroll gives 209 ms, which is capped to 100. The deceleration
                // time in onTargetFound is derived from this value, so the cap bounds it too.
                int time = super.calculateTimeForScrolling(dx);
                if (time > SCROLL_TIME_LIMIT) {
                    time = SCROLL_TIME_LIMIT;
                }
                return time;
            }
        };
    }

    /**
     * With clipToPadding the edge is after the start padding; otherwise it is 0, so items snap
     * underneath the padding.
     */
    private int distanceToStart(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        final int childStart = helper.getDecoratedStart(targetView);
        final int containerStart;
        if (layoutManager.getClipToPadding()) {
            containerStart = helper.getStartAfterPadding();
        } else {
            containerStart = 0;
        }
        return childStart - containerStart;
    }

    private View findNearestToStart(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int distance = Integer.MAX_VALUE;

        final int start;
        if (layoutManager.getClipToPadding()) {
            start = helper.getStartAfterPadding();
        } else {
            start = 0;
        }
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            // Uses the absolute distance, so a child just before the start edge can win; on a tie
            // the lower child index is kept.
            final int absDistance = Math.abs(childStart - start);
            if (absDistance < distance) {
                distance = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Picks the smallest decorated start, even a negative one; children in the same grid row share
     * a start, and the one with the lowest child index wins.
     */
    private View findFirstChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int startest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            if (childStart < startest) {
                startest = childStart;
                closestChild = child;
            }
        }
        return closestChild;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // A helper is bound to one layout manager, so it is rebuilt whenever a different manager
        // is passed.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
