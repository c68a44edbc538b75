package com.normemex.voice.user.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.utils.DensityUtils;

/**
 * <p>
 * A RecyclerView which shows the center of the adapter at the center location
 * of the layout and select the center item. User can obtain the selected item
 * position by using an OnSelectedPositionChangedListener.The default positon is
 * 0 and is used for inital scrolling.
 *
 * <p>
 * In this view, we call the real adapter as an inner adapter, in short. The
 * type of it is AutoLocateAdapter or its subclass. This class
 * is actually a RecyclerViewAdapter wrapper and the instance in RecyclerView is
 * a {@link EdgePaddingAdapter}.
 *
 *
 */
public class LocateCenterHorizontalView extends RecyclerView {

    /**
     * Must be called before setAdapter(); it sets the initial, selected and previous positions
     * together so the first idle settle does not report a false change.
     */
    public void setInitPos(int initPos) {
        if (this.adapter != null)
            throw new RuntimeException("This method should be called before setAdapter()!");
        this.initPosition = initPos;
        selectedPosition = initPosition;
        previousPosition = initPosition;
    }

    /**
     * the inner adapter, the instance of it can only be
     * AutoLocateAdapter or its subclass
     */
    private Adapter adapter;

    /**
     * the item count of the recyclerview which shows on the same time
     */
    private int visibleCount = 5;

    /**
     * the wrapper adapter used in recyclerview, here we use EdgePaddingAdapter
     */
    private EdgePaddingAdapter wrapperAdapter;

    /**
     * the layout manager of the recyclerview
     */
    private LinearLayoutManager layoutManager;

    /**
     * the scroll offset of the recyclerview
     */
    private int scrollOffset;

    /**
     * the initialize position
     */
    private int initPosition = 0;

    /**
     * Set after setAdapter() when the initial scroll is pending. The global
     * layout listener performs the initial scroll once and then clears the
     * flag to avoid scrolling repeated.
     */
    private boolean pendingInitScroll;

    /**
     * the footprints of last selected postion.
     */
    private int previousPosition = 0;

    /**
     * current selected position
     */
    private int selectedPosition = 0;

    /**
     * False while a scrollToItem() animation is running; computeScroll() uses it to report the
     * selection only once after the animation ends.
     */
    private boolean settled = true;
    private final boolean enabled = true;

    public LocateCenterHorizontalView(Context context) {
        super(context);
        setupScrollListener();
    }

