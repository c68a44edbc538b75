/*
 * Shows a paged list of fans in a RecyclerView with pull-to-refresh and load-more. Pages are
 * requested through FollowViewModel.requestFans, and the answers come back over LiveBus keys held
 * by the view model. The inherited page counter drives both directions: refresh resets it to 0,
 * load-more increments it, and handleFollowList replaces the list on page 0, appends otherwise,
 * and steps the page back on a null result. Tapping a row enters a room or opens a chat depending
 * on the user's status. The follow button follows at once or confirms an unfollow, and the result
 * events update that row in place.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.AnimationUtils2;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.NoDataRecyclerView;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.NumberUtils;
import com.normemex.voice.user.ui.adapter.FollowAdapter;
import com.normemex.voice.user.widget.FollowSmartRefreshLayout;

public class FensFragment extends AbstractCommonViewFragment<FollowViewModel> {
    private RelativeLayout fensLayout;
    private FollowAdapter followAdapter;
    private NoDataRecyclerView recyclerView;
    private ImageView loadImage;
    private ObjectAnimator loadAnimator;
    private final boolean enabled = true;
    /**
     * Read from the arguments in getIntentData. A value of 2 shows the title bar with a back
     * button and fits the system windows. Any other value hides the bar.
     */
    private int showType = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.dynamic_activity_fens_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initUi();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Requests whatever page the counter holds when the fragment is first lazily loaded.
        loadFollowList();
    }

    @Override
    protected void getIntentData(Bundle arguments) {
        super.getIntentData(arguments);
        if (arguments != null) {
            showType = arguments.getInt("showType");
        }
    }

    /**
     * 请求数据
     */
    private void loadFollowList() {
        mViewModel.requestFans(String.valueOf(page));
    }

    private void initUi() {
        setupViews();
    }

    private void setupViews() {
        fensLayout = (RelativeLayout) (getViewById(R.id.fens));
        fensLayout.setTag(3);
        recyclerView = (NoDataRecyclerView) getViewById(R.id.rv_list_follow);
        loadImage = (ImageView) getViewById(R.id.iv_loads);

        // Runs before the adapter is created, so smartRefreshLayout is set before any response can
        // reach handleFollowList.
        setupRefresh();

        followAdapter = new FollowAdapter(3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(followAdapter);
        // 取消Item 动画
        recyclerView.setItemAnimator(null);

        setupListeners();
        setupTitleBar();

        // The loading animation runs until the first response. handleFollowList cancels it and
        // hides the image, even when the result is null.
        loadAnimator = AnimationUtils2.createLoadingAnimator(loadImage);
        loadAnimator.start();
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        View title_bar = getViewById(R.id.title_bar);
        if (showType == 2) {
            title_bar.setVisibility(View.VISIBLE);
            ((TextView) (title_bar.findViewById(R.id.tv_fqbar_title))).setText("粉丝");
            title_bar.findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            title_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置子View的点击事件
     */
    private void setupListeners() {

        // The first listener argument is the adapter and the second the clicked view, whatever the
        // lambda names them, because onItemClick takes BaseQuickAdapter first.
        followAdapter.setOnItemClickListener((view, adapter, position) -> onItemClick(view, adapter, position));

        followAdapter.setOnItemChildClickListener((view, adapter, position) -> onItemChildClick(view, adapter, position));
    }

    /**
     * recyclerview Item被点击回调
     *
     * @param view     view
     * @param adapter  adapter
     * @param position position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FollowListBean.FollowBean item = (FollowListBean.FollowBean) adapter.getItem(position);
        // Status 2 or 3 enters the room by the item's rid. Any other status opens a chat by uid
        // and nickname.
        if (item.getStatus() == 2 || item.getStatus() == 3) {
            //用户在直播
            RoomNavigator.enterRoom(getActivity(), item.getRid() + "");
        } else {
            // 用户不在直播
            ComponentRouter.startImChatByUid(item.getUid(), item.getNickname());
        }

    }

    /**
     * recyclerview Item的子View被点击回调
     *
     * @param view     view
     * @param adapter  adapter
     * @param position position
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowListBean.FollowBean item = (FollowListBean.FollowBean) adapter.getItem(position);
        if (view.getId() == R.id.iv_head) {
            //动态中心
            ComponentRouter.openUserDynamic(item.getUid());
        } else if (view.getId() == R.id.tv_follow_status) {
            // An is_follow of 0 follows at once; any other value asks for confirmation first. The
            // row position goes with the request, and the result handlers later read it back from
            // the event value.
            if (item.getIs_follow() == 0) {
                // 关注
                mViewModel.follow(item.getUid(), position, mViewModel.followEventKey);
            } else {
                // 取消关注
                showUnfollowDialog(item, position);
            }
        }
    }

    /**
     * 取关对话框
     */
    private void showUnfollowDialog(FollowListBean.FollowBean item, int position) {
        // The nickname is highlighted with an "@" prefix, and only the confirm button sends the
        // unfollow request with the row position.
        new ConfirmDialogs.ConfirmDialog(getActivity())
                .setTitle(null)
                .setHighlightEnabled(true)
                .setHighlightText("@" + item.getNickname())
                .setMessage(getContext().getString(R.string.room_live_user_info_dialog_message,
                        item.getNickname()))
                .setCancelText(getContext().getString(R.string.common_cancel))
                .setDismissOnClick(true)
                .setConfirmText(getContext().getString(R.string.common_confirm))
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        mViewModel.unfollow(item.getUid(), position, mViewModel.unfollowEventKey);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 配置刷新状态接口
     */
    private void setupRefresh() {
        smartRefreshLayout = (SmartRefreshLayout) getViewById(R.id.srl_follow);
        initSmartRefreshLayout(getActivity(), smartRefreshLayout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. A null response steps it back, so the
                // next load-more asks for the same page again.
                page++;
                mViewModel.requestFans(String.valueOf(page));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting from page 0 makes handleFollowList replace the list and turn
                // load-more back on.
                page = 0;
                mViewModel.requestFans(String.valueOf(page));
            }

        });
        ((FollowSmartRefreshLayout) smartRefreshLayout).setOnDispatchTouchLinstener(() -> onTouchDispatch());
    }

    /**
     * touch事件分发回调
     */
    private boolean onTouchDispatch() {
        onTouchRelease();
        return false;
    }

    private void onTouchRelease() {


    }


    @Override
    protected void dataObserver() {
        // All three subscriptions are bound to this fragment's lifecycle and keyed by strings
        // owned by the view model, so they must observe the same view model instance that sends
        // the requests.
        LiveBus.getInstance().<FollowListBean>getLiveData(mViewModel.recommendKey, FollowListBean.class).observe(this, bean -> handleFollowList(bean));

        LiveBus.getInstance().<Integer>getLiveData(mViewModel.followEventKey, Integer.class).observe(this, integer -> onFollowSuccess(integer));

        LiveBus.getInstance().<Integer>getLiveData(mViewModel.unfollowEventKey, Integer.class).observe(this, integer -> onUnfollowSuccess(integer));
    }

    /**
     * 处理数据返回
     */
    private void handleFollowList(FollowListBean bean) {
        // A null result stops the refresh and load-more indicators and the loading animation and
        // steps the page back; the list is left unchanged.
        if (bean == null) {
            // Only a load-more page is stepped back; page 0 stays at 0.
            if (page > 0) {
                page--;
            }
            loadAnimator.cancel();
            loadImage.setVisibility(View.GONE);
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }

        // Logs the whole response as JSON at error level.
        Log.e("TAG", "fens " + new Gson().toJson(bean));

        loadAnimator.cancel();
        loadImage.setVisibility(View.GONE);

        // Page 0 clears the adapter and redraws before adding, so a refresh never leaves old rows.
        // An empty first page shows the no-fans empty view instead.
        if (page == 0) {
            if (CollectionUtils.isEmpty(bean.getList())) {
                followAdapter.getData().clear();
                followAdapter.notifyDataSetChanged();
                setEmptyView(followAdapter, recyclerView,
                        R.mipmap.user_no_follow_bg, "你还没有粉丝哦~", 0);
            } else {
                followAdapter.getData().clear();
                followAdapter.notifyDataSetChanged();
                followAdapter.addData(bean.getList());
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.finishRefresh();
        } else {
            // An empty later page marks the end of the data with setEnableLoadMore(false). Only a
            // refresh turns loading back on with setEnableLoadMore(true).
            if (CollectionUtils.isEmpty(bean.getList())) {
                ToastUtils.showShort("暂无更多粉丝~");
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                followAdapter.addData(bean.getList());
            }
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 关注成功
     */
    private void onFollowSuccess(Integer integer) {
        // A value of -1 leaves the list untouched. Otherwise the row index is taken from the low
        // bits of the value, that row's is_follow becomes 2 and only that item is redrawn.
        if (integer != -1) {
            // 从事件值中取出列表位置
            int position = NumberUtils.getLowBits(integer);
            ((FollowListBean.FollowBean) followAdapter.getData().get(position)).setIs_follow(2);
            followAdapter.notifyItemChanged(position);
            AppContext.setIsChatOpen(true);
            ToastUtils.showShort("关注成功");
        }
    }

    /**
     * 取消关注成功
     */
    private void onUnfollowSuccess(Integer integer) {
        if (integer != -1) {
            // Same decoding as onFollowSuccess, but is_follow is reset to 0 and the chat flag is
            // cleared.
            int position = NumberUtils.getLowBits(integer);
            ToastUtils.showShort("取消关注成功");
            ((FollowListBean.FollowBean) followAdapter.getData().get(position)).setIs_follow(0);
            followAdapter.notifyItemChanged(position);
            AppContext.setIsChatOpen(false);
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this, true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        // Fitting the system windows only applies when the title bar is shown, that is when
        // showType is 2.
        if (showType == 2) {
            ImmersionBar.setFitsSystemWindows(this);
        }
    }

    @Override
    public void onEmptyViewClick() {

    }
}
