/*
 * Shows the current user's followed users in a paged pull-to-refresh list, with a second list of
 * recommended users in a panel that can slide away. The view model is asked for a page, and the
 * reply comes back on a LiveBus channel keyed by the view model. On that channel
 * onFollowListLoaded fills both adapters and stops the spinner and the refresh animations. Follow
 * and unfollow taps go through the view model with the row position, and their replies arrive on
 * two more channels that move or drop rows. The page counter page2 and the isRecommendHidden flag
 * are shared by the refresh callbacks, the loader and the touch handler.
 */
package com.normemex.voice.user.ui.dynamic;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.AnimationUtils2;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.NoDataRecyclerView;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.NumberUtils;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.ui.adapter.FollowAdapter;
import com.normemex.voice.user.ui.adapter.RecommendAdapter;
import com.normemex.voice.user.widget.FollowSmartRefreshLayout;

public class FollowFragment extends AbstractCommonViewFragment<FollowViewModel> {

    /**
     * Zero-based page of the follow list last requested. A refresh sets it to 0 and load-more adds
     * 1. A null reply takes 1 back, so that page is asked for again on the next pull.
     */
    private int page2;
    private FollowSmartRefreshLayout refreshLayout;
    private RecyclerView recommendRecyclerView;
    private NoDataRecyclerView followRecyclerView;
    private RecommendAdapter recommendAdapter;
    private FollowAdapter followAdapter;
    private ImageView closeRecommendView, loadingView;

