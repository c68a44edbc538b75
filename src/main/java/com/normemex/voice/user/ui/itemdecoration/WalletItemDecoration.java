package com.normemex.voice.user.ui.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the tiles of a grid (the recharge amounts, the noble price options): space
 * between columns and between rows, none on the outer edges.
 */
public class WalletItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public WalletItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A layout manager other than a grid is treated as one column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Assumes every item takes one span; otherwise the columns shift.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        // Each column gives away the same total, so gaps between columns equal space. For example,
        // with space 30 and 3 columns the (left, right) pairs are (0, 20), (10, 10) and (20, 0).
        outRect.right = space - (column + 1) * space / spanCount;
        // The first row gets no top gap.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
