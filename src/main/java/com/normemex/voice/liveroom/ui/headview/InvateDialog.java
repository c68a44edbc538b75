/*
 * Bottom sheet that lists users the host can invite, with pull-to-refresh and load-more paging.
 * Every request goes through roomViewModel.loadRoomManagerInvite(page). Replies arrive through the
 * LiveBus key ROOM_MANAGER_INVATE_LIST, observed for the activity's lifecycle, and setInvateList
 * merges them using the current page and isRefresh. Tapping invite on a row builds an
 * InvateMsgEntity from MicStatusManager's host room info and the current user, turns it into JSON
 * with Gson, and sends it to that row's uid through ComponentRouter. setRoomViewModel must run
 * before any refresh, load-more or retry.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.data.model.custom.InvateMsgEntity;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.RoomManagerInvateEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.InvateAdapter;

import java.util.List;

public class InvateDialog {
    public final static class Builder extends DialogHelper.DialogBuilder<InvateDialog.Builder> implements OnRefreshLoadMoreListener {
        /**
         * true replaces the list on the next non-empty reply, and false appends to it. It starts
         * false, so a first page requested from outside is appended.
         */
        private boolean isRefresh = false;
        private RecyclerView rvInvate;
        private SmartRefreshLayout srl;
        /**
         * Index of the last requested page, starting at 0. It is not decremented when a page comes
         * back empty.
         */
        private int page;
        private InvateAdapter invateAdapter;
        private RoomViewModel roomViewModel;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_invate);

            setAnimStyle(BaseDialog.AnimStyle.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);

            initView();

            // Subscribing in the constructor means replies to requests made right after show() are
            // not missed.
            dataObsever(activity);
        }

        private void dataObsever(FragmentActivity activity) {
            // If no lifecycle owner is found, nothing is observed and the list never fills.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);

            if (lifecycleOwner != null) {
                LiveBus.getInstance().getLiveData(EventKeys.ROOM_MANAGER_INVATE_LIST, RoomManagerInvateEntity.class).observe(lifecycleOwner, new Observer<RoomManagerInvateEntity>() {
                    @Override
                    public void onChanged(RoomManagerInvateEntity roomManagerInvateEntity) {
                        setInvateList(roomManagerInvateEntity);
                    }
                });
            }
        }

        private void setInvateList(RoomManagerInvateEntity entity) {
            // A null reply or a null list counts as a network error and shows the retry view. The
            // refresh and load-more indicators are not finished on this path.
            if (entity != null && entity.getList() != null) {

                if (entity.getList().size() == 0) {
                    //没有数据
                    if (page == 0) {
                        srl.finishRefresh();
                        invateAdapter.setEmptyView(getEmptyView(false));
                    } else {
                        srl.finishLoadMore();
                        srl.setEnableLoadMore(true);
                    }

                } else {
                    // This is the adapter's own backing list, so the new rows are added to it in
                    // place and then handed back with setNewData.
                    List<RoomManagerInvateEntity.ListBean> data = invateAdapter.getData();

                    if (isRefresh) {
                        invateAdapter.setNewData(entity.getList());
                        srl.finishRefresh();


                    } else {
                        data.addAll(entity.getList());
                        invateAdapter.setNewData(data);
                        srl.finishLoadMore();
                    }

                }
            } else {
                invateAdapter.setEmptyView(getEmptyView(true));
            }
        }

        private void initView() {

            srl = findViewById(R.id.srl);
            rvInvate = findViewById(R.id.rv_invate);

            srl.setRefreshHeader(new TomatoHeader(getActivity()));
            TomatoFooter tomatoFooter = new TomatoFooter(getActivity());
            srl.setRefreshFooter(tomatoFooter);
            // Load-more is switched on here and switched on again after an empty later page, so
            // paging never disables itself.
            srl.setEnableLoadMore(true);
            srl.setOnRefreshLoadMoreListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            rvInvate.setLayoutManager(linearLayoutManager);
            // Row changes do not resize the RecyclerView.
            rvInvate.setHasFixedSize(true);
            invateAdapter = new InvateAdapter(getContext());
            rvInvate.setAdapter(invateAdapter);

            invateAdapter.setInvateClickListener(new InvateAdapter.invateClickListener() {
                @Override
                public void invateClick(RoomManagerInvateEntity.ListBean data) {
                    //邀请听众
                    InvateMsgEntity entity = new InvateMsgEntity();

                    // Every field is read from MicStatusManager's host status at tap time, so a
                    // room must be active when invite is tapped.
                    entity.setRid(MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());
                    entity.setPhone_hall_poster(MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getPhone_hall_poster());
                    entity.setTopic_title(MicStatusManager.getInstance().getHostStatus().getTopicTilte());
                    entity.setRoom_type(MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_type());
                    entity.setHeadimage(AppContext.getCurrentUser().getHeadimage());

                    // The message body is the JSON of the entity, sent to the tapped row's uid.
                    ComponentRouter.sendInviteMsg(data.getUid(), new Gson().toJson(entity));
                }
            });
        }


        /**
         * Load-more and refresh both request data through loadRoomManagerInvite(page). The mode
         * flag is set before the request so the reply is merged the right way.
         */
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Example: after the initial page 0, the first pull requests page 1 with isRefresh
            // false, so its rows are appended.
            page++;
            isRefresh = false;

            roomViewModel.loadRoomManagerInvite(page);

        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resets paging so the reply replaces the whole list.
            page = 0;
            isRefresh = true;

            roomViewModel.loadRoomManagerInvite(page);
        }

        public void setRoomViewModel(RoomViewModel roomViewModel) {
            this.roomViewModel = roomViewModel;
        }


        public View getEmptyView(boolean isNetError) {
            // A new view is inflated on every call, and the adapter's empty view is replaced each
            // time.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.common_no_result_layout, null, false);
            TextView noDataView = inflate.findViewById(com.normemex.voice.common.R.id.tv_no_title);
            if (isNetError) {
                noDataView.setText("网络不太顺畅，请点击重试~");
                noDataView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.ic_comm_no_net), null, null);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the error view retries exactly like a pull-to-refresh: page 0
                        // with replace mode.
                        page = 0;
                        isRefresh = true;

                        roomViewModel.loadRoomManagerInvite(page);
                    }
                });
            } else {
                noDataView.setText("暂无好友，快去添加一些吧~");

            }
            return inflate;
        }
    }
}
