/*
 * Renders the signed-in user's own page: the profile header, the follow, fan, friend and visitor
 * counts, the balances, the noble badge, a task dot and a four-column menu grid, and it routes
 * taps to other screens. initView binds the views, builds the non-scrolling grid and its
 * position-based click handler, then loadData fires the ViewModel requests and seeds the grid with
 * the user titles. dataObserver subscribes to LiveBus keys whose payloads fill the shared fields
 * userInfo, newDress and customerService and redraw the views. When a user-info payload has
 * identity "2", the grid switches to the owner titles, which changes what positions 4 to 8 open.
 */
package com.normemex.voice.user.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoEntity;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.TaskHelper;
import com.normemex.voice.user.profile.noble.NobleConfig;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.data.model.NewDressBean;
import com.normemex.voice.user.data.model.TaskDataEntity;
import com.normemex.voice.user.ui.activity.FaceDetectionWebActivity;
import com.normemex.voice.user.ui.activity.MyStoreActivity;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.activity.ToolsStoreActivity;
import com.normemex.voice.user.ui.activity.UserSettingActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.dynamic.FensFragment;
import com.normemex.voice.user.ui.dynamic.FollowFragment;
import com.normemex.voice.user.ui.dynamic.FriendsFragment;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.dynamic.fragmeent.HomeViewerFragment;
import com.normemex.voice.user.ui.mine.adapter.MineUserUtilsAdapter;
import com.normemex.voice.user.ui.mine.fragment.ActivityFragment;
import com.normemex.voice.user.ui.mine.fragment.CollectFragment;
import com.normemex.voice.user.ui.mine.fragment.MyRoomFragment;
import com.normemex.voice.user.ui.pay.MyWalletActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Implements View.OnClickListener itself, so every header, counter, wallet, noble and task view
 * shares one onClick that dispatches by view id. mViewModel and notchScreenHeight are not declared
 * here, so they come from AbsLifecycleFragment.
 */
public class MineFragment2 extends AbsLifecycleFragment<MineViewModel> implements View.OnClickListener {
    private TextView pointText;
    private ImageView bgImage;
    private SVGAImageView nobleSvgaIcon;
    private ImageView nobleUserIcon;
    private ImageView nobleIcon;
    private ImageView charmLevelIcon;
    private ImageView wealthLevelIcon;
    private ConstraintLayout nobleLayout;
    private ConstraintLayout taskLayout;
    private ConstraintLayout walletLayout;
    private ImageView nobleBadgeImage;
    private TextView nobleText;
    private TextView nobleDescText;
    private TextView visitorAddText;
    private ImageView taskImage;
    private TextView taskText;
    private TextView goTaskText;

    private ImageView headImage;
    private TextView nickNameText;
    private TextView ageText;

    private ConstraintLayout followLayout;
    private TextView followNumText;

    private ConstraintLayout fensLayout;
    private TextView fensNumText;

    private ConstraintLayout friendLayout;
    private TextView friendNumText;

    private ConstraintLayout visitorLayout;
    private TextView visitorNumText;

    private ImageButton walletButton;
    private TextView diamondsText;
    private TextView yuanBaoText;
    private TextView chargeText;

    private MineUserUtilsAdapter mineAdapter;

    /**
     * Backing list for the grid. loadData fills it with userMenuTitles, and handleUserInfo clears
     * it and refills it with ownerMenuTitles, so its order decides what each click position means.
     */
    private List<String> menuItems = new ArrayList<>();

    private RecyclerView listView;
    private SVGAImageView decorateImage;//装饰
    private ImageButton personDynamicButton;//个人动态

    private ImageView newerGiftImage;//新人红包
    /**
     * Set from the last non-null userStatusTag payload. While it is null, isAnchor() returns false
     * and openGiftWall does nothing.
     */
    private UserInfoEntity userInfo;
    /**
     * Chosen at random from the exchangeTag list. Its uid is also written into
     * AppContext.currentTag.
     */
    private CustomerServiceEntity customerService;
    /**
     * Starts as an empty bean so that menu positions 1 and 3 always have an object to pass, even
     * before orderDetailTag delivers one.
     */
    private NewDressBean newDress = new NewDressBean();

