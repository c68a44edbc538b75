/*
 * Shows the signed-in user's own profile: a header view with the user's details, voice intro,
 * balance and tags sits above a paged list of the user's posts, with a one-shot like animation
 * overlay and a toolbar that fades in as the list scrolls. initView builds the views and then
 * starts the view model's requests. Results and app-wide events come back through the LiveBus
 * observers registered in dataObserver, which either push data into the header and adapter or
 * trigger further requests. The list paging shares pageIndex: reload events reset it to 0 and drop
 * the footers, onLoadMore increments it, and handleDynamicList reads it to decide between
 * replacing and appending. clickedPosition is written by the adapter callbacks and read later,
 * when the delete result arrives.
 */
package com.normemex.voice.user.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.NODataFragmeLayout;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DefaultTopicEntity;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.data.model.NewDressBean;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.activity.UserActivity;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.normemex.voice.user.ui.dynamic.TopicDetailFragment;
import com.normemex.voice.user.ui.dynamic.VoiceCallback;
import com.normemex.voice.user.ui.dynamic.adapter.UserDynamicAdapter;
import com.normemex.voice.user.widget.DynamicHeaderView;

import java.util.List;

/**
 * 个人中心
 */
public class MineFragment extends AbsLifecycleFragment<MineViewModel> implements View.OnClickListener, OnRefreshLoadMoreListener, VoiceCallback, DynamicHeaderView.VoicePlayListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView dynamicRecyclerView;
    private DynamicHeaderView headerView;
    private UserDynamicAdapter adapter;
    private SVGAImageView likeAnimView;
    private ImmersionBar immersionBar;
    private View profileView;
    private View toolbarView;
    /**
     * Running sum of the list's vertical scroll deltas; because it starts at 0, it equals the
     * distance from the top, and it drives the toolbar alpha and status bar font.
     */
    private int scrollOffset = 0;
    /**
     * LiveBus key observed in dataObserver; a true value marks the header voice as not playing.
     */
    public static final String PLAY_EVENT_KEY = "user_info_play_event";
    public static final String RECORD_EVENT_KEY = "user_info_record_event";
    /**
     * Pixel size of the like animation, computed once from 50dp in setupViews and applied in
     * onDataReady.
     */
    private int bubbleWidth;
    private int bubbleHeight;
    /**
     * Index of the post last acted on. onFinished stores a data index (header count removed), and
     * the delete observer removes exactly that index from adapter.getData().
     */
    private int clickedPosition;
    /**
     * Static, so it is shared by every instance and readable from startUserPage; it is set from
     * the USER_INFO_UPDATED event, and an empty value means no path is passed on.
     */
    private static String headImagePath = "";
    private static String coverImagePath = "";
    /**
     * Zero-based page passed to loadPayList; page 0 replaces the list, any higher page is
     * appended.
     */
    private int pageIndex = 0;
    /**
     * Inflated once and reused; added as an extra adapter header while the list is empty and
     * removed when it has items.
     */
    private NODataFragmeLayout emptyLayout;
    private TextView topicTextView;
    private ImageView deployButton;
    /**
     * Last non-null topic from the RECOMMEND_TOPIC event; null until one arrives, and both click
     * branches check for that.
     */
    private DefaultTopicEntity topicEntity;
    /**
     * Reused across clicks, so each topic click overwrites the previous topicId.
     */
    private final Bundle argsBundle = new Bundle();

    public static final String HEAD_IMAGE_PATH_KEY = "HEAD_IMAGE_PATH";
    public static final String DEFAULT_FLAG = "false";
    public static final String DEFAULT_EMPTY = "";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // setupViews must run first: it creates headerView and adapter, which loadData's results
        // and updateHeaderInfo depend on.
        setupViews();
        loadData();
        updateHeaderInfo(DEFAULT_FLAG, DEFAULT_EMPTY);
    }

    /**
     * Builds the header and list, enables load-more only (pull-down refresh is turned off), sets
     * up the like animation overlay and wires the scroll listener that fades the toolbar.
     */
    private void setupViews() {
        EventTracker.onEvent("H1");
        headerView = new DynamicHeaderView(getContext());
        headerView.setIsSelf(true);
        headerView.setListener(this);

        // 初始化刷新
        refreshLayout = getViewById(R.id.smartRefreshLayout);
        dynamicRecyclerView = getViewById(R.id.recyclerView);
        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new UserDynamicAdapter(getContext(), true);
        // The header is added before the adapter is attached, so header layout count is at least
        // 1; this is why adapter positions are shifted by getHeaderLayoutCount() before indexing
        // getData().
        adapter.addHeaderView(headerView);
        // notchScreenHeight comes from the base fragment; padding the header by it keeps its
        // content below the status bar.
        headerView.setTopPadding(notchScreenHeight);
        dynamicRecyclerView.setHasFixedSize(true);
        // Keeps up to 13 off-screen item views cached instead of rebinding them.
        dynamicRecyclerView.setItemViewCacheSize(13);
        dynamicRecyclerView.setAdapter(adapter);
        adapter.setVoiceCallback(this);
        // Inflated without a parent, so it gets no parent layout params until the adapter adds it.
        emptyLayout = (NODataFragmeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_user_no_dynamic, null);
        refreshLayout.setRefreshFooter((RefreshFooter) new TomatoFooter(getContext())); // 设置上拉加载的尾部
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.q(true);
        refreshLayout.setEnableRefresh(false);
        topicTextView = getViewById(R.id.tvRecommendTopic);
        topicTextView.setOnClickListener(this);
        deployButton = getViewById(R.id.ivDeployNew);
        deployButton.setOnClickListener(this); //发布新动态

        bubbleWidth = DensityUtils.Companion.dp2px(getContext(), 50.0F);
        bubbleHeight = DensityUtils.Companion.dp2px(getContext(), 50.0F);
        // Plays a single loop and keeps its last frame after stopping; the callback below hides it
        // when the loop ends.
        likeAnimView = new SVGAImageView(getContext());
        likeAnimView.setClearsAfterStop(false);
        likeAnimView.setLoops(1);
        // Decoding is asynchronous; until onComplete sets the drawable, the view has nothing to
        // draw.
        SVGAParser.Companion.shareParser().decodeFromAssets("dianzan.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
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
                // Hides the overlay after its one loop so it no longer covers the list.
                likeAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {
            }
        });
        ((ViewGroup) getViewById(R.id.rootView)).addView(likeAnimView);

        toolbarView = getViewById(R.id.toolbar);
        View statusBarView = getViewById(R.id.statusBarView);
        profileView = getViewById(R.id.profile);
        // Casting to LinearLayout.LayoutParams requires statusBarView's parent to be a
        // LinearLayout; its height is set to the status bar height so the toolbar sits beneath it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = notchScreenHeight;
        statusBarView.setLayoutParams(layoutParams);
        // Fade distance: 200dp plus the status bar. At density 3 with a 72 px status bar this is
        // 600 + 72 = 672 px.
        final int headerHeight = DensityUtils.Companion.dp2px(getContext(), 200.0F) + notchScreenHeight; //头部高度
        dynamicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // rises and falls with the scroll position.
                scrollOffset += dy;
                // Linear fade over headerHeight, e.g. an offset of 336 with headerHeight 672 gives
                // alpha 0.5.
                float alpha = (float) scrollOffset / headerHeight;
                toolbarView.setAlpha(alpha);
                profileView.setAlpha(alpha);
                // At the exact top the toolbar is GONE; anywhere else it is visible with its click
                // listener cleared.
                if (scrollOffset == 0) {
                    toolbarView.setVisibility(View.GONE);
                } else {
                    toolbarView.setOnClickListener(null);
                    toolbarView.setVisibility(View.VISIBLE);
                }
                // Dark status bar text only past half the header: with headerHeight 672 it turns
                // dark once the offset exceeds 336.
                setStatusBarDark(scrollOffset > headerHeight / 2);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBarDark(false);
        }
    }

    /**
     * Requests page pageIndex for the current user; with no signed-in user nothing is requested.
     */
    private void loadDynamics() {
        if (AppContext.getCurrentUser() != null) {
            mViewModel.loadPayList(AppContext.getCurrentUser().getUid(), pageIndex);
        }
    }

    @Override
    public void onResume() {
        // Re-syncs the true love info on every resume, on top of the call made in loadData.
        super.onResume();
        mViewModel.syncTrueLoveInfo();
    }

    /**
     * Fires every initial request; each result arrives later through an observer in dataObserver.
     * The three uid-based requests are skipped when there is no current user, and loadPayList uses
     * whatever pageIndex holds, 0 on the first call.
     */
    public void loadData() {
        mViewModel.loadUserInfo(); // 加载用户信息
        mViewModel.fetchNewDress(AppContext.getUserToken());
        mViewModel.syncTrueLoveInfo();
        mViewModel.loadBalanceRecord();
        if (AppContext.getCurrentUser() != null) {
            mViewModel.queryTrueLoveStatus(AppContext.getCurrentUser().getUid());
            mViewModel.loadPayList(AppContext.getCurrentUser().getUid(), pageIndex);
            mViewModel.queryTrueLove(AppContext.getCurrentUser().getUid());
        }
    }

    /**
     * Passes the current user plus the two strings to the header; at init these are DEFAULT_FLAG
     * and an empty path.
     */
    private void updateHeaderInfo(String flag, String path) {
        headerView.updateUserInfoWithAvatar(AppContext.getCurrentUser(), flag, path);
    }

    @Override
    protected void dataObserver() {
        LiveBus.getInstance().getEvent(LiveBusKeys.HEAD_STATE_CHANGED, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Guards against the event arriving before setupViews has created the header.
                if (headerView != null) {
                    headerView.setNewerGiftVisible(aBoolean);
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.USER_INFO_REFRESH, Boolean.class).observe(this, new Observer<Boolean>() { // 加载用户信息
            @Override
            public void onChanged(Boolean aBoolean) {
                mViewModel.loadUserInfo();
            }
        });

        //更新用户信息
        LiveBus.getInstance().getEvent(LiveBusKeys.USER_INFO_UPDATED, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                // The payload is positional: index 1 is the nickname, 2 the head image path, 3 the
                // cover path, and index 0 is not read. A list with fewer than four elements throws
                // here.
                String nickname = (String) list.get(1);
                headImagePath = (String) list.get(2);
                coverImagePath = (String) list.get(3);
                // The nickname goes in as the first argument and the freshly stored head path as
                // the second.
                updateHeaderInfo(nickname, headImagePath);
            }
        });

        LiveBus.getInstance().getEvent(LiveBusKeys.BALANCE_REFRESH, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value reloads the balance; false is ignored.
                if(aBoolean){
                    mViewModel.loadBalanceRecord();
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.TRUE_LOVE_STATUS_REFRESH, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (AppContext.getCurrentUser() != null) {
                    mViewModel.queryTrueLoveStatus(AppContext.getCurrentUser().getUid());
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.RECOMMEND_TOPIC, DefaultTopicEntity.class).observe(this, new Observer<DefaultTopicEntity>() {
            @Override
            public void onChanged(DefaultTopicEntity defaultTopicEntity) {
                // A null topic is ignored, so the previous topic and its label stay in place.
                if (defaultTopicEntity != null) {
                    topicEntity = defaultTopicEntity;
                    topicTextView.setVisibility(View.VISIBLE);
                    // Label is the name behind a hash mark, e.g. a name of Music shows as "#
                    // Music".
                    topicTextView.setText("# " + defaultTopicEntity.getName());
                }
            }
        });

        // List pages are routed through handleDynamicList, which branches on pageIndex; tag lists
        // go straight to the header.
        LiveBus.getInstance().getEvent(mViewModel.tokenTag, List.class).observe(this, list -> handleDynamicList(list));

        LiveBus.getInstance().getEvent(mViewModel.payRecordTag, List.class).observe(this, list -> updateHeaderList(list));

        //更新语音信息
        LiveBus.getInstance().getEvent(mViewModel.bindTag, UserInfoVoiceEntity.class).observe(this, new Observer<UserInfoVoiceEntity>() {
            @Override
            public void onChanged(UserInfoVoiceEntity voiceEntity) {
                headerView.updateVoice(voiceEntity);
                AppContext.setVoiceUserInfo(voiceEntity);
            }
        });

        LiveBus.getInstance().getLiveData(mViewModel.walletTag, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Only a response with code 200 and a signed-in user triggers the status query;
                // anything else is ignored.
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    if (AppContext.getCurrentUser() != null) {
                        mViewModel.queryTrueLoveStatus(AppContext.getCurrentUser().getUid());
                    }
                }
            }
        });

        LiveBus.getInstance().getEvent(mViewModel.userInfoTag, UserEntity.class).observe(this, userInfo -> updateUserInfo(userInfo));

        LiveBus.getInstance().getEvent(EventKeys.VISIT_COUNT_UPDATED, Integer.class).observe(this, integer -> updateHeaderStatus(integer));

        LiveBus.getInstance().getEvent(LiveBusKeys.VOICE_INFO_UPDATED, UserInfoVoiceEntity.class).observe(this, new Observer<UserInfoVoiceEntity>() {
            @Override
            public void onChanged(UserInfoVoiceEntity userInfoVoiceEntity) {
                //更新语音
                headerView.updateVoice(userInfoVoiceEntity);
            }
        });

        LiveBus.getInstance().getEvent(PLAY_EVENT_KEY, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean play) {
                // A true value resets the header voice state; audio is re-enabled only when the
                // network is up and the notification flag is on, and the flag is cleared so this
                // branch runs once until it is set again.
                if (play) {
                    headerView.setVoicePlaying(false);
                    if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
                        ComponentRouter.enableAudio();
                        AppContext.setIsNotificationOn(false);
                    }
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.DYNAMIC_RELOAD_CODE, Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only code 200 reloads; the reload resets to page 0 and removes the end-of-list
                // footer before requesting.
                if (integer == 200) {
                    pageIndex = 0;
                    adapter.removeAllFooterView();
                    loadDynamics();
                }
            }
        });

        // Balance results are keyed by a literal request path rather than a view-model tag.
        LiveBus.getInstance().getLiveData("ucenter/user/getBalance", BalanceData.class).observe(this, data -> updateBalance(data));

        //动态点赞
        LiveBus.getInstance().getEvent(EventKeys.DYNAMIC_PRAISE_UPDATED, InformUpdateDataEntity.class).observe(this, new Observer<InformUpdateDataEntity>() {
            @Override
            public void onChanged(InformUpdateDataEntity informUpdateDataEntity) {
                if (informUpdateDataEntity != null) {
                    // Updates only the first post whose id matches, then stops.
                    for (DynamicEntity dynamicEntity : adapter.getData()) {
                        if (TextUtils.equals(dynamicEntity.getDynamicid(), informUpdateDataEntity.getDynamicId())) {
                            dynamicEntity.setIs_praise(informUpdateDataEntity.getIsFollow());
                            // getIsFollow() of 0 means the like was removed and the count drops by
                            // one; any other value plays the animation, positioned earlier by
                            // onDataReady, and adds one, e.g. 5 becomes 6.
                            if (informUpdateDataEntity.getIsFollow() == 0) {
                                dynamicEntity.setUpnum(dynamicEntity.getUpnum() - 1);
                            } else {
                                likeAnimView.setVisibility(View.VISIBLE);
                                likeAnimView.startAnimation();
                                dynamicEntity.setUpnum(dynamicEntity.getUpnum() + 1);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });

        //动态置顶
        LiveBus.getInstance().getEvent(mViewModel.giftTag, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // A non-null response counts as success and reloads the list from page 0 so the
                // pinned post is reordered; null only shows the failure toast.
                if (baseResponse != null) {
                    ToastUtils.showShort("已置顶");
                    pageIndex = 0;
                    adapter.removeAllFooterView();
                    loadDynamics();
                } else {
                    ToastUtils.showShort("置顶失败");
                }
            }
        });

        //取消置顶
        LiveBus.getInstance().getEvent(mViewModel.fansTag, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Only non-null responses are handled; a null response shows nothing.
                if (baseResponse != null) {
                    ToastUtils.showShort("已取消置顶");
                    pageIndex = 0;
                    adapter.removeAllFooterView();
                    loadDynamics();
                }
            }
        });

        //删除动态
        LiveBus.getInstance().getEvent(mViewModel.wealthTag, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // A null response means the delete failed; otherwise the post at clickedPosition
                // is removed.
                if (baseResponse == null) {
                    ToastUtils.showShort("删除失败");
                } else {
                    ToastUtils.showShort("删除成功");
                    // Removes straight from the backing list, which is why a full
                    // notifyDataSetChanged follows; clickedPosition must already be a data index,
                    // as onFinished provides.
                    adapter.getData().remove(clickedPosition);
                    // Keeps the empty placeholder and header background consistent with the new
                    // size: with no posts left it shows the placeholder and the gray background
                    // and drops the footers.
                    if (adapter.getData().size() > 0) {
                        adapter.removeHeaderView(emptyLayout);
                        headerView.showBottomBackground();
                    } else {
                        adapter.addHeaderView(emptyLayout);
                        headerView.showGrayBottomBackground();
                        adapter.removeAllFooterView();
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getData().size() == 0) {
                        // When the list is now empty, the toolbar and profile fade is reset to
                        // transparent after 300 ms; this runs on the main looper because LiveData
                        // observers are called on the main thread.
                        new Handler().postDelayed(() -> resetAlphaOfHeader(), 300);
                    }
                    // Tells other screens a post was deleted.
                    LiveBus.getInstance().post(EventKeys.DYNAMIC_DELETED, Boolean.valueOf(true));
                }
            }

            private void resetAlphaOfHeader() {
                toolbarView.setAlpha(0.f);
                profileView.setAlpha(0.f);
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.DYNAMIC_LIST_REFRESH, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Any payload, including null, reloads the list from page 0.
                pageIndex = 0;
                adapter.removeAllFooterView();
                loadDynamics();
            }
        });

        //动态回复数量
        LiveBus.getInstance().getEvent(EventKeys.DYNAMIC_REPLY_UPDATED, InformUpdateDataEntity.class).observe(this, new Observer<InformUpdateDataEntity>() {
            @Override
            public void onChanged(InformUpdateDataEntity informUpdateDataEntity) {
                LogUtil.errorWithTag("DynamicFragment", "onChanged: " + "2020/7/174444444444444444444444");
                if (informUpdateDataEntity != null) {
                    for (DynamicEntity dynamicEntity : adapter.getData()) {
                        if (TextUtils.equals(dynamicEntity.getDynamicid(), informUpdateDataEntity.getDynamicId())) {
                            // Copies the reply count onto the first post with a matching id and
                            // refreshes the list.
                            dynamicEntity.setReplynum(informUpdateDataEntity.getReplynum());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });

        LiveBus.getInstance().getEvent(EventKeys.TRUE_LOVE_REFRESH, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value with a signed-in user re-queries the true love data.
                if (aBoolean) {
                    if (AppContext.getCurrentUser() != null) {
                        mViewModel.queryTrueLove(AppContext.getCurrentUser().getUid());
                    }
                }
            }
        });

        LiveBus.getInstance().getEvent(mViewModel.orderDetailTag, NewDressBean.class).observe(this, new Observer<NewDressBean>() {
            @Override
            public void onChanged(NewDressBean newDressBean) {
                headerView.setHasNewDress(newDressBean);
            }
        });

        LiveBus.getInstance().getEvent(LiveBusKeys.ORDER_DETAIL_REFRESH, Long.class).observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // The Long payload is not read; any event re-fetches the new-dress flag.
                mViewModel.fetchNewDress(AppContext.getUserToken());
            }
        });
    }

    /**
     * First page (pageIndex 0): an empty result clears the data, stops load-more and shows the
     * empty placeholder; a non-empty one replaces the data and re-enables load-more. Later pages:
     * an empty result adds the end-of-list footer and stops load-more; a non-empty one is
     * appended. For example, a request for page 2 that returns nothing adds the footer, and the
     * next reload event removes it again.
     */
    private void handleDynamicList(List list) {
        if (pageIndex == 0) {
            if (CollectionUtils.isEmpty(list)) {
                adapter.setNewData(null);
                refreshLayout.setNoMoreData(true); // 关闭加载
                adapter.addHeaderView(emptyLayout);
                headerView.showGrayBottomBackground();
            } else {
                adapter.removeHeaderView(emptyLayout);
                headerView.showBottomBackground();
                adapter.setNewData(list);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false); // 恢复加载
            }
        } else { // 加载更多
            if (CollectionUtils.isEmpty(list)) {

                if (adapter.getData().size() > 0) {
                    adapter.removeHeaderView(emptyLayout);
                    headerView.showBottomBackground();
                }

                adapter.addFooterView(createNoDataFooter()); // 此处判定已经到底部了
                refreshLayout.setNoMoreData(true);
            } else {
                adapter.addData(list);
                adapter.removeHeaderView(emptyLayout);
                headerView.showBottomBackground();
            }
            // Ends the load-more spinner on later pages only; the first-page branch does not call
            // it.
            refreshLayout.finishLoadMore();
        }
    }

    private void updateHeaderList(List list) {
        headerView.updateTags(list);
    }

    private void updateUserInfo(UserEntity userEntity) {
        // A null user is ignored so the header keeps its last data.
        if (userEntity == null) return;
        headerView.updateUserInfo(userEntity);
    }

    private void updateHeaderStatus(Integer code) {
        headerView.updateVisitCount(code);
    }

    private void updateBalance(BalanceData itemData) {
        headerView.updateBalance(itemData);
    }

    private void showBindPhoneDialog() {
        // Requires the hosting context to be a FragmentActivity. Confirm opens the phone-binding
        // flow through the router and ignores its result; cancel closes the dialog.
        new ConfirmDialogs.ConfirmDialog((FragmentActivity) getContext()).setTitle(null)
                .setMessage(getString(R.string.bind_phone_msg))
                .setCancelText("取消")
                .setDismissOnClick(true)
                .setConfirmText("去验证").setListener(new ConfirmDialogs.ConfirmListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                ComponentRouter.openWithBind(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult componentResult) {

                    }
                });
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void setStatusBarDark(boolean dark) {
        // Does nothing until initImmersionBar has created the bar; init() is what applies the new
        // font setting.
        if (immersionBar == null) return;
        immersionBar.statusBarDarkFont(dark);
        immersionBar.init();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Incremented before the request, so handleDynamicList sees the new value: after the first
        // page (0), the first pull loads page 1.
        pageIndex++;
        loadDynamics();
    }

    /**
     * Stops voice on every path: the router's voice, the shared recorder player and the header's
     * playing indicator.
     */
    private void stopPlayback() {
        ComponentRouter.closeVoice();
        VoiceRecorderPlayer.getInstance().stopPlay();
        headerView.setVoicePlaying(false);
    }

    /**
     * 沉浸式状态栏初始化
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Starts with dark status bar text; the scroll listener and onHiddenChanged change it
        // afterwards.
        immersionBar = ImmersionBar.with(this, true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * 点赞
     *
     * @param type 0 赞
     */
    @Override
    public void onDataReady(int type, long userId, int position, int[] location, int histWidth, int histHeight) {
        // Stored as the raw adapter position, without the header offset that onFinished removes.
        clickedPosition = position;
        if (type == 0) { //点赞
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) likeAnimView.getLayoutParams();
            layoutParams.width = bubbleWidth;
            layoutParams.height = bubbleHeight;
            // Centers the bubble over the tapped view and shifts it 10 px left, with the bubble's
            // bottom on the view's bottom. E.g. location (300, 800), a 40x40 view and a 150 px
            // bubble give leftMargin 300 - 55 - 10 = 235 and topMargin 800 - 150 + 40 = 690.
            layoutParams.leftMargin = location[0] - (bubbleWidth - histWidth) / 2 - 10;
            layoutParams.topMargin = location[1] - bubbleHeight + histHeight;
            mViewModel.praiseDynamic(userId);
        } else {
            mViewModel.cancelPraise(userId);
        }
    }

    /**
     * 送礼 粉丝列表
     */
    @Override
    public void onProgress(int type, long userId) {
        // Type 1 and type 2 start different requests; any other type does nothing.
        if (type == 1) {
            mViewModel.loadGift(userId);
        }
        if (type == 2) {
            mViewModel.loadFans(userId);
        }
    }

    /**
     * 删除
     */
    @Override
    public void onFinished(int position, long userId) {
        // Turns the adapter position into a data index, e.g. position 3 with two header layouts
        // gives 1; the delete observer then removes that index.
        clickedPosition = position - adapter.getHeaderLayoutCount();
        mViewModel.loadWealth(userId);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the header voice is reset, any playing list item is stopped and marked
        // idle, and the router voice is closed; when shown, the header's SVGA resources are
        // recycled.
        if (!isVisibleToUser) {
            if (headerView != null) {
                headerView.setVoicePlaying(false);
            }
            //停止录音播放
            if (VoiceRecorderPlayer.getInstance().isPlaying()) {
                // These early returns also skip the closeVoice call below.
                if (CollectionUtils.isEmpty(adapter.getData())) return;
                int playingPosition = adapter.getPlayingPosition(); //播放条目
                // A playing position inside the header range has no matching post, e.g. position 0
                // with one header gives -1, so nothing is changed.
                if (playingPosition - adapter.getHeaderLayoutCount() < 0) return;
                DynamicEntity playingEntity = adapter.getData().get(playingPosition - adapter.getHeaderLayoutCount());
                playingEntity.setVoicePlaying(false);
                adapter.notifyItemChanged(playingPosition);
                VoiceRecorderPlayer.getInstance().stopPlay();
            }
            ComponentRouter.closeVoice();
        } else {
            headerView.recycleSvga();
        }
    }

    @Override
    public void onFailed(int type, String s, int code) {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    /**
     * 列表无数据
     */
    private View createNoDataFooter() {

        // Inflated against the list for its layout params but not attached; each call creates a
        // new footer view.
        return LayoutInflater.from(getContext()).inflate(R.layout.footer_no_data, dynamicRecyclerView, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止动态列表语音播放
        stopPlayback();
    }

    @Override
    public void onPlay() { //停止动态列表语音播放
        int playingPosition = adapter.getPlayingPosition(); //播放条目
        if (playingPosition != -1) {
            DynamicEntity playingEntity = adapter.getData().get(playingPosition - adapter.getHeaderLayoutCount());
            playingEntity.setVoicePlaying(false);
            adapter.notifyItemChanged(playingPosition);
            VoiceRecorderPlayer.getInstance().stopPlay();
        }
    }

    /**
     * Opens the user page for the given id; the head image path is added only when a
     * USER_INFO_UPDATED event has stored a non-empty one.
     */
    public static void startUserPage(Context context, String userId) {
        Intent i = new Intent(context, UserActivity.class);
        i.putExtra("key_id", userId);
        if (!TextUtils.isEmpty(headImagePath)) {
            i.putExtra(HEAD_IMAGE_PATH_KEY, headImagePath);
        }
        context.startActivity(i);
    }

    @Override
    public void onClick(View view) {
        // Posting needs a bound phone: with one, DeployActivity opens carrying the recommended
        // topic when one has arrived; without one, the bind dialog is shown.
        if (view.getId() == R.id.ivDeployNew) {
            if (!TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
                Intent intent = new Intent(getContext(), DeployActivity.class);
                if (topicEntity != null) {
                    intent.putExtra("INTENT_TOPIC_NAME", topicEntity.getName());
                    intent.putExtra("INTENT_TOPIC_ID", topicEntity.getTopic_id());
                    intent.putExtra("INTENT_TOPIC_ACTIVITY_TYPE", topicEntity.getType());
                }
                EventTracker.onEvent("H49");
                startActivity(intent);
            } else {
                showBindPhoneDialog();
            }
        } else if (view.getId() == R.id.tvRecommendTopic) {
            //进入话题详情
            if (topicEntity != null && !TextUtils.isEmpty(topicEntity.getTopic_id())) {
                EventTracker.onEvent("H48");
                argsBundle.putString("topicId", topicEntity.getTopic_id());
                SubPageActivity.startSubPageActivity(getActivity(), TopicDetailFragment.class, argsBundle);
            }
        }
    }
}
