/*
 * Shows the user's own rooms in a two-column grid, or a no-room layout with a create button when
 * there are none. lazyLoad asks StoreViewModel for the rooms, and dataObserver listens on two
 * LiveBus keys. The room-list key switches between the grid and the empty layout, and
 * FINISH_MY_ROOM_PAGE closes the page. The create button records an event and then sends the user
 * to login or to room building, depending on whether a phone number is set. Tapping a room opens
 * it through RoomNavigator by its rid.
 */
package com.normemex.voice.user.ui.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.utils.statistics.LoginNavigator;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MyRoomEntity;
import com.normemex.voice.user.ui.adapter.MyRoomAdapter;
import com.normemex.voice.user.ui.vm.StoreViewModel;

import java.util.List;

public class MyRoomFragment extends AbsLifecycleFragment<StoreViewModel> {

    /**
     * noRoomLayout and createRoomButton are shown or hidden together by showRooms, always the
     * opposite of roomRecycler, so only one of the two states is visible.
     */
    private LinearLayout noRoomLayout;
    private RecyclerView roomRecycler;
    private RecyclerView listRecycler;
    private MyRoomAdapter roomAdapter;
    private ImageView createRoomButton;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_room;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        mViewModel.getMyRoom();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) getViewById(R.id.tv_fqbar_title)).setText("我的房间");
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });

        listRecycler = (RecyclerView) getViewById(R.id.rv_list);
        noRoomLayout = (LinearLayout) getViewById(R.id.ll_no_room);
        createRoomButton = (ImageView) getViewById(R.id.iv_create_room);

        roomAdapter = new MyRoomAdapter();

        roomRecycler = (RecyclerView) getViewById(R.id.rv_list);
        roomRecycler.setHasFixedSize(true);
        // Two columns, so rooms fill each row left to right, two per row.
        roomRecycler.setLayoutManager(new GridLayoutManager
                (getContext(), 2));
        roomRecycler.setAdapter(roomAdapter);

        // The clicked view is passed on, but onCreateRoomClick does not use it.
        createRoomButton.setOnClickListener(v -> onCreateRoomClick(v));
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at the tapped position is cast to MyRoomEntity, and only its rid is
                // used to open the room.
                MyRoomEntity roomEntity = (MyRoomEntity) adapter.getItem(position);
                RoomNavigator.openRoom(getActivity(), roomEntity.getRid());
            }
        });

    }

    private void onCreateRoomClick(View view) {
        // The event is recorded on every tap, before the phone check, so it also counts taps that
        // end at the login page.
        EventTracker.trackEvent("C1");
        // A bound phone number is required before a room can be created
        if(TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())){
            LoginNavigator.openLogin(getActivity());
        }
        else {
            ComponentRouter.buildRoom(getActivity());
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        LiveBus.getInstance().getLiveData(LiveBusKeys.FINISH_MY_ROOM_PAGE, Boolean.class).observe
                (this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        // Any value posted on this key closes the page, because onRoomEventClosed
                        // never inspects the Boolean.
                        onRoomEventClosed((Boolean) o);
                    }

                    public void onRoomEventClosed(Boolean event) {
                        finishActivity();
                    }
                });

        LiveBus.getInstance().getLiveData(mViewModel.getMyRoomListKey(), List
                .class).observe
                (this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        showRooms((List<MyRoomEntity>) o);
                    }

                    public void showRooms(List<MyRoomEntity> myRoomEntity) {
                        // A null delivery is treated like an empty list, hiding the grid and
                        // showing the no-room layout with the create button.
                        if (myRoomEntity == null || myRoomEntity.isEmpty()) {
                            roomRecycler.setVisibility(View.GONE);
                            noRoomLayout.setVisibility(View.VISIBLE);
                            createRoomButton.setVisibility(View.VISIBLE);
                        } else {
                            // The delivered rooms go to the adapter through addData, then the grid
                            // is shown and the no-room layout and create button are hidden.
                            roomAdapter.addData(myRoomEntity);
                            roomRecycler.setVisibility(View.VISIBLE);
                            noRoomLayout.setVisibility(View.GONE);
                            createRoomButton.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar icons on a white bar, with fitsSystemWindows keeping the title bar below
        // it.
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

}
