/*
 * Creates three hidden circular avatars once, anchored to the right edge and shifted left by a
 * fixed step so they overlap. setData later shows or hides them by index and loads their images;
 * heads[0] is the rightmost and topmost slot.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.normemex.voice.common.data.model.GiftRankEntity;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 房间头部的贡献榜：最多三个头像从右往左叠放，第一名在最上面
 */
public class ThreeHeadOverlapLayout extends FrameLayout {

    private static final int MAX_COUNT = 3;
    private final CircleImageView[] heads = new CircleImageView[MAX_COUNT];

    public ThreeHeadOverlapLayout(Context context) {
        this(context, null);
    }

    public ThreeHeadOverlapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (26 * density);
        int step = (int) (18 * density);
        // The heads are built from index 2 down to 0 because FrameLayout draws children in the
        // order they were added, so heads[0], added last, is drawn over the others.
        for (int i = MAX_COUNT - 1; i >= 0; i--) {
            CircleImageView head = new CircleImageView(context);
            head.setBorderColor(Color.WHITE);
            head.setBorderWidth((int) density);
            LayoutParams params = new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
            // At 26dp per head and an 18dp step, neighbors overlap by 8dp. The margins are 0, 18dp
            // and 36dp for indexes 0, 1 and 2.
            params.rightMargin = i * step;
            head.setVisibility(GONE);
            addView(head, params);
            heads[i] = head;
        }
    }

    /** 按榜单顺序显示前三名的头像，不足三个时多出的位置隐藏 */
    public void setData(List<GiftRankEntity> list) {
        for (int i = 0; i < MAX_COUNT; i++) {
            CircleImageView head = heads[i];
            // A null list or a null entry hides that slot instead of failing.
            if (list != null && i < list.size() && list.get(i) != null) {
                head.setVisibility(VISIBLE);
                Glide.with(head).load(list.get(i).getHeadimage()).into(head);
            } else {
                head.setVisibility(GONE);
            }
        }
    }
}
