/*
 * Shows a paged, pull-to-refresh list of viewer entries for one interaction type, which is read
 * from the fragment arguments. initView builds the refresh layout and the list, then asks the view
 * model for page 0. The view model's results come back on the HOME_VIEWER_LIST LiveBus event, not
 * as return values. The page field is shared by the request paths and showViewers: refresh sets it
 * to 0, load-more increments it, and showViewers reads it to decide whether to replace or append
 * rows. Tapping a row opens PersonDynamicActivity for that row's user.
 */
package com.normemex.voice.user.ui.dynamic.fragmeent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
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

public class VoiceEncounterFragment extends AbsLifecycleFragment<HomeViewerViewModel>
        implements android.view.View.OnClickListener {


    public static final String INTERACTION_TYPE_KEY = "interaction_type";
    private int interactionType;

    private int page = 0;
    private HomeViewerAdapter adapter;
    private FollowSmartRefreshLayout refreshLayout;

    /**
     * Puts the index into the arguments under INTERACTION_TYPE_KEY, where getIntentData reads it
     * back into interactionType.
     */
    public static VoiceEncounterFragment newInstance(int index) {
        VoiceEncounterFragment newFragment = new VoiceEncounterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTERACTION_TYPE_KEY, index);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vv_user_home_viewer_fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Stores the interaction type on the root view's tag; it is -1 when the argument was
        // missing.
        getViewById(R.id.root).setTag(interactionType);
        initRefreshLayout();
        initRecyclerView();
        // The first request always uses page 0, so the first result goes through showViewers'
        // replace branch.
        loadViewers();
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // Falls back to -1 when the bundle has no interaction type.
        interactionType = bundle.getInt(INTERACTION_TYPE_KEY, -1);

        LogUtil.errorWithTag(INTERACTION_TYPE_KEY, interactionType + "dynamic_type");
    }

    /**
     * 这是查询 看过我 的人
     */
    private void loadViewers() {
        mViewModel.loadViewers(page);
    }


    private void initRecyclerView() {

        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.rv_viewer_list);
        adapter = new HomeViewerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.home_viewer_item_diliver_shape));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PersonDynamicActivity.class);
                // The extra is the row's access uid turned into a string by concatenation, so a
                // uid of 42 is sent as "42".
                intent.putExtra("user_id", "" + ((HomeViewerEntity) adapter.getData().get(position)).getAccess_uid());
                getActivity().startActivity(intent);
                EventTracker.trackEvent("H10");
            }
        });

    }

    private void initRefreshLayout() {
        refreshLayout = (FollowSmartRefreshLayout) getViewById(R.id.srl_follow);
        refreshLayout.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
        refreshLayout.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));
        refreshLayout.q(true);
        refreshLayout.r(true);
        refreshLayout.g(false);
        refreshLayout.f(false);

        // The lambda parameter shadows the field, so onRefresh gets the layout instance passed in
        // by the listener.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes showViewers clear the old rows before adding the new result.
        page = 0;
        mViewModel.loadViewers(page);

    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request, so showViewers sees the new page number when the
        // result arrives. For example, after two load-mores the request and the append both use
        // page 2.
        page++;
        mViewModel.loadViewers(page);
        // Queues a 10-second failed close of the footer as a fallback. showViewers issues its own
        // 500 ms close when an event arrives.
        this.refreshLayout.finishLoadMore(10000, false, false);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The observer is bound to this fragment's lifecycle and receives a raw List, which
        // showViewers passes unchecked to the adapter.
        LiveBus.getInstance().getEvent(EventKeys.HOME_VIEWER_LIST, List.class).observe(this, list -> showViewers(list));
    }

    private void showViewers(List list) {
        // A null list on page 0 closes the header as failed and keeps the old rows; on later
        // pages it closes the footer with the last flag set.
        if (list == null) {
            if (page > 0) {
                refreshLayout.finishLoadMore(500, true, true);
            } else {
                refreshLayout.finishRefresh(500, false);
            }
        } else if (page == 0) {
            refreshLayout.finishRefresh(500, true);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.addData(list);
        } else if (page > 0) {
            refreshLayout.finishLoadMore(500, true, false);
            adapter.addData(list);
        }
    }

}
