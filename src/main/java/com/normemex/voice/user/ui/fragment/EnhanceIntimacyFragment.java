/*
 * Shows the daily intimacy tasks for the user whose uid is passed in the arguments and acts on
 * taps on those tasks. Task data arrives on the RELATION_TASK_INFO LiveBus event, which fills the
 * list and the relationUser field. A tap on an unfinished type 1 task opens a chat. A tap on an
 * unfinished type 2 task requests room info, which arrives on ENTER_ROOM_INFO and enters the room.
 * A tap on any unfinished task sets needReload, so onResume fetches the tasks again on return.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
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

public class EnhanceIntimacyFragment extends AbsLifecycleFragment<RelationshipViewModel> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private IntimateTaskAdapter taskAdapter;
    public static final String KEY_UID = "uid";
    private String uid;
    /**
     * Starts false, so the first onResume does not repeat the load started in initView.
     */
    private boolean needReload;
    private RelationUserEntity relationUser;

    public static EnhanceIntimacyFragment newInstance(String uid){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, uid);
        EnhanceIntimacyFragment fragment = new EnhanceIntimacyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload){
            mViewModel.getRelationTask(uid);
            // The flag is cleared so later resumes reload only after another task tap.
            needReload = false;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        taskAdapter = new IntimateTaskAdapter();
        recyclerView = (RecyclerView) getViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(taskAdapter);

        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RelationTaskListEntity entity = (RelationTaskListEntity) adapter.getData().get(position);
                // Tasks at progress 100 ignore taps and do not set needReload.
                if (entity.getProgress()==100){
                    return;
                }
                if (entity.getTask_type() == 1){
                    // relationUser is set by the same RELATION_TASK_INFO event that filled the
                    // rows. Task types other than 1 and 2 only mark the list for reload.
                    ComponentRouter.startImChatByUid(relationUser.getUid(), relationUser.getNickname());
                }else if (entity.getTask_type() == 2){
                    mViewModel.getEnterRoomInfo(relationUser.getUid());
                }
                // reload the task list when the page comes back
                needReload = true;
            }
        });

        loadTasks();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getEvent(EventKeys.RELATION_TASK_INFO, RelationTaskInfoEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showTaskInfo((RelationTaskInfoEntity)o);
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.ENTER_ROOM_INFO, EnterRoomEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                EnterRoomEntity entity = (EnterRoomEntity)o;
                // A rid of "0" means the user is not in a room, so a toast is shown instead of
                // navigating.
                if (TextUtils.equals(entity.getRid(), "0")){
                    ToastUtils.showShort("当前用户不在房间中，暂时无法送礼");
                }else {
                    LogUtil.errorWithTag("EnhanceIntimacyFragment", "onChanged: 2021/9/1==="+entity.getRid());
                    RoomNavigator.enterRoom(getContext(), entity.getRid());
                }
            }
        });
    }

    private void showTaskInfo(RelationTaskInfoEntity value) {
        // A null value is ignored, so the previous rows and relationUser stay in place.
        if (value == null){
            return;
        }
        taskAdapter.setNewData(value.getDaily_task());
        relationUser = value.getUser_s_info();
    }

    private void loadTasks() {
        mViewModel.getRelationTask(uid);
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // uid is null if the key is absent, and that null is passed to every getRelationTask call.
        uid = bundle.getString(KEY_UID);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enhance_introduction;
    }
}
