package com.normemex.voice.user.widget.autoflow;

import android.view.View;

import java.util.List;

/**
 * Items of an AutoFlowLayout: the data list and the view of each position.
 */
public abstract class AutoFlowAdapter<T> {

    private final List<T> items;

    public AutoFlowAdapter(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        // A null list counts as empty, so no views are built from it.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View getView(int position);
}
