/*
 * Shows the current user's fan group: a header filled from the info entity (head image, badge
 * text, points, fan count) above a paged fan-rank list. initView binds views and then asks the
 * view model for both datasets, and results arrive on LiveBus channels observed in dataObserver.
 * The page3 counter is shared by load-more requests and the list observer, which uses it to tell
 * an empty first page from an empty later one. Renaming the group goes through a confirm dialog
 * that keeps the input in newGroupName for the edit response handler.
 */
package com.normemex.voice.user.ui.mine;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.TrueLoveFensListAdapter;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs.ConfirmDialog;
import com.normemex.voice.common.dialog.ConfirmDialogs.ConfirmInputListener;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.user.R;

public class ManagerTrueLoveFragment extends AbstractCommonViewFragment<MineViewModel> implements View.OnClickListener {

    private TextView charm;
    private TextView trueLoveList;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page index for the fan-rank list, starting at 0 and raised only by onLoadMore;
     * the list observer treats 0 as the first page.
     */
    private int page3;
    /**
     * Holds the input from the last confirmed rename until the edit response arrives, and stays
     * null until a rename is confirmed.
     */
    private String newGroupName;
    private TrueLoveFensListAdapter adapter;
    private TextView nickName;
    private TextView love;
    private ImageView headImage;
    private ImageView medalImage;
    private TextView groupName;
    private TextView endorsement;
    private TextView fansNum;
    private View divider;
    private TextView updateButton;

    /**
     * Attaches an empty argument bundle because the fragment reads no arguments and takes the user
     * id from AppContext instead.
     */
    public static ManagerTrueLoveFragment newInstance() {
        Bundle args = new Bundle();
        ManagerTrueLoveFragment fragment = new ManagerTrueLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.my_true_love_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // bindViews runs first so the adapter, list and refresh layout exist before any data
        // request goes out.
        bindViews();
        loadData();
    }

    private void loadData() {
        // Both requests use the current user's uid, and on the first call page3 is still 0.
        mViewModel.loadTrueLoveInfo(AppContext.getCurrentUser().getUid());
        mViewModel.loadFansRankList(AppContext.getCurrentUser().getUid(), page3);
    }

