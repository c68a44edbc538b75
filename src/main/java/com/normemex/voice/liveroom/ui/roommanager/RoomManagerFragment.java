/*
 * Lists a room's managers and lets the owner remove them. The list starts from the "manager_list"
 * argument and is replaced whenever a list is posted on uiEventKey134. Removing an entry calls
 * cancelRoomManager, and any response on uiEventKey136 triggers loadManagerList again, so the list
 * can be refreshed through the first observer.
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
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.MyManagerEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerFragment extends AbsLifecycleFragment<RoomViewModel> {

    private RecyclerView managerList;
    private TextView titleText;
    private ImageButton backButton;

    private int roomId;
    private ManagerAdapter managerAdapter;
    /**
     * List passed in by the management screen and shown as the initial data; null if the argument
     * is missing.
     */
    private ArrayList<MyManagerEntity> managers;


    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData(EventKeys.uiEventKey134, List.class)
                .observe(this, new Observer<List>() {
                    @Override
                    public void onChanged(List arrayList) {
                        // Replaces the adapter contents with any list posted on this key,
                        // including an empty one.
                        managerAdapter.setNewData(arrayList);
                    }
                });
        LiveBus.getInstance().getLiveData(EventKeys.uiEventKey136, BaseResponse.class)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse arrayList) {
                        // The response contents are ignored; any response reloads the manager list
                        // with the same arguments the management screen uses.
                        mViewModel.loadManagerList(0,roomId);
                    }
                });
    }

    @Override
    protected void getIntentData(Bundle arguments) {
        super.getIntentData(arguments);
        roomId = arguments.getInt("manager_rid", 0);
        managers = arguments.getParcelableArrayList("manager_list");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_room_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        managerList = getViewById(R.id.rv_manager);
        backButton = getViewById(R.id.iv_fqbar_left_btn);
        titleText = getViewById(R.id.tv_fqbar_title);
        ImageButton button = getViewById(R.id.ib_tips);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.mipmap.dialog_fortune_rule);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the manager tips page with no arguments.
                SubPageActivity.startSubPageActivity(getContext(), RoomManagerTipsFragment.class, null);
            }
        });
        titleText.setText("房间管理员");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        LinearLayoutManager userLayoutManager = new LinearLayoutManager(getContext());
        managerList.setLayoutManager(userLayoutManager);
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        managerList.setHasFixedSize(true);


        managerAdapter = new ManagerAdapter(getContext());
        managerList.setAdapter(managerAdapter);

        managerAdapter.setNewData(managers);

        managerAdapter.setListener(new ManagerAdapter.OnManagerRemoveListener() {
            @Override
            public void onRemove(String uid) {
                // The uid arrives as a string and is parsed to an int, so a non-numeric uid throws
                // NumberFormatException here.
                mViewModel.cancelRoomManager(Integer.parseInt(uid),roomId);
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
