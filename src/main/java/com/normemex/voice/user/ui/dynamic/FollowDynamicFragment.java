/*
 * Shows a paged feed of posts from followed users, with a horizontal row of followed topics as the
 * list header, and keeps that feed in step with events from other pages. initView builds the
 * views, a like animation overlay and a loading spinner, then requests page 0 and the topic row.
 * Results and cross-page changes arrive through the observers registered in dataObserver, and
 * showList merges each page into the adapter. pageIndex and isRefreshing are shared state: refresh
 * paths set them to 0 and true, load-more increments the page and clears the flag, and showList
 * reads both to choose between replace and append. Adapter callbacks record selectedPosition
 * before calling the view model, so later delete and like events can find their row.
 */
package com.normemex.voice.user.ui.dynamic;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NetworkUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.data.model.RoomInfo;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicTopTopicRVAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own refresh/load-more listener, room click listener and per-item action callback for
 * the adapter, so every user action on the feed routes back into this class.
 */
public class FollowDynamicFragment extends AbstractCommonViewFragment<SquareViewModel> implements OnRefreshLoadMoreListener, DynamicAdapter.RoomClickListener, VoiceCallback {
    public static final String DYNAMIC_TYPE = "dynamic_type";
    /**
     * Zero-based page last requested; showList steps it back by one when a load-more fails, so the
     * same page is asked for again.
     */
    private int pageIndex = 0;
    /**
     * True while page 0 is being fetched; showList uses it to replace the list rather than append,
     * and to pick finishRefresh over finishLoadMore.
     */
    private boolean isRefreshing = true;
    private DynamicAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Adapter data index taken from the latest adapter callback; the delete and praise observers
     * index adapter.getData() with it when their response arrives.
     */
    private int selectedPosition;
    private SVGAImageView likeAnimView;
    /**
     * Pixel size of the like overlay, computed once in initView and applied in onDataReady.
     */
    private int imageWidth, imageHeight;
    private String selectedId;
    private RecyclerView recyclerView;
    private int dynamicType;
    private RecyclerView topicRecyclerView;
    private DynamicTopTopicRVAdapter topicAdapter;
    /**
     * One Bundle is reused for every topic click; each click overwrites the "topicId" entry before
     * the bundle is passed on.
     */
    private final Bundle topicArgs = new Bundle();
    private ImageView loadingImage;
    private ObjectAnimator loadingAnimator;
    /**
     * Static, so its value is shared by every instance of this fragment; setUserVisibleHint writes
     * it and the scroll-to-top observer reads it.
     */
    private static boolean isUserVisible;

    @Override
    public int getLayoutResId() {
        return R.layout.my_dynamic_fragment;
    }