    /**
     * Nine owner titles against eight user titles. The lists match up to index 3, and the owner
     * list's extra entry at index 4 shifts every later title up by one.
     */
    private String[] ownerMenuTitles = {"礼物墙", "我的装扮", "我的背包", "装扮商城", "我的直播", "我的房间", "活动中心", "设置", "我的收藏"};
    private String[] userMenuTitles = {"礼物墙", "我的装扮", "我的背包", "装扮商城", "我的房间", "活动中心", "设置", "我的收藏"};


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sizes the top spacer to the notch/status-bar height before the other views are bound.
        adjustStatusBarHeight(getViewById(R.id.view_status));
        pointText = getViewById(R.id.tv_point);

        bgImage = getViewById(R.id.iv_bg);
        nobleSvgaIcon = getViewById(R.id.svga_noble_icon);
        nobleUserIcon = getViewById(R.id.noble_user_icon);
        nobleIcon = getViewById(R.id.iv_noble_icon);
        charmLevelIcon = getViewById(R.id.charmLevel);
        wealthLevelIcon = getViewById(R.id.wealthLevel);
        nobleLayout = getViewById(R.id.cl_noble);
        taskLayout = getViewById(R.id.cl_task);
        walletLayout = getViewById(R.id.cl_wallet);

        nobleBadgeImage = getViewById(R.id.iv_noble);
        nobleText = getViewById(R.id.tv_noble);

        nobleDescText = getViewById(R.id.tv_noble_des);
        visitorAddText = getViewById(R.id.tv_visitor_add);
        taskImage = getViewById(R.id.iv_task);

        taskText = getViewById(R.id.tv_task);
        goTaskText = getViewById(R.id.tv_go_task);

        headImage = getViewById(R.id.iv_head);
        nickNameText = getViewById(R.id.tv_nick_name);
        ageText = getViewById(R.id.tv_age);

        decorateImage = getViewById(R.id.decorateImg);

        personDynamicButton = getViewById(R.id.ib_personDy);
        followLayout = getViewById(R.id.cl_follow);
        followNumText = getViewById(R.id.tv_follow_num);

        fensLayout = getViewById(R.id.cl_fens);
        fensNumText = getViewById(R.id.tv_fens_num);

        friendLayout = getViewById(R.id.cl_friend);
        friendNumText = getViewById(R.id.tv_friend_num);

        visitorLayout = getViewById(R.id.cl_visitor);
        visitorNumText = getViewById(R.id.tv_visitor_num);

        walletButton = getViewById(R.id.ib_wallet);
        diamondsText = getViewById(R.id.tv_diamonds);
        yuanBaoText = getViewById(R.id.tv_yuan_bao);
        chargeText = getViewById(R.id.tv_charge);
        newerGiftImage = getViewById(R.id.newerGift);
        listView = getViewById(R.id.rv_list);
        // Gives the "+N" visitor badge a rounded background with an 8dp radius in the primary
        // color.
        ViewBackgroundUtils.applyRoundBackground((View) visitorAddText, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(8.0F));

