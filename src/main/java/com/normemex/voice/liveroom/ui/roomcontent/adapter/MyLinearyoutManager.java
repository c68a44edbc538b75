/*
 * A vertical LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and logs its
 * message, so the page does not crash.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.utils.LogUtil;

/**
 * 竖向列表；数据在布局途中被换掉时RecyclerView抛的下标越界只记日志，不让页面崩溃
 */
public class MyLinearyoutManager extends LinearLayoutManager {

    public MyLinearyoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.errorWithTag("MyLinearyoutManager", e.getMessage());
        }
    }
}