    private void bindViews() {
        headImage = getViewById(R.id.iv_head);
        groupName = getViewById(R.id.tv_group_name);
        nickName = getViewById(R.id.tv_nick_name);
        medalImage = getViewById(R.id.iv_medal);
        endorsement = getViewById(R.id.tv_endorsement);
        love = getViewById(R.id.tv_love);
        fansNum = getViewById(R.id.tv_fens_num);
        charm = getViewById(R.id.tv_charm);
        divider = getViewById(R.id.view_line);
        trueLoveList = getViewById(R.id.tv_true_love_list);
        recyclerView = getViewById(R.id.rv_list);
        refreshLayout = getViewById(R.id.srf);
        updateButton = getViewById(R.id.tv_update);
        // Only the update and charm labels get click handling, and both route to onClick.
        updateButton.setOnClickListener(this);
        charm.setOnClickListener(this);
        // The footer is cast to RefreshFooter to match the refresh layout's footer setter.
        refreshLayout.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));
        adapter = new TrueLoveFensListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so the list grows only through load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        // The lambda parameter shadows the field, which is why onLoadMore refers to
        // this.refreshLayout.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));


    }

    /**
     * page3 goes up before the request, so the first load-more asks for page 1 after the initial
     * page 0.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        page3++;
        mViewModel.loadFansRankList(AppContext.getCurrentUser().getUid(), page3);
        // Schedules the footer to close as unsuccessful after a 10000 ms delay as a fallback, and
        // a later-page response closes it sooner through finishLoadMore(true).
        this.refreshLayout.finishLoadMore(10000, false, false);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The channel key must match the one the view model posts to, and observing with this
        // fragment as LifecycleOwner ties delivery to its lifecycle.
        LiveBus.getInstance().getLiveData((Object) "/room/trueLove/getTrueLoveInfo", TrueLoveInfoEntity.class).observe(this, new Observer<TrueLoveInfoEntity>() {
            @Override
            public void onChanged(TrueLoveInfoEntity trueLoveInfoEntity) {
                handleTrueLoveInfo(trueLoveInfoEntity);
            }

            private void handleTrueLoveInfo(TrueLoveInfoEntity info) {
                renderTrueLoveInfo(info);
            }
        });

        LiveBus.getInstance().getLiveData((Object) "/room/trueLove/fansRankList", TrueLoveListEntity.class).observe(this, new Observer<TrueLoveListEntity>() {
            @Override
            public void onChanged(TrueLoveListEntity trueLoveListEntity) {
                handleFansRankList(trueLoveListEntity);
            }

            private void handleFansRankList(TrueLoveListEntity list) {
                // A page above 0 means this response answers a load-more, so the footer's pending
                // load closes as successful.
                if (page3 > 0) {
                    refreshLayout.finishLoadMore(true);
                }
                // Non-empty pages are appended with addData, so earlier pages stay in the list.
                if (list.getRank_list() != null && !list.getRank_list().isEmpty()) {
                    refreshLayout.setEnableLoadMore(true);
                    trueLoveList.setVisibility(View.VISIBLE);
                    adapter.addData(list.getRank_list());
                } else {
                    // An empty later page changes nothing, and only an empty first page hides the
                    // list header, shows the empty message and turns load-more off; for example,
                    // with page3 at 0 and a null rank list, the empty view appears.
                    if (page3 == 0) {
                        trueLoveList.setVisibility(View.GONE);
                        setEmptyView(adapter, recyclerView, "你还没有真爱粉噢~", 0);
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });

        LiveBus.getInstance().getLiveData((Object) "/room/trueLove/editFanTitle", BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                handleEditFanTitle(response);
            }

            private void handleEditFanTitle(BaseResponse response) {
                // The toast and the title update happen only when the response carries a message,
                // so a response with an empty message changes nothing on screen.
                if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.showShort(response.getMessage());
                    if (!TextUtils.isEmpty(newGroupName)) {
                        // The confirmed name goes into nickName, the same view that
                        // renderTrueLoveInfo fills with the badge.
                        nickName.setText(newGroupName);
                    }
                }

            }
        });
    }


    /**
     * Each text field is updated only when its source string is non-empty, while the fan count is
     * always written.
     */
    private void renderTrueLoveInfo(TrueLoveInfoEntity entity) {
        if (!TextUtils.isEmpty(entity.getAnchor_headimage())) {
            ImageLoader.getInstance().loadHeadImage(getActivity(), entity.getAnchor_headimage(), headImage);
        }
        if (!TextUtils.isEmpty(entity.getAnchor_nickname())) {
            // The guard tests the anchor nickname, but the text written is the badge.
            nickName.setText(entity.getBadge());
        }
        if (!TextUtils.isEmpty(entity.getPoints())) {
            String str = "亲密值：" + entity.getPoints();
            // highlightText colours the points substring inside the label; for example, points
            // "520" gives 亲密值：520 with 520 in the primary colour.
            SpannableStringBuilder style = UiUtils.highlightText(getContext(), str, entity.getPoints(), R.color.fanqie_primary_color);
            love.setText(style);

        }
        String fansText = "粉丝数：" + entity.getFans();
        // The fan value is turned into text with + "" so the same substring can be highlighted;
        // for example, 12 gives 粉丝数：12 with 12 coloured.
        SpannableStringBuilder fansNumStyle = UiUtils.highlightText(getContext(), fansText, entity.getFans() + "", R.color.fanqie_primary_color);
        fansNum.setText(fansNumStyle);
    }


    @Override
    public void onEmptyViewClick() {
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are ignored before any branch, which guards
        // against opening the rename dialog twice.
        if (ClickUtils.isFastClick(v))
            return;
        if (v.getId() == R.id.tv_update) {
            // The input-mode dialog has no title, and setDismissOnClick(false) keeps it open on
            // button taps, so each listener dismisses it itself.
            new ConfirmDialog(getActivity()).setTitle((CharSequence) null).setInputMode(true)
                    .setMessage("修改团名").setCancelText("取消")
                    .setConfirmText("完成").setDismissOnClick(false)
                    .setInputListener(new ConfirmInputListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String input) {
                            // The input is stored before the request so the edit response handler
                            // can show it; it is not checked for emptiness here.
                            newGroupName = input;
                            mViewModel.editFanTitle(AppContext.getCurrentUser().getUid(), input);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                    }).show();
        } else if (v.getId() == R.id.tv_charm) {
            // The charm label opens the charm ranking for the current user's uid.
            ComponentRouter.startCharmRanking(AppContext.getCurrentUser().getUid());
        }

    }

    @Override
    public void initImmersionBar() {
        // Sets a white status bar with dark icons, and fitsSystemWindows keeps the content below
        // the status bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }
}
