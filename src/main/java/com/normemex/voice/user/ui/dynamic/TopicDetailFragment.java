/*
 * Shows one topic's page: a header with a blurred cover, the name, post count, intro and a follow
 * button, then a paged list of posts with pull-to-refresh, load-more and an optional sex filter
 * chosen from a popup. initView wires the views and sends the first detail and list requests.
 * dataObserver subscribes to LiveBus events that carry the ViewModel results, plus changes made on
 * other screens, and writes them into the header and the adapter. handleDynamicList uses pageNum
 * and isRefreshing to decide whether a page replaces the list or is appended to it. Adapter
 * callbacks store the tapped item's position before the ViewModel request, so later observers can
 * find that item.
 */
package com.normemex.voice.user.ui.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.example.zhouwei.library.CustomPopWindow;
import com.gyf.immersionbar.ImmersionBar;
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
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.BlurTransformation;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MyGlideRoundedCornersTransformation;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.BitmapImageSpan;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.data.model.RoomInfo;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicAdapter;

import java.util.List;

/**
 * 话题详情页
 */
public class TopicDetailFragment extends AbstractCommonViewFragment<SquareViewModel> implements View.OnClickListener, OnRefreshLoadMoreListener, DynamicAdapter.RoomClickListener, VoiceCallback {
    /**
     * Zero-based page index sent with every list request. onLoadMore increments it before
     * requesting, reloadList resets it to 0, and a failed load-more steps it back.
     */
    private int pageNum = 0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView titleBarNameView;
    private DynamicAdapter dynamicAdapter;
    private View titleLineView;
    private ImageView backButton;
    private ImmersionBar immersionBar;
    /**
     * Adapter index of the item the last callback acted on. The delete and praise observers read
     * it when the response arrives, so it must be set before the ViewModel call.
     */
    private int position;
    /*svga点赞动画*/
    private SVGAParser svgaLoader;
    private SVGAImageView likeAnimView;
    /**
     * Size of the like animation in pixels (50dp each). onDataReady uses it to center the
     * animation over the tapped button.
     */
    private int likeWidth;
    private int likeHeight;
    private ViewGroup rootLayout;
    //是否在前台
    private boolean isUserVisible;

    private String topicId;
    private String topicName;

    /**
     * True when the pending list load starts again from page 0 and its result replaces the data.
     * False for load-more, whose result is appended.
     */
    private boolean isRefreshing = false;

    private ConstraintLayout titleBarLayout;

    /*header*/
    private ImageView blurBgImage;
    private ImageView headerImage;
    private ImageView rightIconView;
    private TextView headerFollowView;
    private TextView titleBarFollowView;
    private TextView topicNameView;
    private TextView dynamicCountView;
    private TextView topicInfoView;
    private ImageView deployNewView;
    /**
     * Height of the blurred header background, read once after the first layout pass.
     */
    private int blurBgHeight;

    /**
     * Mirrors the topic's follow state from the detail and follow events. updateTitleBar reads it
     * when the title bar's follow button appears.
     */
    private boolean isFollowed;
    /**
     * "0" keeps the filter icon hidden. Any other value lets it show.
     */
    private String isFilter;
    private String activityType;
    /**
     * Running sum of vertical scroll deltas. updateTitleBar derives titleAlpha from it.
     */
    private int scrollOffset = 0;
    private final int maxAlpha = 255;
    private int titleAlpha;
    private TextView topicTitleView;

    private CustomPopWindow typePopup;
    /**
     * Both empty means no filter. onSelectMan and onSelectWoman set "sex" with "1" or "2". Every
     * list request passes both values, so reloads and load-more keep the current filter.
     */
    private String sexFilter = "";
    private String sexValue = "";

    private TextView manTypeView;
    private TextView womanTypeView;
    private BaseDialog confirmDialog;

    //房间跳转类型及信息
    private RoomInfo roomInfo;
    private int roomType;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        svgaLoader = SVGAParser.Companion.shareParser();    //svga加载
        likeWidth = DensityUtils.converter.dp2px(getContext(), 50);
        likeHeight = DensityUtils.converter.dp2px(getContext(), 50);
        likeAnimView = new SVGAImageView(getContext());
        // Plays once and keeps the last frame. The onFinished callback then hides the view, so
        // each new like makes it visible again before starting.
        likeAnimView.setLoops(1);
        likeAnimView.setClearsAfterStop(false);
        // Decoding runs asynchronously. Until it completes the view has no drawable, and onError
        // does nothing, so a failed decode just shows nothing.
        svgaLoader.decodeFromAssets("dianzan.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                likeAnimView.setImageDrawable(drawable);
            }

