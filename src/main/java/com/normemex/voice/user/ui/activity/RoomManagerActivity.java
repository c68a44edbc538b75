/*
 * Lists the managers of the current user's room in a RecyclerView and lets each one be removed.
 * loadManagerList fills the list through LIST_KEY. A child click calls cancelRoomManager, and its
 * reply on CANCEL_KEY triggers another load, so after a removal the list is redrawn from the
 * server's answer.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewActivity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.RoomManagerEntity;
import com.normemex.voice.user.ui.adapter.RoomManagerAdapter;
import com.normemex.voice.user.ui.mine.MineViewModel;

import java.util.List;

/**
 * 房间管理: the managers of the host's room; "解除" takes a manager's rights away and the list is
 * asked again.
 */
public class RoomManagerActivity extends AbstractCommonViewActivity<MineViewModel> {

    /**
     * The observers listen on these literal keys, so they receive data only if the view model
     * posts under exactly the same strings, including the leading slash on the second key.
     */
    private static final String LIST_KEY = "room/roomManage/getManagerList";
    private static final String CANCEL_KEY = "/room/roomManage/cancleRoomManager";

    private RoomManagerAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_room_manager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("房间管理");
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomManagerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            RoomManagerEntity manager = (RoomManagerEntity) adapter.getItem(position);
            // Pairs the tapped manager's uid with the room id of the current user.
            mViewModel.cancelRoomManager(manager.getUid(), AppContext.getCurrentUser().getRid());
        });
        mViewModel.loadManagerList();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData(LIST_KEY, List.class).observe(this, list -> {
            // A null or empty reply clears the adapter and shows the empty hint, so removing the
            // last manager leaves no stale row.
            if (list == null || list.isEmpty()) {
                adapter.setNewData(null);
                setEmptyView(adapter, recyclerView, "还没有房管哦~", 0);
            } else {
                adapter.setNewData(list);
            }
        });
        LiveBus.getInstance().getLiveData(CANCEL_KEY, BaseResponse.class).observe(this, response -> {
            // Any non-null reply reloads the list whatever its code, so a refused removal simply
            // redraws the unchanged list.
            if (response != null) {
                mViewModel.loadManagerList();
            }
        });
    }
}