        // Four columns with vertical scrolling turned off. Eight titles therefore fill exactly two
        // rows, and nine titles spill one item into a third row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Tells RecyclerView that changes to the adapter's contents do not change its own size.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(gridLayoutManager);
        mineAdapter = new MineUserUtilsAdapter();
        mineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions map to menuItems indices, not to titles. Positions 4 to 8 branch on
                // isAnchor() because the owner list has the extra entry at 4. So position 6 is
                // the activity center for an owner but settings for a user.
                if (position == 0) {
                    openGiftWall();
                } else if (position == 1) {
                    // Passes newDress as it is at tap time, which is still the empty initial bean
                    // if fetchNewDress has not answered yet.
                    MyStoreActivity.Companion.open(getActivity(), newDress);
                } else if (position == 2) {// 我的背包
                    ComponentRouter.openUserBackpack();
                } else if (position == 3) {//装扮
                    ToolsStoreActivity.Companion.start(getContext(), newDress);
                } else if (position == 4) {// ==========>> 房间/直播间
                    if (isAnchor()) {
                        // Opens a web page titled through the "ad_title" extra. The "url" extra
                        // carries the user token and the device SDK level as query parameters.
                        Intent intent = new Intent(getActivity(), FaceDetectionWebActivity.class);
                        intent.putExtra("ad_title", "我的直播");
                        intent.putExtra("url", "https://h5.voiceapp.example/mobileapp/liveDetail/myLive?token=" + AppContext.getUserToken() + "&sdkVersion=" + Build.VERSION.SDK_INT);
                        startActivity(intent);
                    } else {
                        SubPageActivity.startSubPageActivity(getContext(), MyRoomFragment.class, null);
                    }
                } else if (position == 5) {// ==========>> 房间/活动中心
                    if (isAnchor()) {
                        SubPageActivity.startSubPageActivity(getContext(), MyRoomFragment.class, null);
                    } else {
                        SubPageActivity.startSubPageActivity(getContext(), ActivityFragment.class, null);
                    }
                } else if (position == 6) {
                    if (isAnchor()) {
                        SubPageActivity.startSubPageActivity(getContext(), ActivityFragment.class, null);
                    } else {
                        Intent intent = new Intent(getContext(), UserSettingActivity.class);
                        getContext().startActivity(intent);
                        // Logs event "H3" after settings opens. The owner branch at position 7
                        // does the same, so both identities report settings taps under one key.
                        EventTracker.trackEvent("H3");
                    }
                } else if (position == 7) {
                    if (isAnchor()) {
                        Intent intent = new Intent(getContext(), UserSettingActivity.class);
                        getContext().startActivity(intent);
                        EventTracker.trackEvent("H3");
                    } else {
                        SubPageActivity.startSubPageActivity(getContext(), CollectFragment.class, null);
                    }
                } else if (position == 8) {
                    // Only the owner list has a ninth entry. The early return keeps a
                    // user-identity grid from acting on position 8.
                    if (!isAnchor()) return;
                    SubPageActivity.startSubPageActivity(getContext(), CollectFragment.class, null);
                }
            }
        });
        listView.setAdapter(mineAdapter);
        // loadData must run after mineAdapter is created, because it adds the titles to the
        // adapter. Listeners are bound last, once every view field is set.
        loadData();
        bindClickListeners();
    }

    /**
     * Routes all fourteen views to onClick. The head and frame views share one action, and so do
     * the dynamic button and the background image.
     */
    private void bindClickListeners() {
        headImage.setOnClickListener(this);
        decorateImage.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fensLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        visitorLayout.setOnClickListener(this);
        newerGiftImage.setOnClickListener(this);
        personDynamicButton.setOnClickListener(this);
        chargeText.setOnClickListener(this);
        walletButton.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        nobleLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        bgImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.newerGift) {//新人红包
            // Appends the current time as the v parameter, so each open requests a different URL.
            AdvertiseActivity.open(getContext(), "http://h5.voiceapp.example/v2/invite2021/newuser.html?v=" + System.currentTimeMillis(), "");
        } else if (view.getId() == R.id.cl_fens) {// 粉丝
            Bundle bundle = new Bundle();
            // Fans, follows and friends all pass the same showType value of 2 to their list
            // fragments.
            bundle.putInt("showType", 2);
            SubPageActivity.startSubPageActivity(getContext(), FensFragment.class, bundle);
        } else if (view.getId() == R.id.cl_visitor) {//来访
            EventTracker.trackEvent("H9");
            // Hides the "+N" badge and sets visitorRead. A later updateVisitorCount that brings no
            // new visitors then keeps the badge hidden.
            visitorAddText.setVisibility(View.GONE);
            visitorRead = true;
            SubPageActivity.startSubPageActivity(getContext(), HomeViewerFragment.class, null);
        } else if (view.getId() == R.id.cl_follow) {//关注
            Bundle bundle = new Bundle();
            bundle.putInt("showType", 2);
            SubPageActivity.startSubPageActivity(getContext(), FollowFragment.class, bundle);
        } else if (view.getId() == R.id.cl_friend) {//friend
            Bundle bundle = new Bundle();
            bundle.putInt("showType", 2);
            SubPageActivity.startSubPageActivity(getContext(), FriendsFragment.class, bundle);
        } else if (view.getId() == R.id.iv_head || view.getId() == R.id.decorateImg) {
            // When there is no current user, the tap does nothing. The uid comes from AppContext,
            // not from userInfo.
            if (AppContext.getCurrentUser() != null) {
                MineFragment.startUserPage(getContext(), AppContext.getCurrentUser().getUid());
            }
        } else if (view.getId() == R.id.ib_personDy || view.getId() == R.id.iv_bg) {//动态
            if (AppContext.getCurrentUser() != null)
                PersonDynamicActivity.Companion.open(getActivity(), AppContext.getCurrentUser().getUid(), 0);
        } else if (view.getId() == R.id.cl_noble) {//贵族
            EventTracker.trackEvent("I11");
            getContext().startActivity(new Intent(getContext(), NobleSpecialPowerActivity.class));
        } else if (view.getId() == R.id.cl_task) {//任务
            ComponentRouter.openTaskActivity();
        } else if (view.getId() == R.id.tv_charge) {//充值
            // Opens the recharge flow with 0L as its argument.
            ComponentRouter.startRecharge(0L);
        } else if (view.getId() == R.id.ib_wallet || view.getId() == R.id.cl_wallet) {//钱包
            Intent intent = new Intent(getContext(), MyWalletActivity.class);
            getContext().startActivity(intent);
            // Logs "H2" for either wallet entry point.
            EventTracker.trackEvent("H2");
        }
    }

    /**
     * These calls run on every return to the page, so center info, true-love and task data are
     * refreshed each time it becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        mViewModel.syncTrueLoveInfo();
        mViewModel.fetchTaskData();
        mViewModel.fetchCenterInfo();
    }

    // ======================================>> 逻辑模块

    private void loadData() {
        // The initial load also fetches balance, customer service and the new dress. The new dress
        // feeds newDress through orderDetailTag.
        mViewModel.fetchCenterInfo();
        mViewModel.loadBalanceRecord();
        mViewModel.syncTrueLoveInfo();
        mViewModel.fetchCustomerService();
        mViewModel.fetchNewDress(AppContext.getUserToken());

        // Every session starts with the user titles. Once a userStatusTag payload reports identity
        // "2", handleUserInfo replaces them.
        Collections.addAll(menuItems, userMenuTitles);
        mineAdapter.addData(menuItems);
    }

    /**
     * Needs userInfo for the uid in the URL. The token and that uid are sent as query parameters.
     */
    private void openGiftWall() {
        if (userInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.voiceapp.example/mobileapp/giftWall?token=" + AppContext.getUserToken() + "&uid=" + userInfo.getUid());
        // The first title is chosen only when the current user exists, has a non-empty uid and
        // that uid equals userInfo's uid. An empty or missing uid falls to the second title.
        if (AppContext.getCurrentUser() != null && !TextUtils.isEmpty(AppContext.getCurrentUser().getUid()) && AppContext.getCurrentUser().getUid().equals(userInfo.getUid())) {
            bundle.putString("title", "我的礼物墙");
        } else {
            bundle.putString("title", "Ta的礼物墙");
        }
        ComponentRouter.startAdvertisement(bundle);
    }

    // ======================================>> 数据事件

    @Override
    protected void dataObserver() {
        // The base observers are registered first. Each observe(this, ...) call below is tied to
        // this fragment's lifecycle.
        super.dataObserver();
        // Any refresh signal, whatever its payload, triggers a fresh fetchCenterInfo.
        LiveBus.getInstance().getLiveData(LiveBusKeys.userStatusRefreshKey, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                mViewModel.fetchCenterInfo();
            }
        });

        // Every user-info payload goes through handleUserInfo, which stores it, redraws the header
        // and may swap the grid titles.
        LiveBus.getInstance().getLiveData(mViewModel.userStatusTag, UserInfoEntity.class).observe(this, this::handleUserInfo);
        // The balance is observed under a literal key string, not a tag field on the ViewModel.
        LiveBus.getInstance().getLiveData((Object) "ucenter/user/getBalance", BalanceData.class).observe(this, this::updateBalance);
        LiveBus.getInstance().getLiveData(EventKeys.homeViewerKey, HomeViewerEntity.class).observe(this, this::updateVisitors);

        // The Boolean payload is unboxed into setNewerGiftVisible(boolean), so posts on this key
        // must not be null.
        LiveBus.getInstance().getLiveData(LiveBusKeys.newerGiftVisibleKey, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean newerGiftVisibleEvent) {
                setNewerGiftVisible(newerGiftVisibleEvent);
            }
        });

        LiveBus.getInstance().getLiveData(LiveBusKeys.balanceRecordRefreshKey, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A true payload reloads the balance. False is ignored, and a null payload would
                // fail when unboxed.
                if (aBoolean) {
                    mViewModel.loadBalanceRecord();
                }
            }
        });

        LiveBus.getInstance().getLiveData(mViewModel.exchangeTag, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                // A null or empty list leaves the previous customerService and
                // AppContext.currentTag as they are.
                if (list == null || list.isEmpty()) return;
                // nextInt(size) returns 0 to size minus 1, so it is always a valid index. With
                // three entries the pick is 0, 1 or 2.
                int rand = new Random().nextInt(list.size());
                customerService = (CustomerServiceEntity) list.get(rand);
                AppContext.currentTag = customerService.getUid();
            }
        });

        LiveBus.getInstance().getLiveData(mViewModel.orderDetailTag, NewDressBean.class).observe(this, new Observer<NewDressBean>() {
            @Override
            public void onChanged(NewDressBean newDressBean) {
                // Replaces the bean that menu positions 1 and 3 pass on. Later taps see the new
                // value.
                newDress = newDressBean;
            }
        });

        LiveBus.getInstance().getLiveData(EventKeys.userInfoRefreshKey, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean lotteryResultSucceedEvent) {
                // The payload's value is ignored. Any post re-requests center info, which arrives
                // again through userStatusTag.
                mViewModel.fetchCenterInfo();
            }
        });

        LiveBus.getInstance().getLiveData(LiveBusKeys.qqChatKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The posted string is treated as a QQ number and opened against the host
                // activity.
                openQq(getActivity(), s);
            }
        });

        LiveBus.getInstance().getLiveData(mViewModel.taskTag, TaskDataEntity.class).observe(this, this::updateTaskPoint);
    }

    /**
     * A null payload is dropped and the previous userInfo is kept.
     */
    private void handleUserInfo(UserInfoEntity entity) {
        if (entity == null) return;
        // userInfo is assigned before the redraw because isAnchor() and updateNobleBadge read the
        // field, not the argument.
        userInfo = entity;
        updateUserInfo(entity);

        // Only an identity-"2" payload changes the grid. It passes the identity to the adapter and
        // replaces the adapter's data with the nine owner titles.
        if (isAnchor()) {
            menuItems.clear();
            Collections.addAll(menuItems, ownerMenuTitles);
            mineAdapter.setIdentity(userInfo.getIdentity());
            mineAdapter.setNewData(menuItems);
        }
    }

    private void updateBalance(BalanceData balanceData) {
        updateBalanceText(balanceData);
    }

    private void updateVisitors(HomeViewerEntity homeViewerEntity) {
        updateVisitorCount(homeViewerEntity);
    }

    private void updateTaskPoint(TaskDataEntity taskDataEntity) {
        // The dot is shown only when a payload exists and TaskHelper reports its receive status.
        // It is hidden for a null payload.
        if (taskDataEntity != null && TaskHelper.isReceiveStatus(taskDataEntity)) {
            pointText.setVisibility(View.VISIBLE);
        } else {
            pointText.setVisibility(View.GONE);
        }
    }

    public void openQq(Context context, String qqNumber) {
        // An empty or null number returns without opening anything.
        if (TextUtils.isEmpty(qqNumber)) return;
        // 兼容800系列客服QQ
        String chatType = qqNumber.startsWith("800") ? "crm" : "wpa";
        // If no installed app handles the mqqwpa scheme, startActivity throws. Any exception here
        // ends in a short toast instead of a crash.
        try {
            String uri = "mqqwpa://im/chat?chat_type=" + chatType + "&uin=" + qqNumber + "&version=1";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            ToastUtils.showShort("请确认qq是否安装");
        }
    }

    // ======================================>> 界面状态

    private void updateNobleBadge(UserInfoEntity userInfo) {
        int nobleId = userInfo.getNoble_id();
        // Noble id 0 shows the badge and its label with the "open" prompt and hides all three
        // noble icons.
        if (nobleId == 0) {
            nobleBadgeImage.setVisibility(View.VISIBLE);
            nobleText.setVisibility(View.VISIBLE);
            nobleDescText.setText("开通贵族特权");
            nobleSvgaIcon.setVisibility(View.GONE);
            nobleIcon.setVisibility(View.GONE);
            nobleUserIcon.setVisibility(View.GONE);
        } else {
            // For a nonzero id the description shows the expiry value. The badge becomes
            // INVISIBLE, so it keeps its layout space, while the label is GONE.
            nobleDescText.setText(userInfo.getNoble_expire());
            nobleUserIcon.setVisibility(View.VISIBLE);
            nobleBadgeImage.setVisibility(View.INVISIBLE);
            nobleText.setVisibility(View.GONE);
            // Ids of 5 and up play an animated pendant from PENDANT_FILES, counted from 5: id 6
            // reads index 1. Lower ids use a static PENDANT_ICONS entry counted from 1: id 3 reads
            // index 2.
            if (this.userInfo.getNoble_id() >= 5) {
                nobleSvgaIcon.setVisibility(View.VISIBLE);
                nobleIcon.setVisibility(View.GONE);
                playNobleSvga(nobleSvgaIcon, NobleConfig.PENDANT_FILES[nobleId - 5]);
            } else {
                nobleSvgaIcon.setVisibility(View.GONE);
                nobleIcon.setVisibility(View.VISIBLE);
                nobleIcon.setBackgroundResource(NobleConfig.PENDANT_ICONS[nobleId - 1]);
            }
            // NOBLE_ICONS is also counted from 1, so every nonzero id picks entry id minus 1.
            nobleUserIcon.setBackgroundResource(NobleConfig.NOBLE_ICONS[nobleId - 1]);
        }
    }

    /**
     * Set true when the visitor entry is tapped and reset to false whenever the visitor count
     * grows.
     */
    private boolean visitorRead = false;

    private void updateVisitorCount(HomeViewerEntity homeViewerEntity) {
        // Writes the same view as updateUserInfo does with access_count, so whichever payload
        // arrives last sets the shown number.
        visitorNumText.setText(String.valueOf(homeViewerEntity.count));
        // Compares the count with the one stored in preferences. For example, a stored 10 and a
        // new 15 give "+5" and store 15.
        if (AppConfigPrefs.getInstance().getLastVisitorCount() < homeViewerEntity.count) {
            visitorRead = false;
            //在第一次安装app的时候没有上次的来访信息，不显示增加
            if (AppConfigPrefs.getInstance().getLastVisitorCount() != 0) {
                visitorAddText.setVisibility(View.VISIBLE);
                // A difference above 99 shows "99+". A stored 10 and a new 150 give a difference
                // of 140, so the label reads "99+".
                if (homeViewerEntity.count - AppConfigPrefs.getInstance().getLastVisitorCount() > 99) {
                    visitorAddText.setText("99+");
                } else {
                    visitorAddText.setText("+" + (homeViewerEntity.count - AppConfigPrefs.getInstance().getLastVisitorCount()));
                }
            } else {
                visitorAddText.setVisibility(View.GONE);
            }
            // The new count is saved at once, so a repeat delivery of the same count takes the
            // else branch. The badge then only hides once visitorRead is true.
            AppConfigPrefs.getInstance().setLastVisitorCount(homeViewerEntity.count);
        } else {
            if (visitorRead) {
                visitorAddText.setVisibility(View.GONE);
            }
        }
    }

    private void updateBalanceText(BalanceData balanceData) {
        if (balanceData == null) return;
        // Both amounts are formatted by UiUtils.formatCountUpper before they are placed into the
        // string resources.
        String diamonds = UiUtils.formatCountUpper(balanceData.getMoney());
        String yuanBao = UiUtils.formatCountUpper(balanceData.getTokencoin());

        String diamondsContent = getResources().getString(R.string.user_diamonds_content, diamonds);
        String yuanBaoContent = getResources().getString(R.string.user_yuan_bao_content, yuanBao);

        SpannableString diamondsString = new SpannableString(diamondsContent);
        SpannableString yuanBaoString = new SpannableString(yuanBaoContent);

        // The true flag makes these sizes dip values: 16 for the number and 12 for the tail.
        AbsoluteSizeSpan diamondsSizeSpan = new AbsoluteSizeSpan(16, true);
        AbsoluteSizeSpan yuanbaoSizeSpan = new AbsoluteSizeSpan(12, true);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.fanqie_primary_color));
        // The color and large-size spans cover indexes 0 to the number's length, which matches the
        // number only when the resource puts it first. For a 12-character content with a
        // 4-character number, they cover 0 to 4.
        diamondsString.setSpan(foregroundColorSpan, 0, diamonds.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        diamondsString.setSpan(diamondsSizeSpan, 0, diamonds.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The small span covers the last two characters, indexes 10 to 12 in the same example.
        diamondsString.setSpan(yuanbaoSizeSpan, diamondsContent.length() - 2, diamondsContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        diamondsText.setText(diamondsString);

        yuanBaoString.setSpan(foregroundColorSpan, 0, yuanBao.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        yuanBaoString.setSpan(diamondsSizeSpan, 0, yuanBao.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        yuanBaoString.setSpan(yuanbaoSizeSpan, yuanBaoContent.length() - 2, yuanBaoContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        yuanBaoText.setText(yuanBaoString);

        // Writes both balances back as strings onto the shared current-user object, so other
        // readers of AppContext.getCurrentUser() see the fresh values.
        if (AppContext.getCurrentUser() != null) {
            AppContext.getCurrentUser().setMoney(String.valueOf(balanceData.getMoney()));
            AppContext.getCurrentUser().setTokencoin(String.valueOf(balanceData.getTokencoin()));
        }
    }

    private void updateUserInfo(UserInfoEntity userInfo) {
        if (userInfo == null) return;
        // The avatar loads asynchronously, and the counts and texts below are set while it loads.
        loadHeadImage(userInfo);

        followNumText.setText("" + userInfo.getFollow_num());
        fensNumText.setText("" + userInfo.getFanscount());
        friendNumText.setText("" + userInfo.getFriend_count());
        visitorNumText.setText("" + userInfo.getAccess_count());

        nickNameText.setText(userInfo.getNickname());

        // The charm icon appears only for identity "2". The last argument of getLevelIconId is 1
        // for charm and 0 for wealth.
        if (isAnchor()) {
            charmLevelIcon.setVisibility(View.VISIBLE);
            charmLevelIcon.setImageResource(NobleUtils.getLevelIconId(getActivity(), userInfo.getCredit_level(), 1));
        } else {
            charmLevelIcon.setVisibility(View.GONE);
        }

        wealthLevelIcon.setVisibility(View.VISIBLE);
        wealthLevelIcon.setImageResource(NobleUtils.getLevelIconId(getActivity(), userInfo.getWealth_level(), 0));


        // The name color is set before the badge, and both read the noble id from the payload.
        updateNobleNameColor(userInfo);
        updateNobleBadge(userInfo);

        ageText.setText("" + userInfo.getAge());
        // Sex "1" gets the male icon and blue background. Any other value, including null, gets
        // the female icon and red background, since TextUtils.equals accepts null.
        if (TextUtils.equals("1", userInfo.getSex())) {
            ageText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_match_man), null, null, null);
            ViewBackgroundUtils.applyRoundBackground((View) ageText, getResources().getColor(R.color.color_00A7FF), ConvertUtils.dp2px(7.0F));
        } else {
            ageText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_match_woman), null, null, null);
            ViewBackgroundUtils.applyRoundBackground((View) ageText, getResources().getColor(R.color.room_color_fb5752), ConvertUtils.dp2px(7.0F));
        }
    }

    private void updateNobleNameColor(UserInfoEntity userInfo) {
        int nobleId = userInfo.getNoble_id();
        // The name is recolored only when stealth is 0 and the noble id is at least 6. Otherwise
        // the text keeps its current color.
        if (userInfo.getStealth() == 0 && nobleId >= 6) {
            // Ids 6 and 7 get a solid color from NobleUtils. Ids 8 and up get the gold gradient
            // instead.
            if (nobleId == 6 || nobleId == 7) {
                nickNameText.setTextColor(getResources().getColor(NobleUtils.getNobleNameColor(nobleId)));
            } else {
                NobleUtils.applyGoldGradient(nickNameText);
            }
        }
    }

    /**
     * Takes a UserEntity, and updateUserInfo passes its UserInfoEntity here. The image is loaded
     * as a circle-cropped bitmap, with the default head shown until it arrives.
     */
    private void loadHeadImage(UserEntity user) {
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(getContext()).asBitmap().load(user.getHeadimage())
                .placeholder(R.mipmap.ic_comm_fanqie_default_head)
                .apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The frame is drawn only after the head bitmap is ready, so it never appears over
                // an empty avatar.
                headImage.setVisibility(View.VISIBLE);
                headImage.setImageBitmap(resource);
                // An empty or null frame address hides the decoration view.
                if (!TextUtils.isEmpty(user.getAvatar_frame())) {
                    decorateImage.setVisibility(View.VISIBLE);
                    // The frame is sized from ConvertUtils.dp2px(113.0F) and scaled by the user's frame_ratio.
                    SvgaLoader.loadMedia(getContext(), user.getAvatar_frame(), decorateImage, ConvertUtils.dp2px(113.0F), user.getFrame_ratio());
                } else {
                    decorateImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the head view is still made visible, showing whatever drawable Glide
                // passes, which may be null.
                headImage.setVisibility(View.VISIBLE);
                headImage.setImageDrawable(errorDrawable);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Asks ImmersionBar for dark status-bar text over this page.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vv_user_fragment_mine2;
    }

    // ======================================>> 内部逻辑

    private void adjustStatusBarHeight(View statusBarHeight) {
        // The cast requires the spacer's parent to be a ConstraintLayout. The height comes from
        // the inherited notchScreenHeight.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarHeight.getLayoutParams();
        int statusBar = notchScreenHeight;
        layoutParams.height = statusBar;
        statusBarHeight.setLayoutParams(layoutParams);
    }


    public void setNewerGiftVisible(boolean visible) {
        if (visible) {
            newerGiftImage.setVisibility(View.VISIBLE);
        } else {
            newerGiftImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false while userInfo is null, so until the first payload arrives the page uses the
     * user-identity grid and hides the charm icon.
     */
    private boolean isAnchor() {
        if (userInfo == null) return false;
        return TextUtils.equals("2", userInfo.getIdentity());
    }

    private void playNobleSvga(SVGAImageView svgaImage, String url) {
        // A loop count of 0 makes the SVGA player repeat the animation without end.
        svgaImage.setLoops(0);
        svgaImage.setActivated(true);
        com.opensource.svgaplayer.SVGAParser parser = com.opensource.svgaplayer.SVGAParser.Companion.shareParser();
        parser.init(getActivity());
        // The path is resolved inside the app's assets. A decode error leaves the view as it was.
        parser.decodeFromAssets(url, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {

            @Override
            public void onError() {
            }

            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                // The decoded entity is wrapped in a drawable and set on the view before the
                // animation starts.
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImage.setImageDrawable(drawable);
                svgaImage.startAnimation();
            }
        });
    }
}
