/*
 * Shows a paged list of recommended posts with pull-to-refresh and load-more, for the type passed
 * in its arguments. Each page is requested through fetchRecommend and arrives through the
 * recommendDynamicList LiveBus event in showList, which replaces or appends adapter data depending
 * on isRefreshing and pageIndex. Adapter callbacks record itemPosition before asking the view
 * model to like, follow, pin or delete a post, and the LiveBus observers read that same position
 * when results arrive, so each callback must run before its result is handled. A single SVGA like
 * animation sits on the root layout and is moved over the tapped item before it plays.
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
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewFragment;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.NetworkUtils;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.data.model.RoomInfo;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;

import java.util.List;

public class RecommendDynamicFragment extends AbstractCommonViewFragment<SquareViewModel> implements OnRefreshLoadMoreListener, DynamicAdapter.RoomClickListener, VoiceCallback {

    public final static String DYNAMIC_TYPE_KEY = "dynamic_type";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private DynamicAdapter dynamicAdapter;

    /**
     * Zero-based index of the last page requested; it is incremented before a load-more and rolled
     * back by showList when that load fails.
     */
    private int pageIndex = 0;
    /**
     * True for a full reload from page zero, false for a load-more; showList uses it to decide
     * whether to replace or append.
     */
    private boolean isRefreshing = false;
    private int dynamicType;
    /**
     * Adapter position of the post acted on most recently; the delete and like observers read it,
     * so it must be set before the request whose result they handle.
     */
    private int itemPosition;
    private String currentDynamicId;

    private SVGAParser svgaParser;         //Svga解析器
    private ImageView loadingIcon;                    //Loading图标
    private ObjectAnimator loadingAnimator;
    private SVGAImageView likeAnimView;          //点赞动画的载体
    private int likeAnimWidth;                          //未处理时，动画的宽度
    private int likeAnimHeight;                         //未处理时，动画的高度
    private ViewGroup rootView;                              //父布局

    /**
     * Mirrors setUserVisibleHint so that only the visible page reacts to the scroll-to-top
     * refresh.
     */
    private boolean isUserVisible;


    /**
     * The type is stored in the arguments and read back by getIntentData.
     */
    public static RecommendDynamicFragment newInstance(int type) {
        RecommendDynamicFragment fragment = new RecommendDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DYNAMIC_TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.my_dynamic_fragment;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // Falls back to -1 when the argument is missing.
        dynamicType = bundle.getInt(DYNAMIC_TYPE_KEY, -1);
        LogUtil.errorWithTag("dynamic_type", dynamicType + "dynamic_type");
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);

        svgaParser = SVGAParser.Companion.shareParser();
        likeAnimWidth = DensityUtils.instance.dp2px(getContext(), 50);
        likeAnimHeight = DensityUtils.instance.dp2px(getContext(), 50);
        likeAnimView = new SVGAImageView(getContext());
        // Keeps the final frame instead of clearing it when the single loop stops; onFinished then
        // hides the view.
        likeAnimView.setClearsAfterStop(false);
        likeAnimView.setLoops(1);
        // Decoding runs asynchronously and the drawable is set only on completion, so the view has
        // nothing to play until then.
        svgaParser.decodeFromAssets("dianzan.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onError() {

            }

            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                likeAnimView.setImageDrawable(drawable);
            }
        });

        likeAnimView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                likeAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int currentFrame, double percentage) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }
        });


        refreshLayout = (SmartRefreshLayout) getViewById(R.id.srl_dynamic);
        recyclerView = (RecyclerView) getViewById(R.id.rv_dynamic);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new TomatoHeader(getActivity()));
        refreshLayout.setRefreshFooter(new TomatoFooter(getActivity()));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        dynamicAdapter = new DynamicAdapter(getContext());
        recyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setRoomClickListener(this);
        dynamicAdapter.setDynamicListener(this);
        // Keeps 13 off-screen rows ready to rebind directly instead of taking them from the
        // recycled pool.
        recyclerView.setItemViewCacheSize(13);//修改默认item卡缓存数量
        // The first page is requested here; its result arrives through the recommendDynamicList
        // observer registered in dataObserver.
        mViewModel.fetchRecommend(pageIndex);

        rootView = (ViewGroup) getViewById(R.id.root);
        rootView.setTag(dynamicType);
        // Added as the root's last child so it draws above the list; onDataReady later casts its
        // params to RelativeLayout.LayoutParams, which requires the root to be a RelativeLayout.
        rootView.addView(likeAnimView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posts false when the first item is fully visible and true once the second item
                // is the first fully visible one; other positions, including -1 when no item is
                // fully visible, post nothing, so the last state holds while the list scrolls
                // further.
                int i = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (i == 0){
                    LiveBus.getInstance().post2(EventKeys.dynamicListScrolled,false);
                }else if (i==1){
                    LiveBus.getInstance().post2(EventKeys.dynamicListScrolled,true);
                }

            }
        });

        loadingIcon = (ImageView) getViewById(R.id.iv_loads);
        // One full rotation every 3000 ms, repeated forever at constant speed until the list
        // observer cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 360);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(3000);
        refreshLoadingAnim();
    }

    /**
     * 有网络时启动Loading动画，否则隐藏Loading图标
     */
    private void refreshLoadingAnim() {
        if (!NetworkUtils.isConnected()) {
            loadingIcon.setVisibility(View.GONE);
        } else {
            loadingAnimator.start();
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Any result, including null for a failed request, stops the spinner before showList
        // handles it.
        LiveBus.getInstance().getEvent(EventKeys.recommendDynamicList, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                loadingAnimator.cancel();
                loadingIcon.setVisibility(View.GONE);
                showList(list);
            }
        });

        // A non-null response means the delete finished: the entry at itemPosition, set by
        // onFinished, is removed, and other screens are told through dynamicDeleted.
        LiveBus.getInstance().getEvent(((SquareViewModel) mViewModel).keyTopic, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                if (response != null) {
                    ToastUtils.showShort("已删除");
                    dynamicAdapter.getData().remove(itemPosition);
                    dynamicAdapter.notifyDataSetChanged();
                    LiveBus.getInstance().post2(EventKeys.dynamicDeleted, true);
                }

            }
        });

        LiveBus.getInstance().getEvent(EventKeys.followStatusChanged, InformUpdateDataEntity.class).observe(this, new Observer<InformUpdateDataEntity>() {
            @Override
            public void onChanged(InformUpdateDataEntity informUpdateDataEntity) {
                if (informUpdateDataEntity != null) {
                    // Every post by the same user is updated, because one user can appear several
                    // times in the feed.
                    for (DynamicEntity datum : dynamicAdapter.getData()) {
                        if (TextUtils.equals(datum.getInfo().getUid(), informUpdateDataEntity.getUid())) {
                            datum.setIs_follow(informUpdateDataEntity.getIsFollow());
                        }
                    }

                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.likeStatusChanged, InformUpdateDataEntity.class).observe(this, new Observer<InformUpdateDataEntity>() {
            @Override
            public void onChanged(InformUpdateDataEntity informUpdateDataEntity) {
                if (informUpdateDataEntity != null) {
                    // Only the entry at itemPosition is checked, and it changes only when its id
                    // matches, so a stale position leaves the list untouched; getIsFollow carries
                    // the like state here, with 0 meaning unliked.
                    DynamicEntity newEntity = dynamicAdapter.getData().get(itemPosition);
                    if (TextUtils.equals(newEntity.getDynamicid(), informUpdateDataEntity.getDynamicId())) {
                        newEntity.setIs_praise(informUpdateDataEntity.getIsFollow());

                        // Example: an upnum of 7 becomes 6 on unlike; on like it becomes 8 and the
                        // animation placed by onDataReady plays.
                        if (informUpdateDataEntity.getIsFollow() == 0) {
                            newEntity.setUpnum(newEntity.getUpnum() - 1);
                        } else {
                            likeAnimView.setVisibility(View.VISIBLE);
                            likeAnimView.startAnimation();
                            newEntity.setUpnum(newEntity.getUpnum() + 1);
                            EventTracker.trackEvent("G2");
                        }

                        // The UPDATE_LIKE payload lets the adapter rebind only the like part of
                        // the row.
                        dynamicAdapter.notifyItemChanged(itemPosition,"UPDATE_LIKE");
                    }
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.replyCountChanged, InformUpdateDataEntity.class).observe(this, new Observer<InformUpdateDataEntity>() {
            @Override
            public void onChanged(InformUpdateDataEntity informUpdateDataEntity) {
                if (informUpdateDataEntity != null) {
                    // Stops at the first post with the matching id.
                    for (DynamicEntity datum : dynamicAdapter.getData()) {
                        if (TextUtils.equals(datum.getDynamicid(), informUpdateDataEntity.getDynamicId())) {
                            datum.setReplynum(informUpdateDataEntity.getReplynum());
                            dynamicAdapter.notifyDataSetChanged();
                           break;
                        }
                    }

                }
            }
        });
        LiveBus.getInstance().getEvent(LiveBusKeys.scrollTopRefresh, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //只处理当前对用户可见的页面
                if (isUserVisible) {
                    recyclerView.smoothScrollToPosition(0);
                    // autoRefresh shows the header and triggers onRefresh, which reloads from page
                    // zero.
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    private void showList(List list) {
        // Null marks a failed request. On a load-more, pageIndex is rolled back so the next
        // load-more asks for the same page again: after a failed request for page 3, pageIndex
        // returns to 2 and the next swipe requests 3 again.
        if (list == null) {
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                if (pageIndex > 0) {
                    pageIndex--;
                }
                refreshLayout.finishLoadMore();
            }
            // The retry empty view is set on every failure; onEmptyViewClick reloads from page
            // zero.
            setEmptyView(dynamicAdapter, recyclerView, R.mipmap.ic_comm_no_net, "网络不太顺畅，请点击重试~", 0, true);
        } else if (list.size() == 0) {
            if (pageIndex == 0) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.setNoMoreData(true);
                dynamicAdapter.addFooterView(createFooterView());
                refreshLayout.finishLoadMore();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (isRefreshing) {
                // Voice playback is stopped before the rows are replaced, so no clip keeps playing
                // for a row the new data replaces.
                VoiceRecorderPlayer.getInstance().stopPlay();
                dynamicAdapter.setNewData(list);
                refreshLayout.finishRefresh();
            } else {
                dynamicAdapter.addData(list);
                refreshLayout.finishLoadMore();
            }
        }
    }

    private View createFooterView() {
        // Inflated against the root's parent only to get layout params; attachToRoot is false, so
        // the adapter is the one that adds it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_no_data, (ViewGroup) getRootView().getParent(), false);
        return view;
    }

    @Override
    public void onLoadMore(@Nullable RefreshLayout refreshLayout) {
        // Requests the next page; showList appends it, or rolls pageIndex back on failure.
        pageIndex++;
        isRefreshing = false;
        mViewModel.fetchRecommend(pageIndex);
    }

    @Override
    public void onRefresh(@Nullable RefreshLayout refreshLayout) {
        pageIndex = 0;
        isRefreshing = true;
        // Removes the no-data footer before reloading, so a refreshed list can page again.
        dynamicAdapter.removeAllFooterView();
        mViewModel.fetchRecommend(pageIndex);
    }

    @Override
    public void onDataReady(int type, long roomId, int itemPosition, int[] positions, int x, int y) {
        // Stored before the request so the like observer can find the row when the result arrives.
        this.itemPosition = itemPosition;

        // Type 0 likes the post and places the animation; any other type cancels the like with no
        // animation.
        if (type == 0) {
            mViewModel.praiseDynamic(roomId, ((SquareViewModel) mViewModel).keyAux);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) likeAnimView.getLayoutParams();
            layoutParams.width = likeAnimWidth;//动画的视图宽度
            layoutParams.height = likeAnimHeight;//动画的视图高度
            // x is used as the tapped view's width, so the 50 dp animation is centred over it and
            // then shifted 10 px left. Example: positions[0] is 100, the width is 150 px at 3x
            // density and x is 60, so (150 - 60) / 2 = 45 and leftMargin = 100 - 45 - 10 = 45.
            layoutParams.leftMargin = positions[0] - ((likeAnimWidth - x) / 2) - 10;//点赞视图的起点默认居中
            layoutParams.topMargin = positions[1] - DensityUtils.instance.dp2px(getContext(), 98) - notchScreenHeight + (y) + 3;
            likeAnimView.setLayoutParams(layoutParams);
        } else {
            mViewModel.cancelPraiseDynamic(roomId);
        }
    }

    @Override
    public void onFailed(int type, String roomId, int itemPosition) {
        this.itemPosition = itemPosition;
        this.currentDynamicId = roomId;
        if (type == 0) {
            mViewModel.updateFollowState(roomId);
        } else {
            mViewModel.cancelFollow(roomId);
        }
    }

    @Override
    public void onProgress(int type, long dynamicId) {
        // Type 0 sets the post sticky by id and any other value cancels it; no position is
        // recorded.
        if (type == 0) {
            mViewModel.setDynamicSticky(dynamicId);
        } else {
            mViewModel.cancelDynamicSticky(dynamicId);
        }
    }

    @Override
    public void onFinished(int roomId, long position) {
        // The first argument is the row position that the delete observer removes, and the second
        // is the value passed to deleteDynamic.
        this.itemPosition = roomId;
        mViewModel.deleteDynamic(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;

        // If the page is hidden while a voice clip plays, the playing row's flag is cleared and
        // redrawn before playback stops, so the row does not show as playing later. It returns
        // early before initView, when no adapter exists yet, or when no row is playing (-1).
        if (!isVisibleToUser) {
            if (dynamicAdapter == null)
                return;
            if (VoiceRecorderPlayer.getInstance().isPlaying()) {
                int viewPlayPosition = dynamicAdapter.getPlayingPosition();
                if (viewPlayPosition == -1)
                    return;
                DynamicEntity entity = (DynamicEntity) dynamicAdapter.getData().get(viewPlayPosition);
                entity.setVoicePlaying(false);
                dynamicAdapter.notifyItemChanged(viewPlayPosition);
                VoiceRecorderPlayer.getInstance().stopPlay();
            }
        }
    }

    @Override
    public void onEmptyViewClick() {
        // Reloads from page zero like onRefresh but without going through the refresh layout;
        // showList then ends the refresh and replaces the data.
        pageIndex = 0;
        isRefreshing = true;
        dynamicAdapter.removeAllFooterView();
        mViewModel.fetchRecommend(pageIndex);

    }

    @Override
    public void onRoomClick(RoomInfo room) {
        // The cast requires the parent fragment, when present, to be a SquareFragment; with no
        // parent the click is ignored.
        if(getParentFragment()!=null)
            ((SquareFragment) getParentFragment()).openRoom(room);
    }



}
