/*
 * Shows the user's friends in a paged pull-to-refresh list backed by the shared follow view model.
 * The first lazy load, each pull-down and each pull-up ask the view model for a page of friends.
 * onFriendsLoaded receives the reply from the friendsKey LiveBus channel, replacing the rows for
 * page 0 and appending them otherwise. The page counter and the refresh layout are fields
 * inherited from the base fragment, shared by the refresh listener and the loader. Taps open a
 * room, a chat or a user's dynamics.
 */
package com.normemex.voice.user.ui.dynamic;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.utils.AnimationUtils2;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.NoDataRecyclerView;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.ui.adapter.FollowAdapter;

public class FriendsFragment extends AbstractCommonViewFragment<FollowViewModel> {

    private NoDataRecyclerView friendsRecyclerView;
    private FollowAdapter friendsAdapter;
    private RelativeLayout friendsLayout;

    private ImageView loadingView;
    private ObjectAnimator loadingAnimator;

    /**
     * Only the value 2 shows the title bar with a back button and makes the immersion bar fit
     * system windows. Any other value, including the default 0 kept when there is no saved state,
     * hides the bar.
     */
    private int showType = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.dynamic_activity_friends_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The title bar is set up before the list views; it depends only on title_bar and
        // showType.
        initTitleBar();

        bindViews();
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        View titleBar = getViewById(R.id.title_bar);
        if (showType == 2) {
            titleBar.setVisibility(View.VISIBLE);
            ((TextView) titleBar.findViewById(R.id.tv_fqbar_title)).setText("好友");
            titleBar.findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);

        if (savedInstanceState != null) {
            showType = savedInstanceState.getInt("showType");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        requestFriends();
    }

    private void requestFriends() {
        // page is not declared in this class, so it comes from the base fragment.
        mViewModel.requestFriends(String.valueOf(page));
    }

    private void bindViews() {
        initViews();
    }

    private void initViews() {
        friendsLayout = getViewById(R.id.friends);
        friendsLayout.setTag(1);
        friendsRecyclerView = getViewById(R.id.rv_list_follow);
        loadingView = getViewById(R.id.iv_loads);
        initRefreshLayout();
        friendsAdapter = new FollowAdapter(1);
        friendsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        friendsRecyclerView.setAdapter(friendsAdapter);
        friendsRecyclerView.setItemAnimator(null);

        initListeners();
        loadingAnimator = AnimationUtils2.createLoadingAnimator(loadingView);
        loadingAnimator.start();
    }

    private void initRefreshLayout() {
        smartRefreshLayout = getViewById(R.id.srl_friends);
        // The base helper prepares the inherited smartRefreshLayout. The one combined listener
        // then handles both directions: pull-up adds 1 to page, and pull-down resets it to 0.
        initSmartRefreshLayout(getActivity(), smartRefreshLayout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                mViewModel.requestFriends(String.valueOf(page));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                mViewModel.requestFriends(String.valueOf(page));
            }
        });
    }

    private void initListeners() {
        friendsAdapter.setOnItemClickListener(this::onFriendItemClick);
        // The child-click handler is static because it reads no fragment state.
        friendsAdapter.setOnItemChildClickListener(FriendsFragment::onFriendChildClick);
    }

    private void onFriendItemClick(BaseQuickAdapter adapter, View view, int position) {
        FollowListBean.FollowBean bean = (FollowListBean.FollowBean) adapter.getItem(position);
        // Status 2 or 3 opens the friend's room by rid; any other status opens a chat.
        if (bean.getStatus()==2|| bean.getStatus()==3) {
            RoomNavigator.openRoom(getActivity(),bean.getRid() + "");
        } else {
            ComponentRouter.startImChatByUid(bean.getUid(),bean.getNickname());
        }
    }

    private static void onFriendChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowListBean.FollowBean bean = (FollowListBean.FollowBean) adapter.getItem(position);
        if (view.getId() == R.id.iv_head) {
            ComponentRouter.openUserDynamic(bean.getUid());
        } else if (view.getId() == R.id.tv_follow_status) {
            ComponentRouter.startImChatByUid(bean.getUid(),bean.getNickname());
        }
    }

    @Override
    public void onEmptyViewClick() {

    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData((Object) mViewModel.friendsKey, FollowListBean.class).observe(this, this::onFriendsLoaded);

    }

    private void onFriendsLoaded(FollowListBean bean) {
        // A null result stops the refresh and loading animations and steps the page back.
        if (bean == null) {
            // Example: a load-more moved page from 1 to 2, and a null reply puts it back to 1, so
            // the next pull asks for page 2 again.
            if (page > 0) {
                page--;
            }
            loadingAnimator.cancel();
            loadingView.setVisibility(View.GONE);
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        Log.e("TAG", "friends " + new Gson().toJson(bean));
        loadingAnimator.cancel();
        loadingView.setVisibility(View.GONE);
        // Rows here come from getList. Page 0 replaces them and switches load-more back on after
        // any earlier empty page.
        if (page == 0) {
            if (CollectionUtils.isEmpty(bean.getList())) {
                friendsAdapter.getData().clear();
                friendsAdapter.notifyDataSetChanged();
                setEmptyView(friendsAdapter, friendsRecyclerView, R.mipmap.user_no_follow_bg, "你还没有好友哦~", 0);
            } else {
                friendsAdapter.getData().clear();
                friendsAdapter.notifyDataSetChanged();
                friendsAdapter.addData(bean.getList());
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.finishRefresh();
        } else {
            // An empty later page turns load-more off until the next pull-down resets page to 0.
            if (CollectionUtils.isEmpty(bean.getList())) {
                ToastUtils.showShort("暂无更多好友~");
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                friendsAdapter.addData(bean.getList());
            }
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();

        if (showType == 2) {
            ImmersionBar.setFitsSystemWindows(this);
        }
    }

}
