/*
 * Lists activities one per row under a title bar and opens the link of the entry that is tapped.
 * initView builds the list and its click handler, dataObserver subscribes to the LiveBus key for
 * the list, and lazyLoad sends the request. Results therefore reach showActivities through the
 * bus, not as the return value of getActList. Tapping the empty placeholder sends the same request
 * again.
 */
package com.normemex.voice.user.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.ActivityCenterEntity;
import com.normemex.voice.user.ui.adapter.ActivityAdapter;
import com.normemex.voice.user.ui.vm.StoreViewModel;

import java.util.List;

/**
 * Shows the activity list fetched by StoreViewModel.getActList and opens a tapped entry's link
 * in a web view.
 */
public class ActivityFragment extends AbstractCommonViewFragment<StoreViewModel> {

    /**
     * Created in initView and shared by the item click handler and the list observer, which both
     * read its current data.
     */
    private ActivityAdapter activityAdapter;

    private RecyclerView recyclerView;

    @Override
    public int getLayoutResId() {
        return R.layout.common_recycler_list_yes_titlebar;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) getViewById(R.id.tv_fqbar_title)).setText("活动中心");
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });

        activityAdapter = new ActivityAdapter();

        recyclerView = (RecyclerView) getViewById(R.id.rv_list);
        // Tells the RecyclerView that changes to the adapter's items do not change its own size,
        // so updates need not re-measure the surrounding layout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager
                (getContext()));
        recyclerView.setAdapter(activityAdapter);
        activityAdapter.setOnItemClickListener((adapter, view, position) ->
                openActivityLink(adapter, view, position)
                );
    }

    private void openActivityLink(BaseQuickAdapter adapter, View view, int position) {
        // The item at the tapped position is cast to ActivityCenterEntity, and only its link is
        // passed to the web view, with an empty string as the second argument.
        ComponentRouter.startWebView(((ActivityCenterEntity) activityAdapter.getData().get
                (position)).getLink(),"");
    }


    @Override
    protected void dataObserver() {
        super.dataObserver();

        // The list arrives untyped on the LiveBus key from getMyActListKey; each element is
        // cast to ActivityCenterEntity when used, not here.
        LiveBus.getInstance().getLiveData(mViewModel.getMyActListKey(), List
                .class).observe
                (this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showActivities((List<ActivityCenterEntity>) o);
            }

            public void showActivities(List<ActivityCenterEntity> myCollectEntity) {
                // An empty list shows the placeholder image and text through setEmptyView, and a
                // non-empty list replaces the adapter's items through setNewData.
                if (myCollectEntity.isEmpty()) {
                    setEmptyView(activityAdapter, recyclerView, R.mipmap.user_no_follow_bg, "暂时还没有活动哦~", 0);
                } else {
                    activityAdapter.setNewData(myCollectEntity);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only starts the request, and the observer registered in dataObserver handles whatever
        // result the view model later posts.
        mViewModel.getActList();
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar icons on a white bar, with fitsSystemWindows padding the content so it
        // starts below the bar.
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onEmptyViewClick() {
        // Runs the same request as lazyLoad, so the observer in dataObserver handles the retry's
        // result exactly like the first load.
        mViewModel.getActList();
    }

}
