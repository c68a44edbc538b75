/*
 * Shows one user's feed of dynamics, with load-more paging, liking, follow state, pinning and
 * deletion. The adapter reports user actions through the VoiceCallback methods. These store
 * selectedPosition and call SquareViewModel, and the results come back as LiveBus events observed
 * in dataObserver. Those observers edit the adapter data using the stored selectedPosition,
 * pageIndex and isRefreshing, so each result is applied against whatever those fields hold when it
 * arrives. A like animation view is attached to the activity's content root and positioned over
 * the tapped item. A single inflated no-data view is added as an adapter header or removed as the
 * list empties or fills.
 */
package com.normemex.voice.user.ui.dynamic.fragmeent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.adapter.UserJurisdictionAdapter;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.NODataFragmeLayout;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.ui.dynamic.SquareViewModel;
import com.normemex.voice.user.ui.dynamic.VoiceCallback;
import com.normemex.voice.user.ui.dynamic.adapter.UserDynamicAdapter;
import com.normemex.voice.user.widget.DynamicHeaderView;

import java.util.List;

/**
 * @Description: 个人动态列表
 */
public class PersonDynamicFragment extends AbsLifecycleFragment<SquareViewModel> implements OnRefreshLoadMoreListener, VoiceCallback, DynamicHeaderView.VoicePlayListener {


    /**
     * Argument key for the id of the user whose dynamics are listed. It is the same literal that
     * HomeViewerFragment puts into its intent extra.
     */
    public static final String KEY_USER_ID = "user_id";
    /**
     * LiveBus key observed in dataObserver. A true value on it may re-enable audio.
     */
    public static final String KEY_PLAY_EVENT = "user_info_play_event";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView dynamicList;
    private UserDynamicAdapter dynamicAdapter;
    private NODataFragmeLayout noDataLayout;

    private SVGAImageView likeAnimView;
    /**
     * Size of the like animation in pixels, converted from 50 dp in initViews; for example 150 px
     * at density 3.
     */
    private int likeWidth;
    private int likeHeight;

    private String userId;
    private boolean isSelf;
    private UserJurisdictionAdapter jurisdictionAdapter;
    private int pageIndex = 0;
    /**
     * Set by the adapter callbacks before each view-model call, and read when the matching result
     * arrives. onDataReady stores an adapter position and the like handler subtracts the header
     * count from it. onFinished stores a data index, which the delete handler uses directly. The
     * starting value 1 applies if a result arrives before any callback has set it.
     */
    private int selectedPosition = 1;
    /**
     * True while the pending request is page 0 (first load or reload) and false for load-more.
     * handleDynamicList uses it to replace or append the data, and to decide how to handle a null
     * result.
     */
    private boolean isRefreshing = true;

    /**
     * @param userId 用户的id
     */
    public static PersonDynamicFragment newInstance(String userId) {
        // Passing the id through Fragment arguments keeps it across recreation; getIntentData
        // reads it back.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        PersonDynamicFragment frag = new PersonDynamicFragment();
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        //获取动态列表数据
        mViewModel.loadDynamicListByUser(userId, pageIndex);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_dynamic_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initViews();
        ComponentRouter.closeVoice();
    }

    @Override
    protected void getIntentData(Bundle bundle) {

        userId = bundle.getString(KEY_USER_ID);
        // isSelf stays false when no user is logged in. It chooses the empty-state text and is
        // passed to the adapter.
        if (AppContext.getCurrentUser() != null) {

            isSelf = TextUtils.equals(userId, AppContext.getCurrentUser().getUid());
        }
    }

    private void initViews() {

        // The parser only decodes the asset; the result is handed to likeAnimView in onComplete.
        SVGAParser drawableLoader = SVGAParser.Companion.shareParser();
        likeWidth = DensityUtils.converter.dp2px(getContext(), 50.0F);
        likeHeight = DensityUtils.converter.dp2px(getContext(), 50.0F);


        likeAnimView = new SVGAImageView(getContext());
        // Plays once and keeps its last frame, since clearsAfterStop is false, until onFinished
        // hides the view.
        likeAnimView.setLoops(1);
        likeAnimView.setClearsAfterStop(false);
        String url = "dianzan.svga";
        // Decoding is asynchronous, so the view has no drawable until onComplete runs. A decode
        // error leaves it empty.
        drawableLoader.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable sVGADrawable = new SVGADrawable(videoItem);
                likeAnimView.setImageDrawable(sVGADrawable);
            }

