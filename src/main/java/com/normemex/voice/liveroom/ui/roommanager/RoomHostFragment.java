/*
 * Lists a room's managers and lets the user remove them. Arguments supply the room id in host_rid
 * (0 if absent) and the first list in host_list, which initView hands to ManagerAdapter. A remove
 * tap calls removeRoomHost with the parsed uid and that room id; the MANAGER_RESULT event then
 * triggers loadRoomHostList(0, hostRid), and the refreshed list arrives on MANAGER_LIST, which
 * replaces the adapter data. The tips button opens HostTipsFragment in a sub-page activity.
 */
package com.normemex.voice.liveroom.ui.roommanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MyManagerEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

public class RoomHostFragment extends AbsLifecycleFragment<RoomViewModel> {


    private ImageButton backButton;
    private TextView titleView;
    private ImageButton tipsButton;
    /**
     * Holds the list from the arguments only for the first display; later updates come from
     * MANAGER_LIST.
     */
    private ArrayList<MyManagerEntity> hostList;
    private RecyclerView recyclerView;
    private ManagerAdapter adapter;
    private int hostRid;

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getEvent(EventKeys.MANAGER_LIST, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                // Uses adapter, which is only assigned in initView, so this observer must not fire
                // before the view is set up.
                adapter.setNewData(list);
            }
        });

        // After any manager result, whatever the response, requests the list again through
        // loadRoomHostList(0, rid).
        LiveBus.getInstance().getEvent(EventKeys.MANAGER_RESULT, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                mViewModel.loadRoomHostList(0, hostRid);
            }
        });
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        hostRid = bundle.getInt("host_rid", 0);
        // Left null when the arguments carry no host_list.
        hostList = bundle.getParcelableArrayList("host_list");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_room_host_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = getViewById(R.id.rv_manager);
        backButton = getViewById(R.id.iv_fqbar_left_btn);
        titleView = getViewById(R.id.tv_fqbar_title);
        tipsButton = getViewById(R.id.ib_tips);
        tipsButton.setVisibility(View.VISIBLE);
        tipsButton.setImageResource(R.mipmap.dialog_fortune_rule);
        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page with no arguments, since it shows fixed text.
                SubPageActivity.startSubPageActivity(getContext(), HostTipsFragment.class, null);

            }
        });
        titleView.setText("房间管理员");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The list's size changes do not resize the RecyclerView itself, letting it skip layout on
        // data changes.
        recyclerView.setHasFixedSize(true);
        adapter = new ManagerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setNewData(hostList);

        adapter.setListener(new ManagerAdapter.OnManagerRemoveListener() {
            @Override
            public void onRemove(String uid) {
                // uid must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException before any request is made.
                mViewModel.removeRoomHost(Integer.parseInt(uid), hostRid);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
