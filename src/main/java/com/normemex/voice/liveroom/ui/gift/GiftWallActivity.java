/*
 * Shows a user's gift wall in a three-column grid with pull-to-refresh and paged load-more. The
 * uid comes from the intent extra that open sets. Page 0 is requested in initViews, and each
 * refresh or load-more sets mCurrentPage and isRefresh before asking RoomViewModel for a page.
 * Results return through one LiveBus event, and isRefresh tells the observer whether to replace or
 * append and which animation to finish. Ownership of the wall decides the title and whether red
 * dots show.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftWallListEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/**
 * 描述:礼物墙页面
 */

public class GiftWallActivity extends AbsLifecycleActivity<RoomViewModel> implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Intent extra key for the wall owner's uid; open writes it and initBundleData reads it.
     */
    public static final String KEY_UID = "key_uid";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GiftWallAdapter mAdapter;
    private String uid;
    private View ivBack;
    private TextView mTitle;
    /**
     * Zero-based index of the last requested page; stepped back by one when a load-more returns
     * null.
     */
    private int mCurrentPage = 0;
    /**
     * True for a refresh and false for a load-more; the result observer reads it to choose replace
     * or append.
     */
    private boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_wall;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        // With no intent, uid stays null; an empty uid extra calls finish.
        if (intent == null) {
            return;
        }
        uid = intent.getStringExtra(KEY_UID);
        if (TextUtils.isEmpty(uid)) {
            finish();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        EventTracker.trackEvent("I2");
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // The casts name the header, footer and listener type each setter takes.
        refreshLayout.setRefreshHeader((RefreshHeader) new TomatoHeader(this));
        refreshLayout.setRefreshFooter((RefreshFooter) new TomatoFooter(this));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Red dots are enabled only when a logged-in user views their own wall; the adapter starts
        // with no data until the first result arrives.
        mAdapter = new GiftWallAdapter(R.layout.item_gift_wall, null, AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getUid().equals(uid));
        recyclerView.setAdapter(mAdapter);
        // The first page's result arrives through the LiveBus observer registered in dataObserver.
        mViewModel.loadGiftWallList(uid, AppContext.getUserToken(), mCurrentPage);
    }

    @Override
    protected void initToolBar() {
        ivBack = findViewById(R.id.iv_fqbar_left_btn);
        mTitle = findViewById(R.id.tv_fqbar_title);
        // Like initViews, this treats a missing current user as viewing someone else's wall.
        if (AppContext.getCurrentUser() != null && AppContext.getCurrentUser().getUid().equals(uid)){
            mTitle.setText("我的礼物墙");
        }else {
            mTitle.setText("Ta的礼物墙");
        }
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void dataObserver() {
        // Every result, whether from the first load, a refresh or a load-more, arrives on this one
        // event key.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey133, GiftWallListEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object result) {
                handleGiftWall((GiftWallListEntity) result);
            }
            public void handleGiftWall(GiftWallListEntity result){
                // A null result sets the flag through setEnableLoadMore(true), ends the refresh or
                // load-more animation and steps the page counter back after a failed load-more.
                if (result == null){
                    refreshLayout.setEnableLoadMore(true);
                    if (isRefresh){
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadMore();
                        mCurrentPage -= 1;
                    }
                    return;
                }
                // hasMore decides whether the footer can load further pages; a refresh replaces
                // the list while a load-more appends, so the grid holds pages 0 through
                // mCurrentPage in order.
                refreshLayout.setEnableLoadMore(result.hasMore());
                if (isRefresh){
                    refreshLayout.finishRefresh();
                    mAdapter.setNewData(result.getList());
                }else {
                    refreshLayout.finishLoadMore();
                    mAdapter.addData(result.getList());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fqbar_left_btn) {
            finish();
        }
    }

    public static void open(Context context, String uid) {
        Intent intent = new Intent(context, GiftWallActivity.class);
        intent.putExtra(KEY_UID, uid);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 0 before the request makes the observer replace the list.
        isRefresh = true;
        mCurrentPage = 0;
        mViewModel.loadGiftWallList(uid, AppContext.getUserToken(), mCurrentPage);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // The page is advanced before the request, and a null result steps it back so the next
        // load-more asks for the same page. Example: after page 0, load-more requests page 1; if
        // that fails, mCurrentPage returns to 0.
        mCurrentPage += 1;
        mViewModel.loadGiftWallList(uid, AppContext.getUserToken(), mCurrentPage);
    }

}
