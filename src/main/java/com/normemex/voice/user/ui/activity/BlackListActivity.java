/*
 * Lists blacklisted users and lets the user take them off the list. fetchBlackList's answer
 * arrives on LiveBus under the view model's diamondTag and either fills the adapter or shows the
 * empty page. Tapping a row's tv_black control queues that row in mPendingRemovals and asks
 * ComponentRouter.setBlack, with blackRemoveKey as the reply event. Each blackRemoveKey event then
 * removes the oldest queued row and shows the empty page once the list runs out.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewActivity;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.BlackLisEntity;
import com.normemex.voice.user.ui.adapter.BlackListAdapter;
import com.normemex.voice.user.ui.mine.MineViewModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 黑名单
 */

public class BlackListActivity extends AbstractCommonViewActivity<MineViewModel> {
    /**
     * Lists blacklisted users; removing one deletes the oldest pending row once the removal
     * event arrives.
     */
    private BlackListAdapter mAdapter;
    /**
     * List view also handed to setEmptyView so the empty page can replace the rows.
     */
    private RecyclerView mRvList;
    /**
     * Index of the last clicked row.
     */
    private int mPosition;
    /**
     * Rows whose removal was requested, in request order; each removal event deletes the oldest.
     */
    private final LinkedList<BlackLisEntity> mPendingRemovals = new LinkedList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        LiveBus.getInstance().getEvent(mViewModel.diamondTag, List.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showBlackList((List) o);
            }
            public void showBlackList(List list) {
                // Both a null and an empty result show the same empty message.
                if (null == list || list.isEmpty()) {
                    setEmptyView(mAdapter, mRvList, "暂时没有不喜欢的宝宝", 0);
                } else {
                    // Replaces the adapter's contents with the fetched list.
                    mAdapter.setNewData(list);
                }
            }
        });
        LiveBus.getInstance().getEvent(LiveBusKeys.blackRemoveKey, BlackStatusEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                removeBlackEntry((BlackStatusEntity) o);
            }
            public void removeBlackEntry(BlackStatusEntity data) {
                // The event payload is ignored; the row is the oldest pending removal request.
                BlackLisEntity pending = mPendingRemovals.poll();
                // An event with nothing queued, for example one posted by another screen on the
                // same key, is dropped.
                if (pending == null) {
                    return;
                }
                // Removes by the queued object rather than by index, so rows shifting after
                // earlier removals do not pick the wrong entry.
                mAdapter.getData().remove(pending);
                mAdapter.notifyDataSetChanged();
                //设置缺省页面
                if (mAdapter.getData().isEmpty()) {
                    setEmptyView(mAdapter, mRvList, "暂时没有不喜欢的宝宝", 0);
                }
            }
        });

    }

    private void initData() {
        mViewModel.fetchBlackList();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("黑名单");
        mRvList = findViewById(R.id.rv_list);
        mAdapter = new BlackListAdapter();
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Repeated fast taps are ignored before anything is queued, so one accepted tap queues
            // at most one removal.
            if(ClickUtils.isFastClick(view)){
                return;
            }
            mPosition=position;
            BlackLisEntity blackLisEntity=(BlackLisEntity) mAdapter.getData().get(mPosition);
            // Only the tv_black child queues a removal; clicks on other children just record the
            // position.
            if(view.getId()==R.id.tv_black){
                // Queued before the request is made, so a reply event delivered right away still
                // finds the row waiting.
                mPendingRemovals.add(blackLisEntity);
                ComponentRouter.setBlack(blackLisEntity.getUid(),2,LiveBusKeys.blackRemoveKey);
            }
        });



    }

    @Override
    public int getLayoutId() {
        return R.layout.common_recycle_list;
    }
}