            @Override
            public void onError() {

            }
        });
        likeAnimView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                likeAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }
        });
        refreshLayout = getViewById(R.id.srl_dynamic);
        recyclerView = getViewById(R.id.rv_dynamic);
        titleBarNameView = getViewById(R.id.tvTitleBarName);
        deployNewView = getViewById(R.id.ivDeployNew);
        titleBarFollowView = getViewById(R.id.tvTitleBarFollow);
        backButton = getViewById(R.id.ivTitleBarFinish);
        titleLineView = getViewById(R.id.view_line);
        rightIconView = getViewById(R.id.ivRightIcon);


        refreshLayout.setOnRefreshLoadMoreListener(this);
        deployNewView.setOnClickListener(this);
        rightIconView.setOnClickListener(this);

        refreshLayout.setRefreshHeader(new TomatoHeader(getActivity()));
        refreshLayout.setRefreshFooter(new TomatoFooter(getActivity()));
        TopicLinearLayoutManager layoutManager = new TopicLinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        dynamicAdapter = new DynamicAdapter(this.getContext());
        recyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setRoomClickListener(this);
        dynamicAdapter.setDynamicListener(this);
        // Keeps up to 13 off-screen rows bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(13);

        rootLayout = getViewById(R.id.root);
        // The animation sits in the root so it can be placed over any list item. The cast in
        // onDataReady needs root to be a RelativeLayout, because addView gives the child the
        // root's default layout params.
        rootLayout.addView(likeAnimView);

        titleBarLayout = getViewById(R.id.cly_title);

        backButton.setOnClickListener(this);
        titleBarFollowView.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        // Title bar height is the notch height plus 44dp. The cast requires the bar's parent to be
        // a RelativeLayout.
        layoutParams.height = notchScreenHeight + DensityUtils.converter.dp2px(getContext(), 44);
        titleBarLayout.setLayoutParams(layoutParams);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the header view added to the adapter. Fully visible at 0 means the
                // header is back; 1 means it has scrolled out. Other positions post nothing, so
                // the last state stays in effect.
                int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    LiveBus.getInstance().post2(EventKeys.HEADER_SCROLLED_OUT, false);
                } else if (firstVisibleItemPosition == 1) {
                    LiveBus.getInstance().post2(EventKeys.HEADER_SCROLLED_OUT, true);
                }
                updateTitleBar(dy);
            }
        });

        initTypePopup();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments topicId stays null, and null is passed to the adapter and to every
            // request.
            topicId = bundle.getString("topicId");
        }

        dynamicAdapter.setCurrentTopicId(topicId);
        initHeaderView();

        // Detail and list are requested together. The detail comes back under keyTertiary and the
        // list under keyRoomType, both observed in dataObserver.
        mViewModel.loadTopicDetailById(topicId, mViewModel.keyTertiary);
        mViewModel.loadDynamicsByParams(topicId, sexFilter, sexValue, pageNum);
    }

    /**
     * 初始化headerView
     */
    private void initHeaderView() {
        // Inflated against the root's parent only to get layout params, not attached.
        // setHeaderView below makes it the adapter's position 0.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.rv_topic_detail_header_item_view, (ViewGroup) getRootView().getParent(), false);
        headerImage = headerView.findViewById(R.id.ivHeaderImage);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
        // Puts the header image 10dp below the 44dp title bar (notch + 54dp), so it is not covered
        // by the transparent bar.
        layoutParams.topMargin = notchScreenHeight + DensityUtils.converter.dp2px(getContext(), 54);
        headerImage.setLayoutParams(layoutParams);


        blurBgImage = headerView.findViewById(R.id.ivBlurBg);
        headerFollowView = headerView.findViewById(R.id.tvTopicFollow);
        topicNameView = headerView.findViewById(R.id.tvTopicName);
        dynamicCountView = headerView.findViewById(R.id.tvDynamicCount);
        topicInfoView = headerView.findViewById(R.id.tvTopicInfo);
        headerFollowView.setOnClickListener(v -> onFollowClick(v));

        // Height is only known after layout, so it is captured in the first global layout pass.
        blurBgImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                blurBgHeight = blurBgImage.getHeight();
            }
        });
        dynamicAdapter.setHeaderView(headerView);

    }

    /**
     * 关注
     */
    private void onFollowClick(View v) {
        // The header button's selected state stands for "followed". The follow and unfollow
        // observers update both buttons once the request succeeds.
        if (headerFollowView.isSelected()) {
            mViewModel.cancelFollowTopic(topicId);
        } else {
            mViewModel.followTopic(topicId);
        }
    }

    /**
     * 类型选择popup
     */
    private void initTypePopup() {
        // Inflated with no parent because the popup window hosts it. Non-focusable, wrap-content
        // size.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_type_select_popwindow_view, null);
        bindTypeViews(contentView);
        typePopup = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(false)
                .create();
    }

    private void showTypePopup() {
        if (null == typePopup) {
            initTypePopup();
        }
        //刷新选中
        if (TextUtils.equals("1", sexValue)) {
            manTypeView.setTextColor(getResources().getColor(R.color.color_00A7FF));
            womanTypeView.setTextColor(getResources().getColor(R.color.color_333333));
        } else if (TextUtils.equals("2", sexValue)) {
            manTypeView.setTextColor(getResources().getColor(R.color.color_333333));
            womanTypeView.setTextColor(getResources().getColor(R.color.color_FA5752));
        } else {
            manTypeView.setTextColor(getResources().getColor(R.color.color_333333));
            womanTypeView.setTextColor(getResources().getColor(R.color.color_333333));
        }

        // Drops below the filter icon, shifted 62dp left and 10dp down.
        typePopup.showAsDropDown(rightIconView, -DensityUtils.converter.dp2px(getContext(), 62), DensityUtils.converter.dp2px(getContext(), 10));
    }

    private void bindTypeViews(View view) {
        manTypeView = view.findViewById(R.id.tvTypeMan);
        womanTypeView = view.findViewById(R.id.tvTypeWoman);
        TextView allView = view.findViewById(R.id.tvTypeAll);
        manTypeView.setOnClickListener(v -> onSelectMan(v));
        womanTypeView.setOnClickListener(v -> onSelectWoman(v));
        allView.setOnClickListener(v -> onSelectAll(v));
    }

    private void onSelectMan(View v) {
        // Each option records the G24 event, sets the filter, reloads from page 0 and closes the
        // popup.
        EventTracker.onEvent("G24");
        sexFilter = "sex";
        sexValue = "1";
        reloadList();
        typePopup.dissmiss();
    }

    private void onSelectWoman(View v) {
        EventTracker.onEvent("G24");
        sexFilter = "sex";
        sexValue = "2";
        reloadList();
        typePopup.dissmiss();
    }

    private void onSelectAll(View v) {
        EventTracker.onEvent("G24");
        sexFilter = "";
        sexValue = "";
        reloadList();
        // Only "all" resets the icon image: the light icon at alpha 0, the dark one at full alpha.
        // In between it is left unchanged.
        if (titleAlpha == 0) {
            rightIconView.setBackgroundResource(R.mipmap.iv_topic_detail_title_right_select_icon);
        } else if (titleAlpha >= maxAlpha) {
            rightIconView.setBackgroundResource(R.mipmap.iv_topic_detail_title_right_select_icon_dark);
        }
        typePopup.dissmiss();
    }

    private void updateTitleBar(int dy) {
        // A positive dy means the content moved up, so the status bar switches to dark text over
        // the lightening bar.
        boolean isUp = dy > 0;
        if (isUp) {
            setStatusBarDark(true);
        }
        scrollOffset += dy;
        // Dividing and multiplying by 255 cancel out, so titleAlpha follows scrollOffset in
        // pixels. After 120px of downward scroll it is about 120; past 255 the block below clamps
        // it.
        titleAlpha = (int) (scrollOffset * 1.0f / maxAlpha * maxAlpha);
        // Back at the top: transparent bar, white back icon, light status text, no name or follow
        // button. The filter icon returns unless isFilter is "0".
        if (titleAlpha == 0) {
            setStatusBarDark(false);
            titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            backButton.setBackgroundResource(R.mipmap.ic_white_back);
            titleBarNameView.setVisibility(View.GONE);
            // Resets the icon image only when no sex filter is active and the icon is showing.
            if (sexValue.equals("") && rightIconView.getVisibility() == View.VISIBLE) {
                rightIconView.setBackgroundResource(R.mipmap.iv_topic_detail_title_right_select_icon);
            }
            titleBarFollowView.setVisibility(View.GONE);
            if (TextUtils.equals("0", isFilter)) {
            } else {
                rightIconView.setVisibility(View.VISIBLE);
            }
        }
        // Fully opaque bar: shows the "# name" title and a dark back icon. The filter icon is
        // hidden unless isFilter is "0" (then it is already hidden), and the follow button
        // appears, styled from isFollowed.
        if (titleAlpha >= maxAlpha) {
            titleAlpha = maxAlpha;
            titleBarNameView.setVisibility(View.VISIBLE);
            titleBarNameView.setText("# " + topicName);
            backButton.setBackgroundResource(R.mipmap.bar_icon_back_black);
            if (TextUtils.equals("0", isFilter)) {
            } else {
                rightIconView.setVisibility(View.GONE);
            }
            titleBarFollowView.setVisibility(View.VISIBLE);
            titleBarFollowView.setSelected(isFollowed);
            if (isFollowed) {
                titleBarFollowView.setTextColor(getResources().getColor(R.color.color_d2d2d2));
                titleBarFollowView.setText("已关注");
            } else {
                titleBarFollowView.setTextColor(getResources().getColor(R.color.white));
                titleBarFollowView.setText("加关注");
            }
        }
        // Runs on every scroll, so values between 0 and 255 give a partial white fade.
        titleBarLayout.setBackgroundColor(Color.argb(titleAlpha, 255, 255, 255));
    }

    /**
     * Builds intro + "****" + title + "**", then covers the asterisks with icons. For intro "Hi"
     * and title "Title": str is "Hi****Title**", index1=2, index2=6, index3=11, length 13. A
     * go-icon image covers 2..6, the title at 6..11 is colored and underlined, and a second icon
     * covers 11..13. Intro and title must be non-null because their lengths are read.
     */
    private SpannableStringBuilder buildActivityText(String introStr, String title, String activityUrl) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str = introStr + "****" + title + "**";
        builder.append(str);
        int index1 = introStr.length();
        int index2 = introStr.length() + 4;
        int index3 = introStr.length() + 4 + title.length();
        builder.setSpan(new BitmapImageSpan(getActivity(), R.mipmap.iv_topic_detail_header_activity_go_icon, ImageSpan.ALIGN_BASELINE), index1, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_f3c13b)), index2, index3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), index2, index3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new BitmapImageSpan(getActivity(), R.mipmap.iv_topic_detail_header_activity_icon, ImageSpan.ALIGN_BASELINE), index3, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Covers everything after the intro, so a tap on either icon or the title opens the
        // activity URL through the router, with the user token appended as a query parameter.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", activityUrl + "?token=" + AppContext.getUserToken());
                ComponentRouter.startAdvertisement(bundle);
            }
        }, index1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void setStatusBarDark(boolean dark) {
        // immersionBar stays null until initImmersionBar runs, so earlier calls are ignored. init
        // applies the font change.
        if (immersionBar == null) {
            return;
        }
        immersionBar.statusBarDarkFont(dark);
        immersionBar.init();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        //话题详情 key
        LiveBus.getInstance().getEvent(mViewModel.keyTertiary, TopicDetailEntity.class).observe(this, detailEntity -> {
            //背景
            Glide.with(getActivity()).load(detailEntity.getCover_url())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(20, 3))))
                    .placeholder(com.normemex.voice.common.R.mipmap.default_fanqie)
                    .into(blurBgImage);

            ImageLoader.getInstance().loadRoundImage(getActivity(), detailEntity.getCover_url(), headerImage,
                    MyGlideRoundedCornersTransformation.CornerType.ALL, 10);
            topicName = detailEntity.getName();
            activityType = detailEntity.getType();
            topicNameView.setText("# " + topicName);
            dynamicCountView.setText(detailEntity.getDynamic_num() + "动态");
            // Type "2" marks an activity topic. Its intro gets the clickable spans, and
            // LinkMovementMethod is needed for ClickableSpan to receive taps.
            if (TextUtils.equals("2", detailEntity.getType())) {
                topicInfoView.setText(buildActivityText(detailEntity.getIntro(), detailEntity.getActivity_title(), detailEntity.getActivity_url()));
                topicInfoView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                topicInfoView.setText(detailEntity.getIntro());
            }
            //关注
            headerFollowView.setSelected(detailEntity.isIs_follow());
            isFollowed = detailEntity.isIs_follow();
            if (isFollowed) {
                headerFollowView.setText("已关注");
                headerFollowView.setTextColor(getResources().getColor(R.color.color_d1d1d1));
            } else {
                headerFollowView.setText("加关注");
                headerFollowView.setTextColor(getResources().getColor(R.color.white));
            }
            //筛选
            isFilter = detailEntity.getIs_filter();
            if (TextUtils.equals("0", isFilter)) {
                rightIconView.setVisibility(View.GONE);
            } else {
                rightIconView.setVisibility(View.VISIBLE);
            }
        });
        //关注
        LiveBus.getInstance().getEvent(mViewModel.keyBlock, Boolean.class).observe(this, follow -> {
            headerFollowView.setSelected(true);
            headerFollowView.setTextColor(getResources().getColor(R.color.color_d1d1d1));
            headerFollowView.setText("已关注");
            isFollowed = true;
            titleBarFollowView.setSelected(isFollowed);
            titleBarFollowView.setTextColor(getResources().getColor(R.color.color_d2d2d2));
            titleBarFollowView.setText("已关注");
            ToastUtils.showShort("关注成功！");
            //关注成功埋点
            EventTracker.onEvent("G23");
        });
        //取消关注
        LiveBus.getInstance().getEvent(mViewModel.keyUnblock, Boolean.class).observe(this, canceled -> {
            headerFollowView.setSelected(false);
            headerFollowView.setTextColor(getResources().getColor(R.color.white));
            headerFollowView.setText("加关注");
            isFollowed = false;
            titleBarFollowView.setSelected(isFollowed);
            titleBarFollowView.setTextColor(getResources().getColor(R.color.white));
            titleBarFollowView.setText("加关注");
            ToastUtils.showShort("已取消关注");
        });
        //动态列表
        LiveBus.getInstance().getEvent(mViewModel.keyRoomType, List.class).observe(this, dynamicList -> {
            handleDynamicList(dynamicList);
        });
        //删除动态
        LiveBus.getInstance().getEvent(mViewModel.keyTopic, BaseResponse.class).observe(this, deleteRes -> {
            if (deleteRes != null) {
                ToastUtils.showShort("已删除");
                // Removes the item at the position saved by the delete callback and redraws the
                // whole list. The DYNAMIC_DELETED event tells other screens.
                dynamicAdapter.getData().remove(position);
                dynamicAdapter.notifyDataSetChanged();
                LiveBus.getInstance().post2(EventKeys.DYNAMIC_DELETED, true);
                LiveBus.getInstance().post2(EventKeys.DYNAMIC_DELETED, true);

            }
        });
        //关注状态
        LiveBus.getInstance().getEvent(EventKeys.FOLLOW_STATE_CHANGED, InformUpdateDataEntity.class).observe(this, dataEntity -> {
            if (dataEntity != null) {
                // Other screens report follow changes by user id. Every post by that user is
                // updated, since one author can have several posts in the list.
                for (DynamicEntity dynamicEntity : dynamicAdapter.getData()) {
                    if (TextUtils.equals(dynamicEntity.getInfo().getUid(), dataEntity.getUid())) {
                        dynamicEntity.setIs_follow(dataEntity.getIsFollow());
                    }
                }
                dynamicAdapter.notifyDataSetChanged();
            }
        });
        //点赞
        LiveBus.getInstance().getEvent(EventKeys.PRAISE_STATE_CHANGED, InformUpdateDataEntity.class).observe(this, dataEntity -> {
            if (dataEntity != null) {
                // Looks only at the item at the saved position and applies the change only if its
                // id matches. getIsFollow carries the praise state here: 0 means unliked (count
                // minus one); anything else plays the animation placed by onDataReady and adds
                // one.
                DynamicEntity dynamicEntity = dynamicAdapter.getData().get(position);
                if (TextUtils.equals(dynamicEntity.getDynamicid(), dataEntity.getDynamicId())) {
                    dynamicEntity.setIs_praise(dataEntity.getIsFollow());
                    if (dataEntity.getIsFollow() == 0) {
                        dynamicEntity.setUpnum(dynamicEntity.getUpnum() - 1);
                    } else {
                        likeAnimView.setVisibility(View.VISIBLE);
                        likeAnimView.startAnimation();
                        dynamicEntity.setUpnum(dynamicEntity.getUpnum() + 1);
                        //为点赞加的埋点
                        EventTracker.onEvent("G2");
                    }
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        });
        //回复
        LiveBus.getInstance().getEvent(EventKeys.REPLY_COUNT_CHANGED, InformUpdateDataEntity.class).observe(this, dataEntity -> {
            if (dataEntity != null) {
                for (DynamicEntity dynamicEntity : dynamicAdapter.getData()) {
                    // Post ids are unique in the list, so the loop stops at the first match.
                    if (TextUtils.equals(dynamicEntity.getDynamicid(), dataEntity.getDynamicId())) {
                        dynamicEntity.setReplynum(dataEntity.getReplynum());
                        dynamicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        //刷新滚动
        LiveBus.getInstance().getEvent(LiveBusKeys.SCROLL_TOP_REFRESH, Boolean.class).observe(this, isScroll -> {
            // Ignored while hidden, so a shared scroll-top event only refreshes the visible
            // screen.
            if (isUserVisible) {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 处理列表信息
     */
    private void handleDynamicList(List dynamicList) {
        // Null means the request failed. The matching refresh or load indicator is closed, and for
        // load-more pageNum steps back so the next attempt asks for the same page. The network
        // error empty view's click leads to onEmptyViewClick.
        if (dynamicList == null) {
            LogUtil.error("----为空----");
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            } else {
                if (pageNum > 0) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore();
            }
            setEmptyView(dynamicAdapter, recyclerView, R.mipmap.ic_comm_no_net,
                    "网络不太顺畅，请点击重试~", 0, true);
            return;
        }

        // An empty first page clears the list. An empty later page means the end: no-more-data is
        // set and a footer is added.
        if (dynamicList.size() == 0) {
            if (pageNum == 0) {
                dynamicAdapter.setNewData(dynamicList);
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.setNoMoreData(true);
                dynamicAdapter.addFooterView(createNoDataFooter());
                refreshLayout.finishLoadMore();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (isRefreshing) {
                // Replacing the data stops any voice playback, since the playing item may no
                // longer be in the list.
                VoiceRecorderPlayer.getInstance().stopPlay();
                dynamicAdapter.setNewData(dynamicList);
                refreshLayout.finishRefresh();
            } else {
                dynamicAdapter.addData(dynamicList);
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Restarts from page 0 with the current filter. The no-data footer is removed so it does not
     * stay under the new list.
     */
    private void reloadList() {
        pageNum = 0;
        isRefreshing = true;
        dynamicAdapter.removeAllFooterView();
        mViewModel.loadDynamicsByParams(topicId, sexFilter, sexValue, pageNum);
    }

    private View createNoDataFooter() {
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_no_data, (ViewGroup) getRootView().getParent(), false);
        return footView;
    }

    /**
     * 进入房间
     */
    private void openRoom(RoomInfo roomInfo) {
        // Keeps the room info and type, then enters the room by its rid turned into a string.
        this.roomInfo = roomInfo;
        roomType = roomInfo.getRoom_type();
        RoomNavigator.enterRoom(getActivity(), roomInfo.getRid() + "");
    }

    // 显示绑定手机Dialog
    private void showBindPhoneDialog() {
        // Shown instead of the post editor when the user has no phone. Confirm starts the bind
        // flow with an empty callback; cancel closes the dialog.
        new ConfirmDialogs.ConfirmDialog(getActivity())
                .setTitle(null)
                .setMessage(getString(R.string.bind_phone_msg))
                .setCancelText("取消")
                .setDismissOnClick(true)
                .setConfirmText("去验证")
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ComponentRouter.openWithBind((component, event) -> {
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // ============== 监听区域 start =======================

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page and marks an append, so handleDynamicList adds the result below the
        // current items.
        pageNum++;
        isRefreshing = false;
        mViewModel.loadDynamicsByParams(topicId, sexFilter, sexValue, pageNum);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refreshes both the header details and the list from page 0.
        mViewModel.loadTopicDetailById(topicId, mViewModel.keyTertiary);
        reloadList();
    }

    @Override
    public void onDataReady(int type, long uid, int position, int[] location, int width, int height) {
        this.position = position;
        if (type == 0) {
            mViewModel.praiseDynamic(uid, mViewModel.keyAux);
            //点赞动画位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) likeAnimView.getLayoutParams();
            layoutParams.width = likeWidth;
            layoutParams.height = likeHeight;
            layoutParams.leftMargin = location[0] - (likeWidth - width) / 2 - 10;
            layoutParams.topMargin = location[1] - DensityUtils.converter.dp2px(getContext(), 50) + height + 3;
            likeAnimView.setLayoutParams(layoutParams);
        } else {
            mViewModel.cancelPraiseDynamic(uid);
        }
    }

    @Override
    public void onFailed(int type, String dynamicId, int position) {
        this.position = position;
        if (type == 0) {
            mViewModel.updateFollowState(dynamicId);
        } else {
            mViewModel.cancelFollow(dynamicId);
        }
    }

    @Override
    public void onProgress(int type, long uid) {
        // Type 0 makes the post sticky; any other type removes that.
        if (type == 0) {
            mViewModel.setDynamicSticky(uid);
        } else {
            mViewModel.cancelDynamicSticky(uid);
        }
    }

    @Override
    public void onFinished(int type, long uid) {
        position = type;
        // Requests deletion. The delete observer removes the item at position once the response
        // arrives.
        mViewModel.deleteDynamic(uid);
    }

    /**
     * 页面显示隐藏
     * 页面隐藏时停止正在播放的语音
     * isVisibleToUser:
     * true -- 前台
     * false -- 后台
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // When hidden, any voice that is playing is stopped. Its item's flag is cleared and its
        // row redrawn first, so the play icon resets. A playing position of -1 means the adapter
        // tracks none, and nothing is changed.
        if (!isVisibleToUser) {
            if (dynamicAdapter == null) {
                return;
            }
            if (VoiceRecorderPlayer.getInstance().isPlaying()) {
                int playPosition = dynamicAdapter.getPlayingPosition();
                if (playPosition == -1) {
                    return;
                }
                DynamicEntity dynamicModel = dynamicAdapter.getData().get(playPosition);
                dynamicModel.setVoicePlaying(false);
                dynamicAdapter.notifyItemChanged(playPosition);
                VoiceRecorderPlayer.getInstance().stopPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dynamicAdapter == null) {
            return;
        }
        // Same stop-playback steps as when the page is hidden, run whenever the fragment pauses.
        if (VoiceRecorderPlayer.getInstance().isPlaying()) {
            int playPosition = dynamicAdapter.getPlayingPosition();
            if (playPosition == -1) {
                return;
            }
            DynamicEntity dynamicModel = dynamicAdapter.getData().get(playPosition);
            dynamicModel.setVoicePlaying(false);
            dynamicAdapter.notifyItemChanged(playPosition);
            VoiceRecorderPlayer.getInstance().stopPlay();
        }
    }

    /**
     * 空view,再次刷新
     */
    @Override
    public void onEmptyViewClick() {
        // Tapping the error or empty view retries from page 0.
        reloadList();
    }

    /**
     * 进入房间
     */
    @Override
    public void onRoomClick(RoomInfo roomInfo) {
        openRoom(roomInfo);
    }

    @Override
    public void initImmersionBar() {
        // Kept in a field so setStatusBarDark can change the font color later.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps on the back button, filter icon, title bar follow button and the
        // new-post button.
        if (view.getId() == R.id.ivTitleBarFinish) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (view.getId() == R.id.ivRightIcon) {
            showTypePopup();
        } else if (view.getId() == R.id.tvTitleBarFollow) {
            if (titleBarFollowView.isSelected()) {
                mViewModel.cancelFollowTopic(topicId);
            } else {
                mViewModel.followTopic(topicId);
            }
        } else if (view.getId() == R.id.ivDeployNew) {
            EventTracker.onEvent("G25");
            // Posting needs a bound phone. With none, the bind dialog is shown and the editor is
            // not opened.
            if (TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
                showBindPhoneDialog();
                return;
            }
            // Opens the editor with this topic's name, id and type, so the new post belongs to
            // this topic.
            Intent intent = new Intent(getActivity(), DeployActivity.class);
            intent.putExtra("INTENT_TOPIC_NAME", topicName);
            intent.putExtra("INTENT_TOPIC_ID", topicId);
            intent.putExtra("INTENT_TOPIC_ACTIVITY_TYPE", activityType);
            startActivity(intent);
        }
    }
    // ============== 监听区域 end =======================
}
