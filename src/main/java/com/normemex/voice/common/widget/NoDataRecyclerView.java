/*
 * A RecyclerView that reports itself empty to NODataFragmeLayout when it has no adapter or the
 * adapter has zero items.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NoDataRecyclerView extends RecyclerView implements NODataFragmeLayout.EmptyChecker {
    public NoDataRecyclerView(Context context) {
        super(context);
    }

    public NoDataRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checked on every layout pass of the enclosing NODataFragmeLayout.
     */
    @Override
    public boolean isEmpty() {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return true;
        }
        return false;
    }
}
