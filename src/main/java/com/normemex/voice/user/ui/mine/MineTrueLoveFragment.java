/*
 * Shows the signed-in user's true-love entries in a RecyclerView and lets each row set or clear
 * its represent flag or be renewed. initView builds the list and asks MineViewModel to load it,
 * and the results come back on LiveBus under the same path strings the view model passes to its
 * repository. A click stores the row position and, for represent, whether the request sets or
 * clears the flag. The represent and renew observers then patch that stored row in place rather
 * than reloading the list. Because position and representPending are single fields, a second click
 * before the first response arrives changes which row that response is applied to.
 */
package com.normemex.voice.user.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.adapter.MineTrueLoveAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 真爱背书列表
 */
public class MineTrueLoveFragment extends AbstractCommonViewFragment<MineViewModel> {

    private RecyclerView recyclerView;
    private MineTrueLoveAdapter adapter;
    // 判断当前操作是"设为代表"还是"取消代表"
    private boolean representPending;
    /**
     * Index of the row last clicked; both the represent and the renew observers read it when their
     * response arrives.
     */
    private int position;

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static MineTrueLoveFragment newInstance() {
        Bundle args = new Bundle();

        MineTrueLoveFragment fragment = new MineTrueLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping the empty view does nothing; the list is requested only once, from initView.
     */
    @Override
    public void onEmptyViewClick() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.my_fragment_true_love;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The adapter must exist before any list response is handled, because the observers write
        // straight into it.
        initRecyclerView();

        loadData();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    private void loadData() {
        mViewModel.loadMyTrueLoveList();
    }

    private View createFooterView(View.OnClickListener listener) {
        // The RecyclerView's parent is passed only to supply layout params; attachToRoot is false,
        // so the view is attached later by addFooterView.
        View view = getLayoutInflater().inflate(R.layout.my_fragment_true_love_foot_view, (ViewGroup) recyclerView.getParent(), false);
        return view;
    }

    private void initRecyclerView() {
        recyclerView = getViewById(R.id.rv_list);
        adapter = new MineTrueLoveAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor(R.color.room_color_F8F8F8))
                .build());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved before the request so the response can be applied to the row that was
                // tapped.
                MineTrueLoveFragment.this.position = position;
                RankListBean item = (RankListBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_endorsement) {
                    // 设为/取消代表
                    if (item.getIs_spo().equals("1")) {
                        // 取消代表
                        mViewModel.setRepresent(item.getUid() + "", 2);
                        representPending = false;
                    } else {
                        // 设为代表
                        mViewModel.setRepresent(item.getUid() + "", 1);
                        representPending = true;
                    }
                } else if (view.getId() == R.id.tv_renew) {
                    // 续费
                    mViewModel.buyTrueLove(item.getUid() + "");
                }
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // 背书列表
        LiveBus.getInstance().getLiveData((Object) "/room/trueLove/myTrueLoveList", List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                showTrueLoveList(list);
            }

            public void showTrueLoveList(List data) {
                // A non-empty list replaces the adapter data and adds the footer; a null or empty
                // list shows the empty-state text instead.
                if (data != null && data.size() > 0) {
                    adapter.addFooterView(createFooterView(null));
                    adapter.setNewData(data);
                } else {
                    setEmptyView(adapter, recyclerView, "暂无真爱主播，快去直播间看看吧~", 0);
                }
            }
        });
        // 代表
        LiveBus.getInstance().getLiveData((Object) "/room/trueLove/setRepresent", BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleSetRepresent(baseResponse);
            }

            public void handleSetRepresent(BaseResponse data) {
                // The toast is shown only when the response carries a message; refreshRepresent
                // runs on every response either way.
                if (!TextUtils.isEmpty(data.getMessage())) {
                    ToastUtils.showShort(data.getMessage());
                }
                refreshRepresent();
            }
        });
        // 购买真爱
        LiveBus.getInstance().getLiveData((Object) "/room/trueLove/buyTrueLove", BuyTrueLoveEntity.class).observe(this, new Observer<BuyTrueLoveEntity>() {
            @Override
            public void onChanged(BuyTrueLoveEntity data) {
                handleBuyResult(data);
            }

            public void handleBuyResult(BuyTrueLoveEntity data) {
                // Endtime is in seconds and is multiplied by 1000L as a long, so the millisecond
                // value cannot overflow int; for example 1700000000 becomes 1700000000000 ms
                // before being formatted as year-month-day in the default time zone.
                String time = TimeUtils.millis2String(data.getEndtime() * 1000L, new SimpleDateFormat("yyyy-MM-dd"));
                ((RankListBean) adapter.getData().get(position)).setExpire_str(time + "");
                // The new expiry string was written into the stored row's bean, so a refresh is
                // needed to show it.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新代表状态
     */
    private void refreshRepresent() {
        // Setting clears every row first and then marks the clicked one, so at most one row holds
        // "1": rows [1,0,0] with row 2 set become [0,0,1]. Clearing touches only the clicked row.
        if (representPending) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getItem(i).setIs_spo("0");
            }
            adapter.getItem(position).setIs_spo("1");
            adapter.notifyDataSetChanged();
        } else {
            adapter.getItem(position).setIs_spo("0");
            adapter.notifyItemChanged(position);
        }
    }
}