    /**
     * Stores the type under DYNAMIC_TYPE; getIntentData reads it back with -1 as the default.
     */
    public static FollowDynamicFragment newInstance(int type) {
        FollowDynamicFragment fragment = new FollowDynamicFragment();
        Bundle args = new Bundle();
        args.putInt(DYNAMIC_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // Falls back to -1 when the bundle lacks the key; the value ends up as the tag on the root
        // view.
        dynamicType = savedInstanceState.getInt(DYNAMIC_TYPE, -1);
        LogUtil.errorWithTag("dynamic_type", dynamicType + "dynamic_type");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);


        // Gives the like overlay a 50dp square; for example, at a density of 3 that is 150 by 150
        // pixels.
        imageWidth = DensityUtils.Companion.dp2px(getContext(), 50.0F);
        imageHeight = DensityUtils.Companion.dp2px(getContext(), 50.0F);
        // Decoding is asynchronous: onComplete installs the drawable, and nothing is done on
        // error, so the overlay then shows nothing when made visible.
        SVGAParser mSVGAParser = SVGAParser.Companion.shareParser();
        likeAnimView = new SVGAImageView(getContext());
        // Plays once and keeps its last frame after stopping; onFinished hides the view so that
        // frame does not stay on screen.
        likeAnimView.setClearsAfterStop(false);
        likeAnimView.setLoops(1);
        mSVGAParser.decodeFromAssets("dianzan.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                likeAnimView.setImageDrawable(drawable);
            }

            @Override
            public void onError() {

            }
        });


        likeAnimView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                likeAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        // The overlay is added to the root after the layout is inflated, so it draws above the
        // list; onDataReady casts its layout params to RelativeLayout.LayoutParams, which depends
        // on the type of this root.
        ViewGroup root = getViewById(R.id.root);
        root.addView(likeAnimView);

        refreshLayout = getViewById(R.id.srl_dynamic);
        recyclerView = getViewById(R.id.rv_dynamic);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        refreshLayout.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
        refreshLayout.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter has to exist before initTopicHeader, because that method adds the topic row
        // as a header; from then on, adapter position 0 is the header and posts start at position
        // 1.
        adapter = new DynamicAdapter(getContext());
        initTopicHeader();
        recyclerView.setAdapter(adapter);

        adapter.setRoomClickListener(this);
        recyclerView.setItemViewCacheSize(13);

        adapter.setDynamicListener(this);

        //根节点记录动态类型
        getViewById(R.id.root).setTag(dynamicType);
        // This empty view holds until the first result arrives; showList swaps in a network-error
        // view when a fetch returns null.
        setEmptyView(adapter, recyclerView, R.mipmap.ic_comm_no_result, "暂无关注，快去关注有趣的小可爱吧~", 0);
        // Requests the first page; the result is delivered through the DYNAMIC_LIST observer in
        // dataObserver, not returned here.
        mViewModel.fetchDynamics(pageIndex);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Positions here include the topic header. Position 0 posts false and position 1
                // posts true on DYNAMIC_LIST_AT_TOP, while any other position posts nothing, so
                // the last posted value stands.
                int firstCompletelyVisibleItemPosition = layoutManager1.findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0) {

                    LiveBus.getInstance().post3(EventKeys.DYNAMIC_LIST_AT_TOP, false);
                } else if (firstCompletelyVisibleItemPosition == 1) {
                    LiveBus.getInstance().post3(EventKeys.DYNAMIC_LIST_AT_TOP, true);

                }
            }

        });


        // The topic row is fetched under keyPrimary, and the matching observer in dataObserver
        // fills topicAdapter.
        mViewModel.fetchTopicPage(mViewModel.keyPrimary, 0);
        loadingImage = getViewById(R.id.iv_loads);
        // One full turn every 3000 ms, linear and endless; it runs until the first list result
        // cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 360f);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(3000);
        updateLoadingState();
    }

    /**
     * When offline, the spinner is hidden instead of started, so no animation runs while no result
     * is expected.
     */
    private void updateLoadingState() {
        if (!NetworkUtils.isConnected()) {
            loadingImage.setVisibility(View.GONE);
        } else {
            loadingAnimator.start();
        }
    }

    private void initTopicHeader() {
        // Inflated against the root's parent only for layout params and not attached, because
        // addHeaderView attaches it to the list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rv_find_fragment_header_item_view, (ViewGroup) getRootView().getParent(), false);

        topicRecyclerView = view.findViewById(R.id.rv_dynamic_top_topic_header);

        LinearLayoutManager ll = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        topicRecyclerView.setLayoutManager(ll);
        topicRecyclerView.setHasFixedSize(true);
        topicAdapter = new DynamicTopTopicRVAdapter(R.layout.dynamic_top_topic_rv_item);
        topicRecyclerView.setAdapter(topicAdapter);

        topicAdapter.setOnItemClickListener((adapter, view1, position) -> onTopicClick(adapter, view1, position));
        adapter.addHeaderView(view);
    }

    private void onTopicClick(BaseQuickAdapter adapter, View view, int position) {
        EventTracker.track("G19");
        // The last item is always the extra entry appended by the topic observer, so it opens the
        // followed-topics list. For example, with 3 topics plus that entry, position 3 opens the
        // list and positions 0 to 2 open a topic detail page.
        if (position == adapter.getItemCount() - 1) {
            SubPageActivity.startSubPageActivity(getActivity(), MyFollowTopicListFragment.class, null);
        } else {
            topicArgs.putString("topicId", ((TopicDetailEntity) adapter.getData().get(position)).getId());
            SubPageActivity.startSubPageActivity(getActivity(), TopicDetailFragment.class, topicArgs);
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData(mViewModel.keyPrimary, List.class).observe(this,
                new Observer<List>() {
                    @Override
                    public void onChanged(@Nullable List o) {
                        // A null or empty result hides the whole topic row.
                        if (CollectionUtils.isEmpty(o)) {
                            topicRecyclerView.setVisibility(View.GONE);
                        } else {
                            if (topicRecyclerView.getVisibility() == View.GONE) {
                                topicRecyclerView.setVisibility(View.VISIBLE);
                            }
                            TopicDetailEntity topicDetailEntity = new TopicDetailEntity();
                            topicDetailEntity.setName("我关注的话题");
                            // The name-only entry is appended to the received list object itself
                            // before it becomes the adapter data, so onTopicClick can treat the
                            // last position as a link.
                            o.add(topicDetailEntity);
                            topicAdapter.setNewData(o);
                            LogUtil.error("---关注话题1----");
                        }

                    }
                });


        LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_LIST, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(@Nullable List list) {
                // Every list result, including a null failure, stops and hides the spinner before
                // showList handles it.
                loadingAnimator.cancel();
                loadingImage.setVisibility(View.GONE);
                showList(list);
            }
        });
        LiveBus.getInstance().getLiveData(mViewModel.keyTopic, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse entity) {
                // Any non-null response is taken as a successful delete of the row at
                // selectedPosition, which onFinished recorded when the delete was requested.
                if (entity != null) {
                    ToastUtils.showShort("已删除");
                    adapter.getData().remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        LiveBus.getInstance().getLiveData(EventKeys.REFRESH_DYNAMIC, Boolean.class).observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isHome) {
                        // The Boolean is unboxed here; when true, paging restarts at page 0
                        // without reloading the topic row or removing footers, which onRefresh
                        // does.
                        if (isHome) {
                            LogUtil.errorWithTag("SquareFragment", "dy 收到了通知");
                            pageIndex = 0;
                            isRefreshing = true;
                            mViewModel.fetchDynamics(pageIndex);
                        }

                    }
                });


        LiveBus.getInstance().getLiveData(EventKeys.REMOVE_USER_DYNAMIC, InformUpdateDataEntity.class).observe(this,
                new Observer<InformUpdateDataEntity>() {
                    @Override
                    public void onChanged(@Nullable InformUpdateDataEntity entity) {
                        if (entity != null) {

                            // The iterator's remove lets posts be dropped while walking the list;
                            // every post whose author uid matches the event's uid is removed.
                            Iterator<DynamicEntity> iterator = adapter.getData().iterator();
                            while (iterator.hasNext()) {
                                if (TextUtils.equals(((DynamicEntity) iterator.next()).getInfo().getUid(), entity.getUid())) {
                                    iterator.remove();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // If the removal leaves fewer than 20 posts, the list refreshes
                            // itself. For example, 25 posts with 8 removed leaves 17, which
                            // triggers autoRefresh and so onRefresh.
                            if (adapter.getData().size() < 20 && refreshLayout != null) {
                                refreshLayout.autoRefresh();
                            }
                        }
                    }
                });


        LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_PRAISE_CHANGED, InformUpdateDataEntity.class).observe(this,
                new Observer<InformUpdateDataEntity>() {
                    @Override
                    public void onChanged(@Nullable InformUpdateDataEntity entity) {
                        // A like made on another page arrives here too: the position (from the
                        // last adapter callback) and the id check keep it off the wrong row.
                        if (entity != null && selectedPosition < adapter.getData().size()) {
                            // The new state is taken from getIsFollow: 0 lowers the like count by
                            // one; any other value raises it and plays the overlay that
                            // onDataReady positioned when the like was sent.
                            DynamicEntity dynamicEntity = adapter.getData().get(selectedPosition);
                            if (TextUtils.equals(dynamicEntity.getDynamicid(), entity.getDynamicId())) {
                                dynamicEntity.setIs_praise(entity.getIsFollow());
                                if (entity.getIsFollow() == 0) {
                                    dynamicEntity.setUpnum(dynamicEntity.getUpnum() - 1);
                                } else {
                                    likeAnimView.setVisibility(View.VISIBLE);
                                    likeAnimView.startAnimation();
                                    EventTracker.track("G2");
                                    dynamicEntity.setUpnum(dynamicEntity.getUpnum() + 1);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

        LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_REPLY_CHANGED, InformUpdateDataEntity.class).observe(this,
                new Observer<InformUpdateDataEntity>() {
                    @Override
                    public void onChanged(@Nullable InformUpdateDataEntity entity) {
                        if (entity != null) {
                            // Only the first post with a matching id is updated, and the loop
                            // stops there.
                            for (DynamicEntity dynamicEntity : adapter.getData()) {
                                if (TextUtils.equals(dynamicEntity.getDynamicid(), entity.getDynamicId())) {
                                    dynamicEntity.setReplynum(entity.getReplynum());
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                        }
                    }
                });


        LiveBus.getInstance().getLiveData(EventKeys.AUTO_REFRESH_DYNAMIC, Boolean.class).observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isLoad) {
                        if (isLoad && refreshLayout != null) {
                            // The list refreshes only near the top: when the first visible
                            // position (header included) is below 8. Deeper down, nothing happens,
                            // so the reader keeps their place.
                            if (UiUtils.findFirstVisiblePosition(recyclerView) < 8) {
                                refreshLayout.autoRefresh();
                            }

                        }
                    }
                });

        LiveBus.getInstance().getLiveData(LiveBusKeys.SCROLL_TO_TOP_REFRESH, Boolean.class).observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isLoad) {
                        // Because isUserVisible is static, this reflects the latest visibility
                        // change of any instance, not only this one.
                        if (isUserVisible) {
                            recyclerView.smoothScrollToPosition(0);
                            refreshLayout.autoRefresh();
                        }
                    }
                });


    }

    private void showList(List list) {
        // A null list means the fetch failed. A failed load-more steps pageIndex back; for
        // example, page 3 failing sets it to 2, so the next onLoadMore asks for page 3 again.
        if (list == null) {
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                pageIndex--;
                refreshLayout.finishLoadMore();
            }
            setEmptyView(adapter, recyclerView, R.mipmap.ic_comm_no_net, "网络不太顺畅，请点击重试~", 0, true);
        } else if (list.size() == 0) {
            // An empty page 0 clears the list. An empty later page marks no more data and adds the
            // no-data footer, which onRefresh and onEmptyViewClick remove.
            if (pageIndex == 0) {
                refreshLayout.finishRefresh();
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            } else {
                refreshLayout.setNoMoreData(true);
                adapter.addFooterView(createEmptyFooter());
                refreshLayout.finishLoadMore();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // A refresh stops any voice playback and posts DYNAMIC_REFRESHED before replacing the
            // data; a load-more only appends.
            if (isRefreshing) {
                VoiceRecorderPlayer.getInstance().stopPlay();
                LiveBus.getInstance().post3(LiveBusKeys.DYNAMIC_REFRESHED, true);
                removeUnfollowed(list);
                adapter.setNewData(list);
                refreshLayout.finishRefresh();
            } else {
                removeUnfollowed(list);
                adapter.addData(list);
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Filters the list in place, keeping posts with a non-zero follow flag plus the current user's
     * own posts. For example, with flags 1, 0, 0 where only the second post is the user's own, the
     * first two posts are kept.
     */
    private void removeUnfollowed(List<DynamicEntity> list) {
        Iterator<DynamicEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            DynamicEntity entity = iterator.next();
            if (entity.getIs_follow() == 0) {
                if (TextUtils.equals(entity.getInfo().getUid(), AppContext.getCurrentUser().getUid())) {
                    continue;
                }
                iterator.remove();
            }
        }

    }


    /**
     * Inflated against the root's parent only for layout params; showList attaches it as a list
     * footer.
     */
    private View createEmptyFooter() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.footer_no_data, (ViewGroup) getRootView().getParent(), false);
    }

    @Override
    public void onLoadMore(RefreshLayout j) {
        // pageIndex is advanced before the request; showList undoes the step if the result is
        // null.
        pageIndex++;
        isRefreshing = false;
        mViewModel.fetchDynamics(pageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout j) {
        // A pull-to-refresh also reloads the topic row and clears footers, so a no-data footer
        // from an earlier last page goes away.
        pageIndex = 0;
        isRefreshing = true;
        adapter.removeAllFooterView();
        mViewModel.fetchTopicPage(mViewModel.keyPrimary, 0);
        mViewModel.fetchDynamics(pageIndex);
    }


    @Override
    public void onDataReady(int resultKey, long uid, int position, int[] location, int width, int mPaddingTop) {
        // When resultKey is 0, the overlay is sized and placed over the item, and the like is
        // sent. The animation itself starts only when the praise-changed event arrives. Any other
        // resultKey cancels the like.
        selectedPosition = position;
        if (resultKey == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) likeAnimView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;

            // Centers the overlay on the item, then shifts it 10px left. For example, x=300,
            // imageWidth=150 and width=60 give 300 - 45 - 10 = 245.
            layoutParams.leftMargin = location[0] - (imageWidth - width) / 2 - 10;
            // Converts the item's y position into the root's coordinates by subtracting 98dp and
            // notchScreenHeight, then adding the item's top padding plus 3px.
            layoutParams.topMargin = location[1] - DensityUtils.Companion.dp2px(getContext(), 98.0F) - notchScreenHeight + mPaddingTop + 3;

            likeAnimView.setLayoutParams(layoutParams);
            mViewModel.praiseDynamic(uid, mViewModel.keyAux);
        } else {
            mViewModel.cancelPraiseDynamic(uid);
        }
    }

    @Override
    public void onFailed(int resultKey, String dynamicId, int position) {
        // Records the row and post id first. A resultKey of 0 calls updateFollowState, and any
        // other value calls cancelFollow.
        selectedPosition = position;
        selectedId = dynamicId;
        if (resultKey == 0) {
            mViewModel.updateFollowState(dynamicId);
        } else {
            mViewModel.cancelFollow(dynamicId);
        }
    }

    @Override
    public void onProgress(int resultKey, long uid) {
        if (resultKey == 0) {
            mViewModel.setDynamicSticky(uid);
        } else {
            mViewModel.cancelDynamicSticky(uid);
        }
    }

    @Override
    public void onFinished(int position, long uid) {
        // The position must be stored before the delete request, because the keyTopic observer
        // removes that index when the response arrives.
        this.selectedPosition = position;
        mViewModel.deleteDynamic(uid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        // On becoming hidden, voice playback stops and the playing row is redrawn as idle. The
        // adapter is null before initView, hence the early return, and when no row reports playing
        // (-1) the method returns before stopPlay.
        if (!isVisibleToUser) {
            //不可见时停止语音播放
            if (adapter == null) {
                return;
            }
            if (VoiceRecorderPlayer.getInstance().isPlaying()) {
                int selectedPosition = adapter.getPlayingPosition();
                if (selectedPosition == -1) return;
                adapter.getData().get(selectedPosition).setVoicePlaying(false);
                adapter.notifyItemChanged(selectedPosition);
                VoiceRecorderPlayer.getInstance().stopPlay();
            }
        }
    }

    @Override
    public void onEmptyViewClick() {
        // Retry from the error view: restarts at page 0 and clears footers, but does not reload
        // the topic row.
        pageIndex = 0;
        isRefreshing = true;
        adapter.removeAllFooterView();
        mViewModel.fetchDynamics(pageIndex);
    }

    @Override
    public void onRoomClick(RoomInfo roomInfo) {
        // Room opening is delegated to the parent, which is cast to SquareFragment; without a
        // parent fragment, the click is ignored.
        if (getParentFragment() != null) {
            SquareFragment squareFragment = (SquareFragment) getParentFragment();
            squareFragment.openRoom(roomInfo);
        }
    }
}
