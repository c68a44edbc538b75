/*
 * Gives every item the same pixel margin on all four sides.
 */
package com.normemex.voice.livehall.ui.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing (pixels) around the search history words.
 */
public class SearchItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SearchItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Neighbouring margins add up, so with space 10 items are 20px apart but only 10px from
        // the list's edge.
        outRect.set(space, space, space, space);
    }
}
