/*
 * setAdapter turns every adapter item into a child whose position is fixed in its click handler,
 * then appends the optional "+" control and the toggle. Children 0 to itemCount - 1 are therefore
 * items, and any controls follow them. onMeasure finds the longest item prefix that fits in
 * maxLines, adds the controls, and drops items until everything fits; flow records each chosen
 * child's slot in placed and positions. onLayout places only those children and collapses the rest
 * to zero size. maxLines limits both the folded and the unfolded mode.
 */
package com.normemex.voice.user.widget.autoflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag rows of a profile header: the items of an AutoFlowAdapter laid out in rows, at most
 * maxLines of them. Folded (setAdapter(.., true, ..)) it ends with a "展开" control when items did
 * not fit; unfolded it ends with "收起". With showAdd it also ends with a "+" control.
 * Item taps go to OnItemClickListener.onItemClick and OnAddDownClickListener.onAddClick(position,
 * view); "展开" to onExpand / onAddClick(); "收起" to onCollapse / onUpClick; "+" to onAddLabel /
 * onDownClick. Listeners implement the calls they use.
 */
public class OneAutoFlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        default void onItemClick(int position, View view) {
        }
    }

    public interface OnAddDownClickListener {
        default void onAddClick(int position, View view) {
        }

        default void onAddClick() {
        }

        default void onExpand() {
        }

        default void onUpClick() {
        }

        default void onCollapse() {
        }

        default void onDownClick() {
        }

        default void onAddLabel() {
        }
    }

    /**
     * Unlimited until setMaxLines is called, and values below 1 are raised to 1.
     */
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Read when measuring, to decide whether the toggle is needed, and when the toggle is tapped,
     * to choose the callbacks.
     */
    private boolean folded;
    /**
     * The number of leading children that are items; items() relies on them coming before the
     * controls.
     */
    private int itemCount;
    private TextView addView;
    private TextView toggleView;
    private OnItemClickListener itemClickListener;
    private OnAddDownClickListener addDownClickListener;
    /** Children placed by the last measure, with their left/top. */
    private final List<View> placed = new ArrayList<>();
    /**
     * Parallel to placed: the x and y of each slot inside the padding, before the child's margins
     * are added.
     */
    private final List<int[]> positions = new ArrayList<>();

    public OneAutoFlowLayout(Context context) {
        super(context);
    }

    public OneAutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneAutoFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines < 1 ? 1 : maxLines;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setmOnAddDownClickListener(OnAddDownClickListener listener) {
        this.addDownClickListener = listener;
    }

    /**
     * @param folded  true: the folded rows with "展开" on overflow; false: all rows with "收起"
     * @param showAdd whether to end with the "+" control
     */
    public void setAdapter(AutoFlowAdapter<?> adapter, boolean folded, boolean showAdd) {
        this.folded = folded;
        removeAllViews();
        itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // The position is copied per item, so a tap reports the adapter index given here.
            final int position = i;
            View item = adapter.getView(i);
            item.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
                if (addDownClickListener != null) {
                    addDownClickListener.onAddClick(position, v);
                }
            });
            addView(item);
        }
        // Cleared first, so a later call without showAdd leaves no stale control for onMeasure.
        addView = null;
        if (showAdd) {
            addView = control("+");
            addView.setOnClickListener(v -> {
                if (addDownClickListener != null) {
                    addDownClickListener.onAddLabel();
                    addDownClickListener.onDownClick();
                }
            });
            addView(addView);
        }
        // The toggle is always added as a child; onMeasure decides whether it gets a slot.
        toggleView = control(folded ? "展开" : "收起");
        toggleView.setOnClickListener(v -> {
            if (addDownClickListener == null) {
                return;
            }
            // The folded field, not the label text, chooses the callbacks; setAdapter sets both
            // together.
            if (this.folded) {
                addDownClickListener.onExpand();
                addDownClickListener.onAddClick();
            } else {
                addDownClickListener.onCollapse();
                addDownClickListener.onUpClick();
            }
        });
        addView(toggleView);
    }

    private TextView control(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 4, 16, 4);
        return view;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // All children, controls included, are measured before any flow, because flow reads their
        // measured sizes.
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // As many items as fit, then the controls; drop items from the end until the controls fit.
        int shown = 0;
        // Grows the prefix one item at a time: with 6 items of which 5 fit in the allowed lines,
        // shown ends at 5.
        while (shown < itemCount && flow(items(shown + 1), maxWidth) >= 0) {
            shown++;
        }
        List<View> views;
        int height;
        // If the controls push the rows past maxLines, one item is dropped and the flow is
        // retried, so shown goes 5, 4 and lower until items plus controls fit. Once items are
        // dropped in folded mode, the toggle becomes needed.
        do {
            views = items(shown);
            if (addView != null) {
                views.add(addView);
            }
            // When folded, the toggle appears only if some items were cut; when unfolded, it
            // always appears.
            if (toggleView != null && (!folded || shown < itemCount)) { // none before setAdapter
                views.add(toggleView);
            }
            height = flow(views, maxWidth);
        } while (height < 0 && shown-- > 0);
        // When even the controls alone exceed maxLines, the loop ends with a negative height, and
        // nothing is placed, so the content height is 0.
        if (height < 0) {
            height = 0;
            views.clear();
            placed.clear();
            positions.clear();
        }
        int width = 0;
        // The content width is the furthest right edge among the placed children, margins
        // included.
        for (int i = 0; i < placed.size(); i++) {
            View child = placed.get(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, positions.get(i)[0] + child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Relies on the items being the first children, in the order setAdapter adds them.
     */
    private List<View> items(int count) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    /** Places views in rows into placed/positions; the height used, or -1 past maxLines. */
    private int flow(List<View> views, int maxWidth) {
        placed.clear();
        positions.clear();
        // An empty list counts as zero lines and gives height 0.
        int x = 0, y = 0, lineHeight = 0, lines = views.isEmpty() ? 0 : 1;
        for (View child : views) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it holds something, so an over-wide child sits alone on its
            // row, and any wrap past maxLines aborts with -1. Worked example: with maxWidth 300
            // and three 120-wide children, the third wraps because 240 + 120 > 300, which fails
            // when maxLines is 1.
            if (x > 0 && x + cw > maxWidth) {
                if (++lines > maxLines) {
                    return -1;
                }
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            placed.add(child);
            positions.add(new int[]{x, y});
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The height is the sum of the line heights, each being the tallest child in its row,
        // margins included.
        return y + lineHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that flow did not place, such as cut items or an unneeded toggle, get an
            // empty rectangle and take no space on screen.
            int index = placed.indexOf(child);
            if (index < 0) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + positions.get(index)[0] + lp.leftMargin;
            int top = getPaddingTop() + positions.get(index)[1] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
