/*
 * Shows a paged list of visitors to the user's home page. initView builds the title bar, refresh
 * layout and list, then asks the view model for page 0. Results arrive later through the
 * HOME_VIEWER_LIST LiveBus event, and showViewers either replaces the rows (page 0) or appends
 * them (later pages). The pageIndex field is shared by the request methods and showViewers: a
 * result carries no page number, so the current pageIndex decides how it is applied. Tapping a row
 * opens PersonDynamicActivity for that visitor.
 */
package com.normemex.voice.user.ui.dynamic.fragmeent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.ui.dynamic.HomeViewerViewModel;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.dynamic.adapter.HomeViewerAdapter;
import com.normemex.voice.user.widget.FollowSmartRefreshLayout;

import java.util.List;

/**
 * @Description: 个人首页访客列表
 */
public class HomeViewerFragment extends AbsLifecycleFragment<HomeViewerViewModel> implements View.OnClickListener {

    private FollowSmartRefreshLayout refreshLayout;
    private HomeViewerAdapter adapter;
    /**
     * Zero-based page last requested. Refresh resets it to 0 and load-more increments it.
     * showViewers reads it to choose between replacing and appending the rows.
     */
    private int pageIndex = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.vv_user_home_viewer_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        initRefreshLayout();

        initRecyclerView();

        // Runs after the refresh layout and adapter exist, because the response handler
        // showViewers uses both of them.
        loadViewers();
    }

    /**
     * 加载访客列表
     */
    private void loadViewers() {

        // Returns nothing directly; the list comes back through the LiveBus observer registered in
        // dataObserver.
        mViewModel.loadViewers(pageIndex);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) getViewById(R.id.tv_fqbar_title);
        tvTitle.setText("访客列表");
        View ivLeft = getViewById(R.id.iv_fqbar_left_btn);
        ivLeft.setOnClickListener(this);
    }

    private void initRecyclerView() {
        RecyclerView rvViewers = (RecyclerView) getViewById(R.id.rv_viewer_list);
        adapter = new HomeViewerAdapter();
        rvViewers.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable verticalDrawable = getResources().getDrawable(R.drawable.home_viewer_item_diliver_shape);
        divider.setDrawable(verticalDrawable);
        rvViewers.addItemDecoration(divider);
        rvViewers.setAdapter(adapter);
        // The adapter1 parameter is the same adapter the listener is set on, so reading the
        // adapter field gives the clicked row's data.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent = new Intent(getActivity(), PersonDynamicActivity.class);
                // Concatenating with "" turns the access uid into a String; for example 123
                // becomes "123". The extra is stored under the key "user_id".
                intent.putExtra("user_id", "" + ((HomeViewerEntity) adapter.getData().get(position)).getAccess_uid());
                getActivity().startActivity(intent);
                EventTracker.trackEvent("H10");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fqbar_left_btn) {
            getActivity().finish();
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (FollowSmartRefreshLayout) getViewById(R.id.srl_follow);
        refreshLayout.setRefreshHeader(new TomatoHeader(getActivity()));
        refreshLayout.setRefreshFooter(new TomatoFooter(getActivity()));
        refreshLayout.q(true);
        refreshLayout.r(true);
        refreshLayout.g(false);
        refreshLayout.f(false);
        // The lambda parameter shadows the field; each handler receives the layout that fired the
        // event.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMoreRequested(refreshLayout));
    }


    /**
     * 刷新调用方法
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        pageIndex = 0;
        mViewModel.loadViewers(pageIndex);
    }

    /**
     * 加载更多调用方法
     */
    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        // For example, after page 0 is shown, the first load-more requests page 1.
        pageIndex = pageIndex + 1;
        mViewModel.loadViewers(pageIndex);
        // SmartRefreshLayout's finishLoadMore(delayed, success, noMoreData) schedules an
        // unsuccessful finish after 10000 ms. When a response arrives sooner, showViewers finishes
        // the load-more with a 500 ms delay.
        this.refreshLayout.finishLoadMore(10000, false, false);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The event is typed as a raw List, so the entries are only cast to HomeViewerEntity when
        // a row is clicked.
        LiveBus.getInstance().getEvent(EventKeys.HOME_VIEWER_LIST, List.class).observe(this, data -> {
            showViewers(data);
        });

    }

    private void showViewers(List data) {
        if (data != null) {
            // On page 0 the old rows are cleared before the new ones are added, so a refresh
            // replaces the list instead of extending it.
            if (pageIndex == 0) {
                refreshLayout.finishRefresh(500, true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                adapter.addData(data);
            } else if (pageIndex > 0) {
                refreshLayout.finishLoadMore(500, true, false);
                adapter.addData(data);
            }
        } else {
            // A null result on a later page finishes load-more with noMoreData set to true, which
            // stops further paging. A null result on page 0 marks the refresh as failed.
            if (pageIndex > 0) {
                refreshLayout.finishLoadMore(500, true, true);
            } else {
                refreshLayout.finishRefresh(500, false);
            }
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }
}
