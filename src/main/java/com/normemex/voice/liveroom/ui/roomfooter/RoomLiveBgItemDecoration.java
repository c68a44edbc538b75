/*
 * Pads the items of a three-column background grid by column: the first column gets 16dp on the
 * left, the last gets 16dp on the right, inner sides get 8dp, and every item gets 16dp on top with
 * none at the bottom.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 房间背景itemDeconration
 */
public class RoomLiveBgItemDecoration extends RecyclerView.ItemDecoration {

    private final RoomLiveBackgroundAdapter adapter;

    public RoomLiveBgItemDecoration(RoomLiveBackgroundAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position modulo 3 gives the column; for example, position 4 gives 1, the middle
        // column. The padding is set on the item view itself, and outRect stays as the superclass
        // left it.
        int position = parent.getChildLayoutPosition(view) % 3;
        if (position == 0) {
            view.setPadding(ConvertUtils.dp2px(16), ConvertUtils.dp2px(16), ConvertUtils.dp2px(8), ConvertUtils.dp2px(0));
        } else if (position == 1) {
            view.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(16), ConvertUtils.dp2px(8), ConvertUtils.dp2px(0));
        } else {
            view.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(16), ConvertUtils.dp2px(16), ConvertUtils.dp2px(0));
        }
    }
}
