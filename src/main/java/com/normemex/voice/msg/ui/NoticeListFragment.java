/*
 * Shows one type of notice as a paged, pull-to-refresh list and lets the user act on each row. A
 * pull sets the page field to 0, and a load-more raises it by one. Both call loadNotices on the
 * view model, and the result comes back under the view model's event key, where updateNotices
 * replaces the rows on page 0 or appends them on later pages. Row callbacks open a user's posts or
 * a post detail, after a check that can stop the action with a toast, or they start a follow or an
 * unfollow. Follow and unfollow results come back over LiveBus and are written into currentEntity,
 * the row last clicked for follow. Three more LiveBus events each reload the first page.
 */
package com.normemex.voice.msg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.AnimationUtils2;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.msg.data.model.NoticeHistoryEntity;
import com.normemex.voice.msg.third.upush.handler.PushNotificationHandler;
import com.normemex.voice.msg.ui.notice.NoticeHistoryListener;

import java.util.List;

/**
 * Serves as the click listener for the title bar and, through NoticeHistoryListener, for the list
 * adapter's row actions.
 */
public class NoticeListFragment extends AbstractCommonViewFragment<NoticeListViewModel> implements View.OnClickListener, NoticeHistoryListener {
    private static final String TAG = "NoticeListFragment";
    private RecyclerView recyclerView;
    private NoticeListAdapter adapter;
    /**
     * Spinner image that stays animated until the first result of any kind, null included, reaches
     * updateNotices.
     */
    private ImageView loadingView;

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled, and it closes the host activity; any other
        // clicked view is ignored.
        if (v.getId() == com.normemex.voice.msg.R.id.iv_fqbar_left_btn) {
            getActivity().finish();
        }
    }

    /**
     * Stores type in the fragment arguments under keyType; getIntentData reads it back from the
     * bundle it is given.
     */
    public static NoticeListFragment newInstance(int type) {

        Bundle args = new Bundle();
        NoticeListFragment fragment = new NoticeListFragment();
        args.putInt(keyType, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.normemex.voice.msg.R.layout.im_notice_list_fragment;
    }

    /**
     * Both newInstance and getIntentData use this key, so changing it in one place alone loses the
     * type.
     */
    public static String keyType = "key_type";
    public int type;

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);

        // Bundle.getInt returns 0 when the key is absent, so a fragment built without newInstance
        // loads type 0.
        type = bundle.getInt(keyType);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // initRecyclerView creates the adapter, list and refresh layout that updateNotices and the
        // follow observers later use.
        initData();
        initRecyclerView();
        loadingView = getViewById(com.normemex.voice.msg.R.id.iv_loads);
        // The animation stops only in updateNotices, so a request that never delivers leaves the
        // spinner running.
        loadingView.setAnimation(AnimationUtils2.createLoadingAnimation(getActivity()));
        // This runs on every view creation, not only the first one.
        PushNotificationHandler.getInstance().cancelChatAndUnread(getContext());
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load fetches whatever page the field holds at this point; refresh and the
        // LiveBus reloads set it to 0 themselves before they load.
        loadData();
    }

    private void loadData() {
        // Shared by lazyLoad and the three reload observers; it sends the current page and type
        // and never changes page.
        mViewModel.loadNotices(page, type);
    }

    private void initRecyclerView() {
        smartRefreshLayout = getViewById(com.normemex.voice.msg.R.id.srl_notice);
        initSmartRefreshLayout(getActivity(), smartRefreshLayout);
        // Both callbacks ignore the layout they receive; the refresh or load-more indicator is
        // finished later in updateNotices.
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> refresh(refreshLayout));
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> loadMore(refreshLayout));
        recyclerView = getViewById(com.normemex.voice.msg.R.id.rv_notice_list);
        adapter = new NoticeListAdapter();
        adapter.setClickListener(this);
        // The adapter gets the same type value that is sent with each load.
        adapter.setSaveTimeIndex(type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void refresh(RefreshLayout refreshLayout) {
        // Setting page to 0 is what makes updateNotices replace the rows instead of appending to
        // them.
        page = 0;
        mViewModel.loadNotices(page, type);
    }

    private void loadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the result arrives; an empty later page leaves it
        // advanced, while a null one steps it back.
        page++;
        mViewModel.loadNotices(page, type);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // Results arrive as a raw List under the view model's generated key, and the cast to
        // NoticeHistoryEntity is unchecked.
        registerSubscriber(mViewModel.eventKey, List.class)
            .observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    updateNotices((List<NoticeHistoryEntity>) o);
                }

                public void updateNotices(List<NoticeHistoryEntity> noticeHistoryList) {
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);

                    // A null list ends the update early after finishing the matching indicator
                    // and stepping a later page back.
                    if (noticeHistoryList == null) {
                        if (page == 0) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            page--;
                            smartRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    // page is read when the result arrives, not when it was requested, so a
                    // refresh that resets page while a load-more is pending makes that later
                    // result count as a first page.
                    if (page == 0) {
                        // Example: page 0 with an empty list shows the no-data empty view, clears
                        // the rows and then adds nothing.
                        if (noticeHistoryList.isEmpty()) {
                            setEmptyView(adapter, recyclerView, com.normemex.voice.msg.R.mipmap.icon_im_no_data, getResources().getString(com.normemex.voice.msg.R.string.im_notice_no_data), 0);
                        }
                        // Clearing before addData makes a first page replace the old rows; later
                        // pages skip this, so page 2 lands after the rows of pages 0 and 1.
                        adapter.getData().clear();
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // addData runs in both branches, so an empty later page finishes load-more and
                    // appends nothing.
                    adapter.addData(noticeHistoryList);
                }
            });

        // FOLLOW_RESULT is the key that onNoticeClick hands to addFollow, and its Integer becomes
        // the clicked row's follow flag.
        LiveBus.getInstance()
            .getEvent(LiveBusKeys.FOLLOW_RESULT, Integer.class)
            .observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    updateFollow((Integer) o);
                }

                public void updateFollow(
                    Integer response) {
                    // A value of -1 leaves the row's flag unchanged.
                    if (response != -1 && currentEntity != null) {
                        // currentEntity is only set in onNoticeClick. A follow result arriving
                        // before any click is skipped.
                        currentEntity.setIs_follow(response);
                        adapter.notifyDataSetChanged();
                        // Example: if the first visible row is at position 3, autoRefresh starts a
                        // pull-to-refresh, which resets page to 0 and reloads; at position 12 only
                        // the redraw shows the change.
                        if (UiUtils.findFirstVisiblePosition(recyclerView) < 8) {
                            smartRefreshLayout.autoRefresh();
                        }
                    }
                }
            });

        // An unfollow result sets the clicked row's follow flag to 0 whenever the response object
        // is non-null, without reading its contents.
        LiveBus.getInstance()
            .getEvent(LiveBusKeys.UNFOLLOW_RESULT, BaseResponse.class)
            .observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    updateFollowResponse((BaseResponse) o);
                }

                public void updateFollowResponse(
                    BaseResponse response) {
                    if (response != null && currentEntity != null) {
                        currentEntity.setIs_follow(0);
                        adapter.notifyDataSetChanged();
                        if (UiUtils.findFirstVisiblePosition(recyclerView) < 8) {
                            smartRefreshLayout.autoRefresh();
                        }
                    }
                }
            });

        // NOTICE_RELOAD, NOTICE_REFRESH and NOTICE_UPDATE all do the same thing: set page to 0 and
        // reload. The Integer payload is ignored.
        LiveBus.getInstance()
            .getEvent(LiveBusKeys.NOTICE_RELOAD, Integer.class)
            .observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    reloadFirstPage((Integer) o);
                }

                public void reloadFirstPage(Integer userPraiseInfos) {
                    page = 0;
                    // No refresh animation is started here, but updateNotices still calls
                    // finishRefresh when the page-0 result arrives.
                    loadData();
                }
            });
        LiveBus.getInstance()
            .getEvent(LiveBusKeys.NOTICE_REFRESH, Integer.class)
            .observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    reloadFirstPage((Integer) o);
                }

                public void reloadFirstPage(Integer userPraiseInfos) {
                    page = 0;
                    loadData();
                }
            });
        LiveBus.getInstance()
            .getEvent(LiveBusKeys.NOTICE_UPDATE, Integer.class)
            .observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    reloadFirstPage((Integer) o);
                }

                public void reloadFirstPage(Integer userPraiseInfos) {
                    page = 0;
                    loadData();
                }
            });
    }

    @Override
    public void onEmptyViewClick() {

    }

    /**
     * Holds the row last passed to onNoticeClick until another click replaces it. It is never
     * cleared, so any later follow or unfollow result is applied to that row.
     */
    NoticeHistoryEntity currentEntity = null;

    @Override
    public void onNoticeClick(NoticeHistoryEntity noticeHistoryEntity) {
        currentEntity = noticeHistoryEntity;
        // A flag of 1 asks for confirmation and then unfollows; any other value follows at once,
        // and the result is posted to FOLLOW_RESULT.
        if (noticeHistoryEntity.getIs_follow() == 1) {
            showConfirmDialog(noticeHistoryEntity.getUser());
        } else {
            ComponentRouter.addFollow(noticeHistoryEntity.getUser().getFrom_uid(), LiveBusKeys.FOLLOW_RESULT);
        }
    }

    @Override
    public void onNoticeDelete(
        NoticeHistoryEntity noticeHistoryEntity) {
        // Type 5 does nothing, and type 1 opens the sender's posts without the blocked-or-deleted
        // check. Every other type opens the post detail, but only when that check passes.
        if (noticeHistoryEntity.getNotice_type() == 5) {
            return;
        }
        if (noticeHistoryEntity.getNotice_type() == 1) {
            ComponentRouter.openUserDynamic(noticeHistoryEntity.getUser().getFrom_uid());
        } else {
            if (isBlockedOrDeleted(noticeHistoryEntity)) return;
            ComponentRouter.openDynamicDetail(noticeHistoryEntity.getDynamic_id(), -1, null, null);
        }
    }

    @Override
    public void onNoticeRead(
        NoticeHistoryEntity noticeHistoryEntity) {
        // Opens the sender's posts with no blocked-or-deleted check.
        ComponentRouter.openUserDynamic(noticeHistoryEntity.getUser().getFrom_uid());
    }

    @Override
    public void onNoticeShare(
        NoticeHistoryEntity noticeHistoryEntity) {
        // Example: a notice with dynamic_delete 1 shows the post-deleted toast and opens nothing.
        if (isBlockedOrDeleted(noticeHistoryEntity)) return;
        ComponentRouter.openDynamicDetail(noticeHistoryEntity.getDynamic_id(), -1, null, null);
    }

    @Override
    public void onNoticeRetry(
        NoticeHistoryEntity noticeHistoryEntity) {
        if (isBlockedOrDeleted(noticeHistoryEntity)) return;
        // Unlike the other detail calls, this one passes 1 together with the sender's nickname and
        // uid, instead of -1 and two nulls.
        ComponentRouter.openDynamicDetail(noticeHistoryEntity.getDynamic_id(), 1,
            noticeHistoryEntity.getUser().getFrom_nickname(), noticeHistoryEntity.getUser().getFrom_uid());
    }

    /**
     * Confirming sends cancelFollow for the sender's uid; the row's flag changes only when an
     * UNFOLLOW_RESULT event later arrives.
     */
    public void showConfirmDialog(NoticeHistoryEntity.NoticeUserEntity user) {
        ConfirmDialogs.ConfirmDialog confirmDialogs = new ConfirmDialogs.ConfirmDialog(getActivity())
            .setTitle(null)
            .setHighlightEnabled(true)
            .setHighlightText("@" + user.getFrom_nickname())
            .setMessage(getContext().getString(com.normemex.voice.msg.R.string.room_live_user_info_dialog_message, user.getFrom_nickname()))
            .setCancelText(getContext().getString(com.normemex.voice.msg.R.string.common_cancel))
            .setDismissOnClick(true)
            .setConfirmText(getContext().getString(com.normemex.voice.msg.R.string.common_confirm));
        confirmDialogs.setListener(new ConfirmDialogs.ConfirmListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                ComponentRouter.cancelFollow(user.getFrom_uid());

            }

            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialogs.show();
    }

    //是否禁止交互
    public boolean isBlockedOrDeleted(NoticeHistoryEntity mList) {
        // Checks run in a fixed order, and the first match shows a single toast and returns true:
        // post deleted, comment deleted, then is_black, then is_black_from.
        if ((mList.getDynamic_delete() == 1) || (mList.getDynamic_commont_delete() == 1)) {
            if (mList.getDynamic_delete() == 1) {
                ToastUtils.showShort("该动态已删除");
                return true;
            } else if (mList.getDynamic_commont_delete() == 1) {
                ToastUtils.showShort("该评论已删除");
                return true;
            }
        }
        // is_black values 1 and 3 share one toast and 2 has its own; any other value falls through
        // to the is_black_from checks.
        if ((mList.getIs_black() == 1) || (mList.getIs_black() == 3))//我拉黑对方
        {
            ToastUtils.showShort("您已拉黑该用户，不能进行评论及回复");
            return true;
        } else if ((mList.getIs_black() == 2))//对方拉黑我
        {
            ToastUtils.showShort("您已被动态发布者拉黑，不能在该动态下评论及回复");
            return true;
        } else if ((mList.getIs_black_from() == 1) || (mList.getIs_black_from() == 3))//我拉黑对方
        {
            ToastUtils.showShort("您已拉黑该用户，不能进行评论及回复");
            return true;
        } else if ((mList.getIs_black_from() == 2))//对方拉黑我
        {
            ToastUtils.showShort("您已被该用户拉黑，不能进行评论及回复");
            return true;
        }
        // Nothing matched, so the caller goes on to open the post.
        return false;
    }


    @Override
    public void initImmersionBar() {
        // White status bar with dark icons, and the content is padded so that it sits below the
        // bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(com.normemex.voice.msg.R.color.white)
            .init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
    }

}