    public LocateCenterHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Creates the Scroller and the layout listener used by scrollToItem() and the initial
        // scroll.
        setupScrollListener();
    }

    public LocateCenterHorizontalView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        setupScrollListener();
    }

    private void setupScrollListener() {
        // We prepare a Scroller used for smooth scroll
        scroller = new Scroller(getContext());

        // Performs the pending initial scroll once the layout is ready.
        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When it's needed to do initial scrolling, we scroll to the
                // initial position here
                if (pendingInitScroll) {
                    // Clamps the initial position to the last item; an empty adapter gives -1.
                    if (initPosition >= adapter.getItemCount())
                        initPosition = adapter.getItemCount() - 1;
                    if (selectionListener != null)
                        selectionListener.onPositionSelected(initPosition);
                    // Scrolls the wrapper's first row left by initPosition item widths; for
                    // example, position 3 with 100px items gives an offset of -300.
                    layoutManager.scrollToPositionWithOffset(0,
                            -initPosition * wrapperAdapter.getItemWidth());
                    pendingInitScroll = false;
                }
            }
        });
    }

    /**
     * here we set a item count for the recyclerview which shows on the same
     * time
     */
    public void setItemCount(int itemCount) {
        if (adapter != null)
            throw new RuntimeException("This method should be called before setAdapter()!");
        // An even count is reduced by one so one item can sit exactly in the centre; 4 becomes 3.
        if (itemCount % 2 == 0) {
            visibleCount = itemCount - 1;
        } else {
            visibleCount = itemCount;
        }
    }

    /**
     * this method is used to let the selected position and scroll position
     * right
     */
    private void adjustScrollOffset(Adapter adapter) {
        // When items are removed past the selection, scrollOffset moves back so the selection
        // falls on the last item; for example, selection 5 with 4 items moves back by 2 widths.
        if (adapter.getItemCount() <= selectedPosition) {
            scrollOffset -= wrapperAdapter.getItemWidth()
                    * (selectedPosition - adapter.getItemCount() + 1);
        }
        updateSelectedPosition();
    }

    private void onItemRemoved(int positionStart) {
        if (positionStart <= selectedPosition && selectionListener != null) {
            adjustScrollOffset(adapter);
            selectionListener.onPositionSelected(selectedPosition);
        } else {
            adjustScrollOffset(adapter);
        }
    }

    private void onItemInserted(int positionStart) {
        if (positionStart <= selectedPosition && selectionListener != null) {
            selectionListener.onPositionSelected(selectedPosition);
        }
    }

    private void notifySelected() {
        if (selectionListener != null) {
            selectionListener.onPositionSelected(selectedPosition);
        }
    }

    /**
     * Wraps the given adapter in an EdgePaddingAdapter, which adds one padding row at each end,
     * and forwards changes from the inner adapter to the wrapper.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.wrapperAdapter = new EdgePaddingAdapter(adapter, getContext(),
                visibleCount);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                wrapperAdapter.notifyDataSetChanged();
                notifySelected();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapperAdapter.notifyDataSetChanged();
                onItemInserted(positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapperAdapter.notifyDataSetChanged();
                onItemRemoved(positionStart);
            }
        });
        scrollOffset = 0;

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Calls super directly because the override below only stores the manager.
        super.setLayoutManager(layoutManager);
        super.setAdapter(wrapperAdapter);

        // After setting the adapter, we need to do initial scrolling.
        pendingInitScroll = true;
    }

    /**
     * Stores the manager without attaching it; setAdapter() attaches it later, so this must come
     * before setAdapter() to take effect.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (!(layout instanceof LinearLayoutManager))
            throw new IllegalStateException("The LayoutManager here must be LinearLayoutManager!");
        layoutManager = (LinearLayoutManager) layout;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (wrapperAdapter == null) {
                    return;
                }
                final int itemWidth = wrapperAdapter.getItemWidth();
                final int leadingPadding = wrapperAdapter.getLeadingPadding();
                if (itemWidth == 0 || leadingPadding == 0) {
                    break;
                }
                // When scrolling stops, the view snaps to the nearest item: a remainder within
                // half an item is scrolled back, otherwise it finishes the partial item. For
                // example, with a width of 100, 30 goes back by 30 and 70 goes forward by 30.
                int flag = scrollOffset % itemWidth;
                if (flag != 0) {
                    if (Math.abs(flag) <= itemWidth / 2) {
                        scrollBy(-flag, 0);
                    } else {
                        if (flag > 0) {
                            scrollBy(itemWidth - flag, 0);
                        } else {
                            scrollBy(-(itemWidth + flag), 0);
                        }
                    }
                }
                updateSelectedPosition();
                // Adapter positions are one higher than inner positions because of the leading
                // padding row.
                wrapperAdapter.notifyItemChanged(previousPosition + 1);
                wrapperAdapter.notifyItemChanged(selectedPosition + 1);
                previousPosition = selectedPosition;
                if (selectionListener != null) {
                    selectionListener.onPositionSelected(previousPosition);
                }
                break;
        }
    }

    // Used to implement Smooth-Scroll, assisted by computeScroll
    private Scroller scroller;
    private int lastScrollX;

    /**
     * the parameter here means the scroll position you want to
     */
    public void scrollToItem(int position) {
        // Throws for positions outside the inner adapter; the distance scrolled is the item
        // difference times itemWidth.
        if (position < 0 || position > adapter.getItemCount() - 1)
            throw new IllegalArgumentException("Your position should be from 0 to "
                    + (adapter.getItemCount() - 1));
        lastScrollX = 0;
        settled = false;
        int itemWidth = wrapperAdapter.getItemWidth();
        if (position != selectedPosition) {
            scroller.startScroll(getScrollX(), getScrollY(), (position - selectedPosition)
                    * itemWidth, 0);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int scrollX = scroller.getCurrX();
            // Scrolls by the change since the last frame, since the Scroller gives absolute
            // positions.
            int diff = scrollX - lastScrollX;
            lastScrollX += diff;
            scrollBy(diff, 0);
        } else {
            if (scroller.isFinished()) {
                if (settled)
                    return;
                wrapperAdapter.notifyItemChanged(previousPosition + 1);
                wrapperAdapter.notifyItemChanged(selectedPosition + 1);
                previousPosition = selectedPosition;
                if (selectionListener != null) {
                    selectionListener.onPositionSelected(previousPosition);
                }
                settled = true;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Sums every horizontal scroll, so scrollOffset is the total offset from the initial
        // position.
        scrollOffset += dx;


        updateSelectedPosition();
    }

    private void updateSelectedPosition() {
        final int itemWidth = wrapperAdapter.getItemWidth();
        if (scrollOffset > 0 && itemWidth > 0) {
            // Both branches compute the same value; integer division truncates toward zero, so
            // -150 with a width of 100 gives initPosition - 1.
            selectedPosition = scrollOffset / itemWidth + initPosition;
        } else if (itemWidth > 0) {
            selectedPosition = scrollOffset / itemWidth + initPosition;
        }
    }

    private OnSelectedPositionChangedListener selectionListener;

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        selectionListener = listener;
    }

    public interface OnSelectedPositionChangedListener {
        /**
         * the method called when selected position is changed
         */
        void onPositionSelected(int selectedPosition);
    }

    /**
     * Adds a blank padding view at each end so the first and last items can reach the centre;
     * inner position p is adapter position p + 1.
     */
    class EdgePaddingAdapter extends Adapter {

        class PaddingViewHolder extends ViewHolder {
            PaddingViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * inner adapter
         */
        private final Adapter innerAdapter;
        private final Context context;
        private final int spanCount;
        private int leadingPadding;
        private int itemWidth;

        public View getCenterView() {
            return centerView;
        }

        private View centerView;

        // marks a padding view
        private static final int PADDING_VIEW_TYPE = -1;

        public EdgePaddingAdapter(final Adapter adapter, Context context, int spanCount) {
            innerAdapter = adapter;
            this.context = context;
            this.spanCount = spanCount;
            if (!(innerAdapter instanceof AutoLocateAdapter))
                throw new RuntimeException(innerAdapter.getClass().getSimpleName()
                        + " should implements com.jianglei.view.AutoLocateHorizontalView.IAutoLocateHorizontalView !");
            centerView = ((AutoLocateAdapter) innerAdapter).getCenterView();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == PADDING_VIEW_TYPE) {
                View paddingView = new View(context);
                // Half the width minus half an item: with 500px and a span of 5 this gives 250 -
                // 50 = 200.
                leadingPadding = parent.getMeasuredWidth() / 2 - parent.getMeasuredWidth()
                        / spanCount / 2;
                paddingView.setLayoutParams(new LayoutParams(leadingPadding,
                        LayoutParams.MATCH_PARENT));
                return new PaddingViewHolder(paddingView);
            }
            ViewHolder viewHolder = innerAdapter.onCreateViewHolder(parent, viewType);
            // itemWidth is known only after an inner view has been created; until then it is 0 and
            // snapping and selection are skipped.
            centerView = ((AutoLocateAdapter) innerAdapter).getCenterView();
            final int size = parent.getMeasuredWidth() / spanCount;
            ViewGroup.LayoutParams lp = centerView.getLayoutParams();
            if (lp != null) {
                lp.width = size;
                itemWidth = size;
                // Every item is forced to 40dp high.
                lp.height = DensityUtils.Converter2.dp2px(getContext(), 40.0F);
                centerView.setLayoutParams(lp);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isPaddingPosition(position)) {
                return;
            }
            innerAdapter.onBindViewHolder(holder, position - 1);

            boolean isSelected = selectedPosition == position - 1;
            ((AutoLocateAdapter) innerAdapter).onBindItem(isSelected, position - 1, holder,
                    itemWidth);
        }

        @Override
        public int getItemCount() {
            return innerAdapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isPaddingPosition(position) ? PADDING_VIEW_TYPE : innerAdapter
                    .getItemViewType(position - 1);
        }

        private boolean isPaddingPosition(int position) {
            return position == 0 || position == getItemCount() - 1;
        }

        public int getLeadingPadding() {
            return leadingPadding;
        }

        public int getItemWidth() {
            return itemWidth;
        }
    }

    /**
     * the adapter used by inner adapter
     */
    public interface AutoLocateAdapter {
        /**
         * when the view is center or scrolled, here is a method used for
         * operate the center view, adapter.onBindViewholder will be called you
         * can't operate the change for this view!
         *
         * @param isCenter whether the item is the selected center item
         */
        void onBindItem(boolean isCenter, int position, RecyclerView.ViewHolder viewHolder,
                        int itemWidth);

        /**
         * if you want to operate the center view ,you can return the view here
         */
        View getCenterView();
    }
}
