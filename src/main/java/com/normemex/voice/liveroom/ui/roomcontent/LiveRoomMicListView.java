/*
 * Hosts the ordinary mic seats in a four-column RecyclerView. Whenever the list lays out again, it
 * writes each seat's center, in window coordinates, into the shared static micPositions table. The
 * host slot is filled separately by recordHostPosition from whatever host view the caller passes.
 * Clicks are forwarded with the list position and item. The caller owns the list given to
 * setMicList and refreshes the grid through notifyMicChanged.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.LiveRoomMicAdapter;
import com.normemex.voice.liveroom.widget.RoomMicRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间的八个普通麦位（两行四列）。micPositions记下各麦位中心在窗口里的坐标，礼物动画按它飞向麦位：
 * 下标0是主持麦位，下标i+1是麦列表的第i个麦位。
 */
public class LiveRoomMicListView extends FrameLayout {

    /**
     * Static and shared by every instance, so the last view to lay out wins. There are nine rows,
     * one for the host plus eight seats, and each row holds x and y.
     */
    public static final int[][] micPositions = new int[9][2];

    public interface OnMicClickListener {
        /**
         * @param index 麦列表下标（0..7）
         */
        void onMicClick(int index, OnlineMicEntity mic);
    }

    private final RoomMicRecycleView recyclerView;
    private final LiveRoomMicAdapter adapter;
    private OnMicClickListener micClickListener;

    public LiveRoomMicListView(Context context) {
        this(context, null);
    }

    public LiveRoomMicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RoomMicRecycleView(context);
        // Four columns, so eight seats fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new LiveRoomMicAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((a, view, position) -> {
            // The bounds check drops clicks on positions beyond the data.
            if (micClickListener != null && position < adapter.getData().size()) {
                micClickListener.onMicClick(position, adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Centers are read again after each layout change of the grid, since seat positions move
        // when its bounds change.
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> recordMicPositions());
    }

    public void setOnMicClickListener(OnMicClickListener listener) {
        this.micClickListener = listener;
    }

    /**
     * 显示这份麦位数据（与房间状态里的麦列表是同一个list，之后改动它再notify即可）
     */
    public void setMicList(List<OnlineMicEntity> list) {
        adapter.setNewData(list);
    }

    public List<OnlineMicEntity> getMicList() {
        return adapter.getData();
    }

    public LiveRoomMicAdapter getAdapter() {
        return adapter;
    }

    public void notifyMicChanged() {
        adapter.notifyDataSetChanged();
    }

    private void recordMicPositions() {
        int[] location = new int[2];
        // Looks at no more than eight attached children. The adapter position, not the child
        // index, picks the slot.
        for (int i = 0; i < recyclerView.getChildCount() && i < micPositions.length - 1; i++) {
            View child = recyclerView.getChildAt(i);
            int index = recyclerView.getChildAdapterPosition(child);
            // Children not bound to an adapter position report a negative index and are skipped,
            // and indexes 8 and above have no slot.
            if (index < 0 || index >= micPositions.length - 1) {
                continue;
            }
            child.getLocationInWindow(location);
            // For example, a child at window x 100 with width 80 stores a center x of 140.
            micPositions[index + 1][0] = location[0] + child.getWidth() / 2;
            micPositions[index + 1][1] = location[1] + child.getHeight() / 2;
        }
    }

    /**
     * 记下主持麦位的中心
     */
    public static void recordHostPosition(View hostView) {
        int[] location = new int[2];
        hostView.getLocationInWindow(location);
        micPositions[0][0] = location[0] + hostView.getWidth() / 2;
        micPositions[0][1] = location[1] + hostView.getHeight() / 2;
    }
}
