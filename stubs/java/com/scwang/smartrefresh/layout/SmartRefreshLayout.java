// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// a FrameLayout that holds its content view, shows the header while refreshing and the footer while
// loading more, starts a refresh on a pull down at the top / a load-more on a pull up (or a scroll)
// at the bottom, and calls the listeners. The flags f/g/k/q/r(boolean) keep their obfuscated names:
// which setters they stand for is not known.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private View content;
    private RefreshInternal header;
    private RefreshInternal footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByApp;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    /** Flags set through the obfuscated f/g/k/q/r(boolean); kept only. */
    private boolean flagF, flagG, flagK, flagQ, flagR;
    private float downY;
    private boolean dragging;
    private boolean placing;
    private final int touchSlop;
    private final int triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger is a fixed 60 dp, whereas the library measures the pull against the header's
        // or footer's height.
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
                child.setVisibility(GONE);
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                child.setVisibility(GONE);
                if (!loadMoreSetByApp) enableLoadMore = true;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !placing && !(child instanceof RefreshInternal)) content = child;
    }

    // A scroll that reaches the bottom asks for the next page, as the library's auto load-more does.
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        // Content that cannot scroll up, such as a list too short to fill the layout, never
        // triggers this, unlike the library's default, which also loads more when the content does
        // not fill the view.
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private static View viewOf(RefreshInternal internal) {
        return internal == null ? null : internal.getView();
    }

    private void placeView(RefreshInternal internal, RefreshInternal old, int gravity) {
        View oldView = viewOf(old);
        if (oldView != null && oldView.getParent() == this) removeView(oldView);
        View view = internal.getView();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The header or footer is laid over the content at the top or bottom edge and is only
        // shown or hidden; unlike the library, the content is never pushed aside and nothing
        // follows the finger during a pull.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : LayoutParams.WRAP_CONTENT, gravity);
        view.setVisibility(GONE);
        placing = true;
        addView(view, params);
        placing = false;
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) dragging = canPull(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float dy = ev.getY() - downY;
                    if (dy >= triggerDistance && canPull(dy)) startRefresh();
                    else if (dy <= -triggerDistance && canPull(dy)) startLoadMore();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPull(float dy) {
        if (refreshing || loading) return false;
        if (dy > 0) return enableRefresh && (content == null || !content.canScrollVertically(-1));
        return enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1));
    }

    private boolean startRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        show(header);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    private void startLoadMore() {
        if (refreshing || loading || !enableLoadMore || noMoreData) return;
        loading = true;
        show(footer);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void show(RefreshInternal internal) {
        if (internal == null) return;
        internal.getView().setVisibility(VISIBLE);
        internal.onStartAnimator(this, internal.getView().getHeight(), triggerDistance);
    }

    private void hide(RefreshInternal internal, boolean success) {
        if (internal == null) return;
        int stay = internal.onFinish(this, success);
        View view = internal.getView();
        if (stay > 0) postDelayed(() -> view.setVisibility(GONE), stay);
        else view.setVisibility(GONE);
    }

    private void later(int delayed, Runnable r) {
        if (delayed > 0) postDelayed(r, delayed);
        else r.run();
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        later(delayed, () -> {
            if (refreshing) {
                refreshing = false;
                hide(header, success);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMore) {
        later(delayed, () -> {
            if (loading) {
                loading = false;
                hide(footer, success);
            }
            if (noMore) noMoreData = true;
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetByApp = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMore) {
        // Only the flag changes; the library's setNoMoreData also tells the footer so it can show
        // its no-more-data state, and RefreshFooter here has no such member.
        noMoreData = noMore;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        show(header);
        // The library calls the listener once its pull-down animation has run.
        post(() -> {
            if (refreshing && refreshListener != null) refreshListener.onRefresh(this);
        });
        return true;
    }

    @Override
    public RefreshLayout f(boolean enabled) {
        flagF = enabled;
        return this;
    }

    @Override
    public RefreshLayout g(boolean enabled) {
        flagG = enabled;
        return this;
    }

    @Override
    public RefreshLayout k(boolean enabled) {
        flagK = enabled;
        return this;
    }

    @Override
    public RefreshLayout q(boolean enabled) {
        flagQ = enabled;
        return this;
    }

    @Override
    public RefreshLayout r(boolean enabled) {
        flagR = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        placeView(newHeader, header, Gravity.TOP);
        header = newHeader;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        placeView(newFooter, footer, Gravity.BOTTOM);
        footer = newFooter;
        if (!loadMoreSetByApp) enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByApp) enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
