/*
 * Item decoration for a settings-style RecyclerView; getItemOffsets looks up the child's adapter
 * position but leaves outRect as passed, so it adds no spacing.
 */
package com.normemex.voice.user.ui.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SettingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        parent.getChildAdapterPosition(view);

    }
}