            @Override
            public void onError() {
            }
        });
        likeAnimView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Hidden after each playback; handleLikeUpdate makes it visible again before
                // restarting it.
                likeAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }
        });

        if (getActivity() != null) {

            // The view is added to the activity's content root so it can float above the list.
            // onDataReady casts its layout params to FrameLayout.LayoutParams, which relies on
            // this parent.
            ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.addView(likeAnimView);
        }
        dynamicList = (RecyclerView) getViewById(R.id.rv_dynamic);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.srl_dynic);
        // Inflated without a parent so it can be added later as an adapter header.
        // showNoDataHeader checks getParent so it is not added twice.
        noDataLayout = (NODataFragmeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_user_no_dynamic, null);

        refreshLayout.setRefreshFooter(new TomatoFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.q(true);
        // Pull-to-refresh is disabled here. The first page is reloaded through reloadFirstPage
        // when a pin, unpin or refresh event arrives.
        refreshLayout.setEnableRefresh(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        dynamicList.setLayoutManager(layoutManager);
        //固定大小
        dynamicList.setHasFixedSize(true);
        // The isSelf value passed here is the one set in getIntentData.
        dynamicAdapter = new UserDynamicAdapter(getContext(), isSelf, false);
        dynamicList.setAdapter(dynamicAdapter);
        dynamicList.setItemViewCacheSize(13);
        dynamicAdapter.setVoiceCallback(this);
    }

    @Override
    protected void dataObserver() {

        super.dataObserver();
        LiveBus.getInstance().getEvent(mViewModel.keyDynamic, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                handleDynamicList(list);
            }

            private void handleDynamicList(List data) {
                // Four cases. An empty list on page 0 shows the no-data header with text. An empty
                // list on a later page means the end: if rows exist, the header is swapped for a
                // footer and noMoreData is set. A non-empty list removes the header, then replaces
                // or appends the rows. A null list clears the rows on refresh or undoes the page
                // step on load-more, then shows the header with its text left unchanged.
                if (null != data) {
                    if (data.size() == 0) {
                        if (pageIndex == 0) {
                            showNoDataHeader(false);
                            refreshLayout.finishRefresh();
                        } else {
                            if (dynamicAdapter.getData().size() > 0) {
                                dynamicAdapter.removeHeaderView(noDataLayout);
                                dynamicAdapter.addFooterView(createFooterView());
                            }
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        dynamicAdapter.removeHeaderView(noDataLayout);
                        if (isRefreshing) {
                            dynamicAdapter.setNewData(data);
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        } else {
                            dynamicAdapter.addData(data);
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    if (isRefreshing) {
                        dynamicAdapter.setNewData(null);
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.finishRefresh();
                    } else {
                        // Undoes the increment from loadNextPage. For example, a failed request
                        // for page 2 sets pageIndex back to 1, so the next load-more asks for page
                        // 2 again.
                        pageIndex--;
                        refreshLayout.finishLoadMore();
                    }
                    showNoDataHeader(true);
                }
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.FOLLOW_SUCCESS, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                handleFollowSuccess(integer);
            }

            private void handleFollowSuccess(Integer date) {
                if (date != null) {
                    ToastUtils.showShort("关注成功");
                    // Marks every loaded item whose author uid equals userId as followed, then
                    // posts true on both follow-change keys for other listeners.
                    for (DynamicEntity entity : dynamicAdapter.getData()) {
                        if (TextUtils.equals(entity.getInfo().getUid(), userId)) {
                            entity.setIs_follow(1);
                        }
                    }
                    dynamicAdapter.notifyDataSetChanged();
                    LiveBus.getInstance().postEvent(LiveBusKeys.FOLLOW_CHANGED, true);
                    LiveBus.getInstance().postEvent(LiveBusKeys.FOLLOW_CHANGED_SYNC, true);
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.UNFOLLOW_SUCCESS, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleUnfollow(baseResponse);
            }

            private void handleUnfollow(BaseResponse date) {
                if (date != null) {
                    for (DynamicEntity entity : dynamicAdapter.getData()) {
                        if (TextUtils.equals(entity.getInfo().getUid(), userId)) {
                            entity.setIs_follow(0);
                        }
                    }
                    dynamicAdapter.notifyDataSetChanged();
                    LiveBus.getInstance().postEvent(LiveBusKeys.FOLLOW_CHANGED, false);
                    LiveBus.getInstance().postEvent(LiveBusKeys.FOLLOW_CHANGED_SYNC, false);
                }
            }
        });

        LiveBus.getInstance().getEvent(LiveBusKeys.FOLLOW_STATUS_UPDATE, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleFollowStatus(aBoolean);
            }

            // Unlike the follow and unfollow success handlers, this one updates the items without
            // posting anything back on LiveBus.
            private void handleFollowStatus(boolean isFollow) {
                if (isFollow) {
                    for (DynamicEntity entity : dynamicAdapter.getData()) {
                        if (TextUtils.equals(entity.getInfo().getUid(), userId)) {
                            entity.setIs_follow(1);
                        }
                    }
                } else {
                    for (DynamicEntity entity : dynamicAdapter.getData()) {
                        if (TextUtils.equals(entity.getInfo().getUid(), userId)) {
                            entity.setIs_follow(0);
                        }
                    }
                }
                dynamicAdapter.notifyDataSetChanged();
            }

        });

        LiveBus.getInstance().getEvent(mViewModel.keyTopic, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleDeleteResult(baseResponse);
            }

            private void handleDeleteResult(BaseResponse result) {
                ToastUtils.showShort("删除成功");
                // Uses remove(int), so selectedPosition acts as a data index here; onFinished set
                // it that way. For example, adapter position 3 with one header removes data index
                // 2.
                dynamicAdapter.getData().remove(selectedPosition);
                if (dynamicAdapter.getData().size() == 0) {
                    // When the last item is deleted, the no-data header with its text is shown and
                    // any end-of-list footer is dropped.
                    showNoDataHeader(false);
                    dynamicAdapter.removeAllFooterView();
                }
                dynamicAdapter.notifyDataSetChanged();
                LiveBus.getInstance().postEvent(EventKeys.DYNAMIC_DELETED, true);
            }
        });

        LiveBus.getInstance().getEvent(mViewModel.keyFollow, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleStickResult(baseResponse);

            }

            private void handleStickResult(BaseResponse result) {

                ToastUtils.showShort("已置顶");
                // A pin changes the order of the list, so the first page is fetched again rather
                // than edited locally.
                reloadFirstPage();
            }
        });
        LiveBus.getInstance().getEvent(mViewModel.keyRecommend, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                handleUnstickResult(baseResponse);
            }
            private void handleUnstickResult(BaseResponse result) {
                ToastUtils.showShort("已取消置顶");
                reloadFirstPage();
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.DYNAMIC_REFRESH, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleRefreshRequest(aBoolean);
            }

            private void handleRefreshRequest(boolean needUpdate) {

                if (needUpdate)
                    reloadFirstPage();
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.DYNAMIC_LIKE_UPDATE, InformUpdateDataEntity.class).observe(this, new Observer<InformUpdateDataEntity>() {
            @Override
            public void onChanged(InformUpdateDataEntity informUpdateDataEntity) {
                handleLikeUpdate(informUpdateDataEntity);
            }

            private void handleLikeUpdate(InformUpdateDataEntity updateDataEntity) {

                if (updateDataEntity != null) {
                    // selectedPosition here is the adapter position from onDataReady, minus the
                    // header count. For example, position 4 with one header gives data index 3.
                    // The dynamic id check below makes a mismatched position change nothing.
                    DynamicEntity entity = dynamicAdapter.getData().get(selectedPosition - dynamicAdapter.getHeaderLayoutCount());
                    if (TextUtils.equals(entity.getDynamicid(), updateDataEntity.getDynamicId())) {
                        // getIsFollow carries the like state in this event: 0 means unliked, and
                        // any other value is treated as liked.
                        entity.setIs_praise(updateDataEntity.getIsFollow());
                        if (updateDataEntity.getIsFollow() == 0) {
                            //取消点赞成功
                            entity.setUpnum(entity.getUpnum() - 1);
                        } else {
                            //添加喜欢动画
                            likeAnimView.setVisibility(View.VISIBLE);
                            likeAnimView.startAnimation();
                            entity.setUpnum(entity.getUpnum() + 1);
                            EventTracker.trackEvent("G2");
                        }
                        // The "UPDATE_LIKE" payload notifies only that row, at its adapter
                        // position, instead of rebinding the whole list.
                        dynamicAdapter.notifyItemChanged(selectedPosition, "UPDATE_LIKE");
                    }
                }
            }
        });
        LiveBus.getInstance().getEvent(EventKeys.DYNAMIC_REPLY_UPDATE, InformUpdateDataEntity.class).observe(this, new Observer<InformUpdateDataEntity>() {
            @Override
            public void onChanged(InformUpdateDataEntity informUpdateDataEntity) {
                handleReplyUpdate(informUpdateDataEntity);
            }

            private void handleReplyUpdate(InformUpdateDataEntity updateDataEntity) {
                if (updateDataEntity != null) {
                    for (DynamicEntity entity : dynamicAdapter.getData()) {
                        // Stops at the first item whose id matches, so only one item's reply count
                        // changes.
                        if (TextUtils.equals(entity.getDynamicid(), updateDataEntity.getDynamicId())) {
                            entity.setReplynum(updateDataEntity.getReplynum());
                            dynamicAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });

        LiveBus.getInstance().getEvent(KEY_PLAY_EVENT, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handlePlayEvent(aBoolean);
            }

            private void handlePlayEvent(boolean needPlay) {

                if (needPlay) {
                    // Runs only when both flags are true. Clearing the notification flag
                    // afterwards means audio is enabled once until something sets that flag again.
                    if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {

                        ComponentRouter.enableAudio();
                        AppContext.setIsNotificationOn(false);
                    }
                }
            }
        });
    }

    private View createFooterView() {
        // Inflating against dynamicList with attachToRoot false gives the view list-compatible
        // layout params; the adapter then adds it as a footer.
        return LayoutInflater.from(getContext()).inflate(R.layout.footer_no_data, dynamicList, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    private void loadNextPage() {
        pageIndex++;
        // Marks the pending request as load-more, so a non-empty result is appended.
        isRefreshing = false;
        mViewModel.loadDynamicListByUser(userId, pageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        pageIndex = 0;
        isRefreshing = true;
        // Removes the no-more-data footer from earlier paging so it does not stay below the
        // reloaded first page.
        dynamicAdapter.removeAllFooterView();
        mViewModel.loadDynamicListByUser(userId, pageIndex);
    }

    @Override
    public void onDataReady(int actionType, long dynamicId, int dataPosition, int[] location, int itemWidth, int itemHeight) {
        this.selectedPosition = dataPosition;
        if (actionType == 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) likeAnimView.getLayoutParams();
            layoutParams.width = likeWidth;
            layoutParams.height = likeHeight;
            // Centres the animation over the item and shifts it 10 px further left. For example,
            // with likeWidth 150, itemWidth 50 and x 300, leftMargin = 300 - 50 - 10 = 240.
            layoutParams.leftMargin = location[0] - ((likeWidth - itemWidth) / 2) - 10;
            // Aligns the bottom of the animation with the bottom of the item. For example, with y
            // 800, likeHeight 150 and itemHeight 50, topMargin = 700.
            layoutParams.topMargin = location[1] - likeHeight + itemHeight;
            likeAnimView.setLayoutParams(layoutParams);

            mViewModel.praiseDynamic(dynamicId, mViewModel.keyAux);
        } else {
            mViewModel.cancelPraiseDynamic(dynamicId);
        }
    }

    @Override
    public void onFailed(int actionType, String clientDynamicId, int dataPosition) {
        this.selectedPosition = dataPosition;
        if (actionType == 0) {
            mViewModel.updateFollowState(clientDynamicId);
        } else if (actionType == 1) {
            mViewModel.cancelFollow(clientDynamicId);
        }
    }

    @Override
    public void onProgress(int actionType, long userId) {
        // actionType 1 pins the dynamic and 2 unpins it; other values do nothing. The keyFollow
        // and keyRecommend observers react to the results by reloading the first page.
        if (actionType == 1) {
            mViewModel.setDynamicSticky(userId);
        }
        if (actionType == 2) {
            mViewModel.cancelDynamicSticky(userId);
        }
    }

    @Override
    public void onFinished(int realDateShow, long userId) {

        // Converts the adapter position to a data index before it is stored, because the delete
        // handler calls remove on the data list with it.
        selectedPosition = realDateShow - dynamicAdapter.getHeaderLayoutCount();
        mViewModel.deleteDynamic(userId);
    }

    public void showNoDataHeader(boolean need) {
        // A null parent means the view is not currently in the adapter's header container.
        if (noDataLayout.getParent() == null) {
            dynamicAdapter.addHeaderView(noDataLayout);
        }
        if (need) {
            // With need set to true, the header is shown but its text and background are left as
            // they were.
            return;
        }
        if (isSelf) {
            noDataLayout.setHihtText("还没有发动态呢，赶快行动起来~");
            noDataLayout.setHihtBg(R.mipmap.ic_dynamicl_no_data_bg);
        } else {
            noDataLayout.setHihtText("他太懒了，一条动态都没有呢~");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio is closed here as well as in initView, and any voice playback is stopped.
        ComponentRouter.closeVoice();
        VoiceRecorderPlayer.getInstance().stopPlay();
    }

    @Override
    public void onPlay() {
        // -1 means no item is playing. Otherwise the adapter position is converted to a data
        // index, that item's playing flag is cleared, its row is rebound and the player is
        // stopped.
        int playingPosition = dynamicAdapter.getPlayingPosition();
        if (playingPosition != -1) {
            int realPlayPosition = playingPosition - dynamicAdapter.getHeaderLayoutCount();
            dynamicAdapter.getData().get(realPlayPosition).setVoicePlaying(false);
            dynamicAdapter.notifyItemChanged(playingPosition);
            VoiceRecorderPlayer.getInstance().stopPlay();
        }
    }
}