    private ObjectAnimator loadingAnimator;
    private RelativeLayout followLayout;
    /**
     * True while the recommend panel is out of view or has had no rows yet. onFollowListLoaded
     * clears it when recommend rows arrive, and hideRecommendList sets it again after sliding the
     * panel down.
     */
    private boolean isRecommendHidden = true;
    /**
     * Only the value 2 changes the screen: it shows the title bar with a back button and makes the
     * immersion bar fit system windows. Any other value, including the default 0, hides the bar.
     */
    private int showType = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.dynamic_activity_follow_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // The first request uses whatever page2 holds, which is 0 until a refresh or load-more
        // changes it.
        requestFollowList();
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);

        if (savedInstanceState != null) {
            // With no saved state bundle, showType keeps its default of 0.
            showType = savedInstanceState.getInt("showType");
        }
    }

    private void requestFollowList() {
        mViewModel.requestFollow(String.valueOf(page2));
    }

    private void setupViews() {
        bindViews();
    }

    private void bindViews() {
        followLayout = getViewById(R.id.follow);
        followLayout.setTag(2);
        followRecyclerView = getViewById(R.id.rv_list_follow);
        initRefreshLayout();
        loadingView = getViewById(R.id.iv_loads);
        followAdapter = new FollowAdapter(2);
        followRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        followRecyclerView.setAdapter(followAdapter);
        // With no item animator, rows added or removed by the follow and unfollow handlers appear
        // at once.
        followRecyclerView.setItemAnimator(null);

        recommendRecyclerView = getViewById(R.id.rv_list_recommend);
        recommendAdapter = new RecommendAdapter(getActivity());
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendRecyclerView.setItemAnimator(null);

        closeRecommendView = getViewById(R.id.iv_close_recommend_list);

        // The spinner runs from setup until the first list reply, null or not, cancels it and
        // hides its view.
        loadingAnimator = AnimationUtils2.createLoadingAnimator(loadingView);
        loadingAnimator.start();

        // Listeners are set only after both adapters and the close button exist, because
        // initListeners dereferences all three.
        initListeners();
        initTitleBar();

        EventTracker.trackEvent("F13");
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        View followView = getViewById(R.id.tv_follow);
        View titleBar = getViewById(R.id.title_bar);

        if (showType == 2) {
            followView.setVisibility(View.INVISIBLE);

            titleBar.setVisibility(View.VISIBLE);
            ((TextView) titleBar.findViewById(R.id.tv_fqbar_title)).setText("关注");
            titleBar.findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        } else {
            // Here both views are GONE, whereas with showType 2 tv_follow is only INVISIBLE and
            // still takes its layout space.
            followView.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        }

    }

    private void initListeners() {
        recommendAdapter.setOnItemClickListener(this::onRecommendItemClick);
        followAdapter.setOnItemClickListener(this::onFollowItemClick);
        recommendAdapter.setOnItemChildClickListener(this::onRecommendChildClick);
        followAdapter.setOnItemChildClickListener(this::onFollowChildClick);
        closeRecommendView.setOnClickListener(this::onCloseRecommendClick);
    }

    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        FollowListBean.FollowBean bean = (FollowListBean.FollowBean) adapter.getData().get(position);

        // Status 2 or 3 opens the room, passing its rid as a string. Any other status opens a
        // one-to-one chat with the user by uid and nickname.
        if (bean.getStatus()==2 || bean.getStatus()==3) {
            RoomNavigator.openRoom(getActivity(),bean.getRid() + "");
        } else {
            ComponentRouter.startImChatByUid(bean.getUid(),bean.getNickname());
        }
    }

    private void onFollowItemClick(BaseQuickAdapter adapter, View view, int position) {
        FollowListBean.FollowBean bean = (FollowListBean.FollowBean) adapter.getData().get(position);

        // Same routing as a tap on a recommend row.
        if (bean.getStatus()==2|| bean.getStatus()==3 ) {
            RoomNavigator.openRoom(getActivity(),bean.getRid() + "");
        } else {
            ComponentRouter.startImChatByUid(bean.getUid(),bean.getNickname());
        }

    }

    private void onRecommendChildClick(BaseQuickAdapter adapter, View view, int position) {
        final FollowListBean.FollowBean bean = (FollowListBean.FollowBean) adapter.getData().get(position);
        // Only the follow button and the avatar react. A user with is_follow 0 is followed at once
        // with the row position, and the reply arrives on followEventKey. Any other value asks for
        // confirmation before unfollowing.
        if (view.getId() == R.id.tv_follow_status && adapter.getData().size() > 0) {
            if (bean.getIs_follow() == 0) {// 未关注
                mViewModel.follow(bean.getUid(), position, mViewModel.followEventKey);
            } else {// 已关注
                showUnfollowDialog(bean, position);
            }
        } else if (view.getId() == R.id.iv_head) {
            ComponentRouter.openUserDynamic(bean.getUid());
        }
    }

    private void onFollowChildClick(BaseQuickAdapter adapter, View view, int position) {
        final FollowListBean.FollowBean bean = (FollowListBean.FollowBean) adapter.getData().get(position);
        if (view.getId() == R.id.tv_follow_status && adapter.getData().size() > 0) {
            if (bean.getIs_follow() == 0) {// 未关注
                mViewModel.follow(bean.getUid(), position, mViewModel.followEventKey);
            } else {// 已关注
                showUnfollowDialog(bean, position);
            }
        } else if (view.getId() == R.id.iv_head) {
            ComponentRouter.openUserDynamic(bean.getUid());
        }
    }

    private void onCloseRecommendClick(View view) {
        hideRecommendList();
    }

    /**
     * Confirming sends the unfollow request with the row position on unfollowEventKey, so
     * onUnfollowResult receives that position. Cancelling only closes the dialog. The message
     * highlights the nickname with a leading @.
     */
    private void showUnfollowDialog(FollowListBean.FollowBean bean, int position) {
        new ConfirmDialogs.ConfirmDialog(getActivity())
                .setTitle((CharSequence) null)
                .setHighlightEnabled(true)
                .setHighlightText("@" + bean.getNickname())
                .setMessage(getContext().getString(R.string.room_live_user_info_dialog_message, bean.getNickname()))
                .setCancelText(getContext().getString(R.string.common_cancel))
                .setDismissOnClick(true)
                .setConfirmText(getContext().getString(R.string.common_confirm))
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        mViewModel.unfollow(bean.getUid(), position, mViewModel.unfollowEventKey);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initRefreshLayout() {
        refreshLayout = getViewById(R.id.srl_follow);
        refreshLayout.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
        refreshLayout.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));

        refreshLayout.q(true);
        refreshLayout.r(true);
        refreshLayout.g(false);
        refreshLayout.k(false);
        refreshLayout.f(false);

        // Pull-down restarts at page 0 and pull-up asks for the next page. Both replies come back
        // to onFollowListLoaded, which tells them apart by page2.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);

        refreshLayout.setOnDispatchTouchLinstener(this::handleTouchOutside);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page2 = 0;
        mViewModel.requestFollow(String.valueOf(page2));
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        page2++;
        mViewModel.requestFollow(String.valueOf(page2));
    }

    /**
     * Every touch dispatched by the refresh layout tries to hide the recommend panel. The method
     * returns true only when the panel was showing before this touch, which is the one case where
     * this call starts the slide-down. Later touches return false.
     */
    private boolean handleTouchOutside() {
        boolean b = isRecommendHidden;
        hideRecommendList();
        return !b;
    }

    @Override
    protected void dataObserver() {
        // The three channels use the view model's generated ids for list replies, follow replies
        // and unfollow replies.
        LiveBus.getInstance().getLiveData((Object) mViewModel.followListKey, FollowListBean.class).observe(this, this::onFollowListLoaded);
        LiveBus.getInstance().getLiveData((Object) mViewModel.followEventKey, Integer.class).observe(this, this::onFollowSuccess);
        LiveBus.getInstance().getLiveData((Object) mViewModel.unfollowEventKey, Integer.class).observe(this, this::onUnfollowResult);
    }

    private void onFollowListLoaded(FollowListBean bean) {
        // A null result stops both refresh animations and the spinner and steps the page back;
        // the list stays as it is.
        if (bean == null) {
            // Example: a load-more moved page2 from 2 to 3, and a null reply puts it back to 2. At
            // page 0 it stays 0.
            if (page2 > 0) {
                page2--;
            }
            loadingAnimator.cancel();
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        Log.e("TAG", "follow " + new Gson().toJson(bean));
        loadingAnimator.cancel();
        loadingView.setVisibility(View.GONE);
        // Page 0 means a refresh or the first load, so the rows are replaced rather than extended.
        // Load-more is switched back on in case an earlier empty page had turned it off.
        if (page2 == 0) {
            if (CollectionUtils.isEmpty(bean.getFollow())) {
                followAdapter.getData().clear();
                followAdapter.notifyDataSetChanged();
                setEmptyView(followAdapter, followRecyclerView, R.mipmap.user_no_follow_bg, "你还没有关注的用户哦~", 0);
            } else {
                followAdapter.getData().clear();
                followAdapter.notifyDataSetChanged();
                followAdapter.addData(bean.getFollow());
            }
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
        } else {
            // An empty later page ends paging until the next refresh, and page2 keeps that page's
            // number. Example: pages 0 and 1 held rows and page 2 is empty, so page2 stays 2 with
            // load-more off, and a refresh sets it back to 0.
            if (CollectionUtils.isEmpty(bean.getFollow())) {
                ToastUtils.showShort("暂无更多关注~");
                refreshLayout.setEnableLoadMore(false);
            } else {
                followAdapter.addData(bean.getFollow());
            }
            refreshLayout.finishLoadMore();
        }
        // The recommend rows are replaced on every load, refreshes included.
        if (!CollectionUtils.isEmpty(bean.getRecommend()) && bean.getRecommend().size() > 0) {
            recommendAdapter.getData().clear();
            recommendAdapter.notifyDataSetChanged();
            recommendAdapter.addData(bean.getRecommend());
            ((ViewGroup) closeRecommendView.getParent()).setVisibility(View.VISIBLE);
            isRecommendHidden = false;
        }
    }

    private void onFollowSuccess(Integer result) {
        // The value -1 is skipped, with no toast and no row change. Other values pack two numbers:
        // the follow flag is NumberUtils.getHighBits(result) shifted right by 30, and the row
        // position is NumberUtils.getLowBits(result). The flag is stored on the recommend row at
        // that position, and the row then moves from the recommend adapter to the end of the
        // follow adapter. Recommend rows 0 through position are rebound afterwards.
        if (result != -1) {
            int isFollow = NumberUtils.getHighBits(result) >> 30;
            int position = NumberUtils.getLowBits(result);
            ToastUtils.showShort("关注成功");
            AppContext.setIsChatOpen(true);
            recommendAdapter.getData().get(position).setIs_follow(isFollow);
            FollowListBean.FollowBean followBean = recommendAdapter.getData().remove(position);
            recommendAdapter.notifyItemRangeRemoved(position, 1);
            recommendAdapter.notifyItemRangeChanged(0, position + 1);

            followAdapter.addData(followBean);
            followAdapter.notifyItemRangeChanged(followAdapter.getItemCount() - 1, followAdapter.getItemCount());
        }
    }

    private void onUnfollowResult(Integer result) {
        if (result != -1) {
            ToastUtils.showShort("取消关注成功");
            AppContext.setIsChatOpen(false);
            // The cast selects List.remove(int index). Passing the Integer itself would call
            // remove(Object) and look for an equal element instead.
            followAdapter.getData().remove((int) result);
            followAdapter.notifyItemRangeRemoved(result, 1);
            // Rows 0 through the removed position are rebound, so removing row 3 refreshes rows 0
            // to 3.
            followAdapter.notifyItemRangeChanged(0, result + 1);
        }

    }

    @Override
    public void onEmptyViewClick() {

    }

    @Override
    public void initImmersionBar() {
        // A white status bar with dark font is always applied. Fitting system windows is added
        // only when the title bar is shown.
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        if (showType == 2) {
            ImmersionBar.setFitsSystemWindows(this);
        }
    }

    /**
     * 隐藏推荐列表
     */
    private void hideRecommendList() {
        // Once the panel is hidden, further calls, such as one per touch, do nothing until new
        // recommend rows arrive.
        if (isRecommendHidden) {
            return;
        }

        ViewGroup recommendLayout = (ViewGroup) closeRecommendView.getParent();
        // The panel is the close button's parent, and it is moved down by its own current height
        // over 300 ms. translationY only shifts where it is drawn; it keeps its layout space and
        // visibility.
        ObjectAnimator animator = ObjectAnimator.ofFloat(recommendLayout, "translationY", recommendLayout.getHeight());
        animator.setDuration(300);
        animator.start();
        isRecommendHidden = true;
    }
}
