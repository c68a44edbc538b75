/*
 * Shows the task list for a relationship, loaded by passing the bind_uid argument to
 * getRelationTask and received back on the relationTaskInfo LiveBus event. That one event fills
 * userInfo and the adapter together. Tapping an unfinished item either opens an IM chat with
 * userInfo's uid or asks for room info. The enterRoomInfo event then enters that room or shows a
 * toast. Any handled tap sets needRefresh, so the list is fetched again on the next onResume and
 * shows progress made on the other screen.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.data.model.EnterRoomEntity;
import com.normemex.voice.user.data.model.RelationTaskInfoEntity;
import com.normemex.voice.user.data.model.RelationTaskListEntity;
import com.normemex.voice.user.data.model.RelationUserEntity;
import com.normemex.voice.user.ui.adapter.IntimateTaskAdapter;
import com.normemex.voice.user.ui.vm.RelationshipViewModel;

public class IntimateTaskFragment extends AbsLifecycleFragment<RelationshipViewModel> {


    private String bindUid;
    private TextView titleView;
    private RelationUserEntity userInfo;
    private RecyclerView recyclerView;
    private IntimateTaskAdapter adapter;
    /**
     * Set by an item tap and read in onResume, which reloads the tasks once and clears the flag.
     * Repeated taps before returning still cause only one reload.
     */
    private boolean needRefresh;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_intimate_task;
    }


    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // May be null when the argument is absent; getRelationTask then receives null.
        bindUid = bundle.getString("bind_uid");

    }
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = (TextView) getViewById(R.id.tv_fqbar_title);
        titleView.setText("亲密任务");
        adapter = new IntimateTaskAdapter();
        recyclerView = (RecyclerView) getViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Items come only from the relationTaskInfo observer, which sets userInfo in the
                // same call, so userInfo is filled by the time an item can be tapped.
                RelationTaskListEntity entity = (RelationTaskListEntity) adapter.getData().get(position);
                // A progress of 100 counts as complete: the tap returns here and needRefresh is
                // left unchanged.
                if (entity.getProgress() == 100)
                    return;
                // Task type 1 opens a chat and type 2 requests room info. Any other type does
                // nothing, but still falls through to set needRefresh.
                if (entity.getTask_type() == 1) {
                    ComponentRouter.startImChatByUid(userInfo.getUid(), userInfo.getNickname());
                } else if (entity.getTask_type() ==2){
                    mViewModel.getEnterRoomInfo(userInfo.getUid());

                }

                // For example, tapping a type 1 task at progress 40 opens the chat. When the user
                // comes back, onResume calls getRelationTask(bindUid) once more.
                needRefresh =true;
            }
        });
        loadTasks();
    }

    private void loadTasks() {
        mViewModel.getRelationTask(bindUid);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            mViewModel.getRelationTask(bindUid);
            needRefresh = false;
        }

    }
    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getEvent(EventKeys.relationTaskInfo, RelationTaskInfoEntity.class).observe(this, new Observer<RelationTaskInfoEntity>() {
            @Override
            public void onChanged(RelationTaskInfoEntity relationTaskInfoEntity) {
                // A null event is ignored, so the previous userInfo and list stay as they were.
                if (relationTaskInfoEntity == null) return;
                userInfo = relationTaskInfoEntity.getUser_s_info();
                adapter.setNewData(relationTaskInfoEntity.getDaily_task());

            }
        });

        LiveBus.getInstance().getEvent(EventKeys.enterRoomInfo, EnterRoomEntity.class).observe(this, entity -> {
            // A rid of "0" means the user is in no room. Only the toast is shown and no navigation
            // happens. Any other rid is passed to RoomNavigator.
            if (TextUtils.equals(entity.getRid(), "0")) {
                ToastUtils.showShort("当前用户不在房间中，暂时无法送礼");
                return;
            }

            RoomNavigator.enterRoom(getActivity(), entity.getRid());
        });

    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white).
                fitsSystemWindows(true)

                .init();
    }


}
