/*
 * Shows a dialog that pages through a room's online users and lets one be invited to a given mic
 * seat. The caller sets roomInfo, the view model and micNum, then calls reload to fetch the first
 * page; pull-to-refresh and load-more fetch further pages. Results come back asynchronously as an
 * OnLineUserInfoEntity posted on LiveBus under uiEventKey151, and the shared page counter decides
 * whether they replace the list or are appended. Tapping a row's up-mic button sends the invite
 * and closes the dialog.
 */
package com.normemex.voice.liveroom.ui.micmanager;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnLineUserInfoEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.RoomViewModel;

import java.util.List;

public class CarryingPeopleDialogs {

    // 携带人上麦
    public static final class CarryingPeopleDialog extends DialogHelper.DialogBuilder<CarryingPeopleDialog> {
        /**
         * Zero-based page index shared by the fetch calls and the result handler; showUsers reads
         * it when the response arrives to choose replace or append, so it must still hold the
         * requested page then.
         */
        private int page;
        private int micNum;
        private RoomInfoEntity roomInfo;
        private RoomViewModel viewModel;
        private RecyclerView recyclerView;
        private CarryingPeopleAdapter adapter;
        private SmartRefreshLayout refreshLayout;
        /**
         * A page shorter than this is taken as the last one and turns load-more off.
         */
        public static final int PAGE_SIZE = 50;


        public CarryingPeopleDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_carrying_people_up_mic);
            initViews(activity);
        }

        private void initViews(FragmentActivity activity) {
            recyclerView = (RecyclerView) findViewById(R.id.rv_list);
            refreshLayout = (SmartRefreshLayout) findViewById(R.id.srf);
            adapter = new CarryingPeopleAdapter(getContext());
            refreshLayout.setRefreshHeader(new TomatoHeader(getActivity()));
            refreshLayout.setRefreshFooter(new TomatoFooter(getActivity()));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores rapid repeat taps so one tap cannot send the invite twice.
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    final UserEntity item = CarryingPeopleDialog.this.adapter.getItem(position);
                    if (view.getId() == R.id.tv_up_mic) {
                        // uid is a string parsed to int here, so a non-numeric uid throws
                        // NumberFormatException; the seat number is sent as text.
                        viewModel.inviteUpMic(roomInfo.getRid(), Integer.parseInt(item.getUid()), micNum + "");//主动邀请
                        getDialog().dismiss();
                    }
                }
            });
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Incremented before the request, so the response sees page > 0 and is
                    // appended.
                    page++;
                    viewModel.fetchOnlineUsers(roomInfo.getRid(), PAGE_SIZE, page);

                }

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Resetting to 0 makes the response replace the rows and re-enable load-more.
                    page = 0;
                    viewModel.fetchOnlineUsers(roomInfo.getRid(), PAGE_SIZE, page);
                }
            });
            // Subscribes once per dialog instance, at construction; if no lifecycle owner is found
            // for the activity, results are never shown.
            observeOnlineUsers(activity);
        }

        /**
         * Fetches the current page without resetting it; on a fresh dialog that is page 0.
         */
        private void loadData() {
            viewModel.fetchOnlineUsers(roomInfo.getRid(), PAGE_SIZE, page);
        }

        protected void observeOnlineUsers(Context context) {
            LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(context);
            if (owner != null) {
                LiveBus.getInstance()
                        .getEvent(EventKeys.uiEventKey151, OnLineUserInfoEntity.class)
                        .observe(owner, new Observer<OnLineUserInfoEntity>() {
                            @Override
                            public void onChanged(OnLineUserInfoEntity data) {
                                onUsersLoaded(data);
                            }

                            public void onUsersLoaded(OnLineUserInfoEntity data) {
                                // 可抱用户
                                if (data.getList() == null || data.getList().isEmpty()) {
                                    setEmptyView(adapter, recyclerView, "暂无可抱用户", 0);
                                    if (page == 0) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    showUsers(data.getList());
                                }
                            }
                        });
            }
        }

        private void showUsers(List<UserEntity> list) {
            if (page == 0) {
                // The first page replaces the rows and re-enables load-more, which an earlier
                // short page may have turned off.
                adapter.setNewData(list);
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            } else {
                adapter.addData(list);
                refreshLayout.finishLoadMore();
                // Example: with PAGE_SIZE 50, a page of 30 users ends paging, while a page of
                // exactly 50 leaves load-more on and the next fetch may come back empty.
                if (list.size() < PAGE_SIZE) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }


        public void setRoomInfo(RoomInfoEntity roomInfo) {
            this.roomInfo = roomInfo;
        }

        /**
         * The cast requires a RoomViewModel; any other AbsViewModel subclass throws
         * ClassCastException.
         */
        public void bindViewModel(AbsViewModel viewModel) {
            this.viewModel = (RoomViewModel) viewModel;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        public void reload() {
            loadData();
        }

        public void setMicNum(int micNum) {
            this.micNum = micNum;
        }
    }

}
