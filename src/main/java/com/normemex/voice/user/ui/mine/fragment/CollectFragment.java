/*
 * Shows the user's collected rooms in a two-column grid and opens the room that is tapped.
 * lazyLoad starts the request through StoreViewModel. The observer set up in dataObserver then
 * receives a CollectListEntity from LiveBus and either fills the adapter or shows the empty
 * placeholder. Each grid item is read back as a MyRoomEntity, and its rid is handed to
 * RoomNavigator to enter that room.
 */
package com.normemex.voice.user.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.CollectListEntity;
import com.normemex.voice.user.data.model.MyRoomEntity;
import com.normemex.voice.user.ui.adapter.MyCollectAdapter;
import com.normemex.voice.user.ui.vm.StoreViewModel;

public class CollectFragment extends AbstractCommonViewFragment<StoreViewModel> {

    private RecyclerView recyclerView;
    /**
     * Created in initView and used by both the grid click listener and the LiveBus observer.
     */
    private MyCollectAdapter collectAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The request starts here, but the result comes back on the key from getCollectKey,
        // not on a key returned by this call.
        mViewModel.getCollectList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) getViewById(R.id.tv_fqbar_title)).setText("我的收藏");
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });

        collectAdapter = new MyCollectAdapter();

        recyclerView = (RecyclerView) getViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager
                (getContext(), 2));
        recyclerView.setAdapter(collectAdapter);

        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the adapter's element at that position, and the cast means every
                // entry in the collect list must be a MyRoomEntity.
                MyRoomEntity roomEntity = (MyRoomEntity) adapter.getItem(position);
                RoomNavigator.openRoom(getActivity(), roomEntity.getRid());
            }
        });

    }


    @Override
    protected void dataObserver() {
        super.dataObserver();

        LiveBus.getInstance().getLiveData(mViewModel.getCollectKey(), CollectListEntity
                .class).observe
                (this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showCollects((CollectListEntity) o);
            }

            public void showCollects(CollectListEntity myCollectEntity) {
                // Three cases lead to the placeholder: no entity delivered, an entity whose
                // collect list is null, or an empty list. Only a list with at least one room
                // replaces the adapter data.
                if (myCollectEntity == null || myCollectEntity.getCollect() == null || myCollectEntity.getCollect().isEmpty()) {
                    setEmptyView(collectAdapter, recyclerView, R.mipmap.user_no_follow_bg, "你还没有收藏的房间哦~", 0);
                } else {
                    collectAdapter.setNewData(myCollectEntity.getCollect());
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Same status bar setup as the other pages here: dark icons on white, with the content
        // kept below the bar.
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onEmptyViewClick() {
    }

}
