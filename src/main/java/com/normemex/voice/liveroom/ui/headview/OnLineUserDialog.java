/*
 * Shows a paged list of the users online in a room and turns a tap on a row into a room event. The
 * builder sets up the list and the pull-to-refresh layout. Refresh and load-more ask the
 * RoomViewModel for one page of PAGE_SIZE users for the room's id. Results come back through a
 * LiveBus event that is observed for the activity's lifecycle, and updateUserList replaces or
 * appends rows depending on mPage. setViewModel and updateRoomInfo must both run before any load,
 * because every request reads mRoomViewModel and mRoomInfoEntity.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.OnLineUserInfoEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.OnLineUserAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.MyLinearyoutManager;

import java.util.List;

public final class OnLineUserDialog {


    public static final class Builder extends DialogHelper.DialogBuilder<Builder> {


        private final RecyclerView mRvList;
        private final SmartRefreshLayout mSmartRefreshLayout;
        private final OnLineUserAdapter mAdapter;
        /**
         * Zero-based index of the page last requested. At 0 the next result replaces the list; at
         * any other value it is appended.
         */
        private int mPage;
        private final MyLinearyoutManager manager;
        /**
         * Stays null until updateRoomInfo sets it, and each request reads its rid.
         */
        private RoomInfoEntity mRoomInfoEntity;
        /**
         * Stays null until setViewModel sets it.
         */
        private RoomViewModel mRoomViewModel;


        /**
         * Resets mPage to 0 and requests the first page, so a room update replaces the list.
         */
        public void updateRoomInfo(RoomInfoEntity roomInfoEntity) {
            this.mRoomInfoEntity = roomInfoEntity;
            mPage = 0;
            initData();
        }

        /**
         * The cast throws ClassCastException if the view model is not a RoomViewModel.
         */
        public void setViewModel(AbsViewModel viewModel) {
            this.mRoomViewModel = (RoomViewModel) viewModel;
        }

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_one_line_list);

            mRvList = (RecyclerView) findViewById(R.id.rv_list);

            mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srf);
            mAdapter = new OnLineUserAdapter(getContext());

            mSmartRefreshLayout.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
            mSmartRefreshLayout.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));


            manager = new MyLinearyoutManager(getContext());
            mRvList.setLayoutManager(manager);
            mRvList.setAdapter(mAdapter);


            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores a tap that follows another too quickly, so one tap cannot post twice
                    // or dismiss twice.
                    if (ClickUtils.isFastClick(view))
                        return;

                    // 在线用户列表-人员点击统计（E7）
                    EventTracker.trackEvent("E7");
                    List data = adapter.getData();
                    // A position beyond the current data posts nothing and leaves the dialog open.
                    if (data != null && data.size() > position) {
                        UserEntity userEntity = (UserEntity) data.get(position);
                        //如果用户为隐藏状态不跳转页面
                        if (userEntity.getStealth() == 1) {
                            LiveBus.getInstance().post((Object) EventKeys.STEALTH_USER_CLICKED, (Object) true);
                        } else
                            LiveBus.getInstance().post((Object) EventKeys.ONLINE_USER_CLICKED, (Object) userEntity.getUid());

                        // Closes the dialog after either event has been posted.
                        getDialog().dismiss();
                    }
                }
            });


            mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // The index is raised before the request. For example, after the first page
                    // mPage goes from 0 to 1, and page 1 is requested with size 20.
                    mPage++;
                    mRoomViewModel.loadOnlineUsersByPage(mRoomInfoEntity.getRid(), PAGE_SIZE, mPage);
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The reset makes updateUserList treat the reply as a replacement, not an
                    // append.
                    mPage = 0;
                    mRoomViewModel.loadOnlineUsersByPage(mRoomInfoEntity.getRid(), PAGE_SIZE, mPage);
                }
            });
            // Registered once per builder. Every later ONLINE_USER_LIST event for this lifecycle
            // goes to updateUserList.
            dataObserver(activity);
        }


        public static final int PAGE_SIZE = 20;

        /**
         * 更新在线用户列表
         */
        private void updateUserList(List<UserEntity> entities) {

            // Load-more is turned back on here because an earlier short page may have turned it
            // off.
            if (mPage == 0) {
                mAdapter.setNewData(entities);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.setEnableLoadMore(true);

            } else {
                mAdapter.addData(entities);
                mSmartRefreshLayout.finishLoadMore();
                // A page shorter than PAGE_SIZE, such as 13 of 20, means no more users, so
                // load-more is turned off. A short first page takes the other branch and does not
                // turn it off.
                if (entities.size() < PAGE_SIZE)
                    mSmartRefreshLayout.setEnableLoadMore(false);
            }

        }


        private void initData() {
            mRoomViewModel.loadOnlineUsersByPage(mRoomInfoEntity.getRid(), PAGE_SIZE, mPage);
        }

        protected void dataObserver(Context context) {
            // Without a lifecycle owner no observer is added, and replies never reach the list.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(context);
            if (lifecycleOwner != null) {
                LiveBus.getInstance()
                        .getEvent(EventKeys.ONLINE_USER_LIST, OnLineUserInfoEntity.class)
                        .observe(lifecycleOwner, new Observer<OnLineUserInfoEntity>() {
                            @Override
                            public void onChanged(OnLineUserInfoEntity obj) {
                                updateUserList(obj.getList());
                            }
                        });
            }
        }
    }
}
