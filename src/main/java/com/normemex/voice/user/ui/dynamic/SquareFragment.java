/*
 * Hosts the square screen: a title bar with a recommended-topic label, a publish button and a
 * hidden message entry, above a ViewPager of feed pages. initView binds the views, asks the
 * ViewModel for the default topic and builds the tabs. The topic comes back on the LiveBus event
 * that dataObserver subscribes to. It is stored in currentTopic and later read by the topic-label
 * click and by the publish screen intent. Other bus events switch to the follow page, show or hide
 * a dot on tab 0 and toggle a divider line, and visibility hints are passed on to the child feed
 * fragments.
 */
package com.normemex.voice.user.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.tablayout.SlidingScaleTabLayout;
import com.normemex.voice.common.widget.tablayout.listener.OnTabSelectListener;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DefaultTopicEntity;
import com.normemex.voice.user.data.model.RoomInfo;
import com.normemex.voice.user.event.EventKeys;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends AbsLifecycleFragment<SquareViewModel> implements View.OnClickListener {
    /**
     * Titles for the three-page layout, in page order: follow, recommend, topic.
     */
    private final String[] tabTitles = {"关注", "推荐", "话题"};
    /**
     * Single title used when only the follow page is created.
     */
    private final String[] followTitles = {"关注"};

    private ViewPager viewPager;
    private RelativeLayout titleLayout;
    private TextView unreadCountView;
    private int unreadCount = 0;
    private TextView recommendTopicView;
    /**
     * Last topic delivered by the default-topic event; it stays null until that event arrives, and
     * both click paths that read it check for null.
     */
    private DefaultTopicEntity currentTopic;
    private SlidingScaleTabLayout tabLayout;
    private View lineView;


    @Override
    public int getLayoutResId() {
        return R.layout.my_square_fragment;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        viewPager = getViewById(R.id.vp);
        lineView = getViewById(R.id.view_line);
        titleLayout = getViewById(R.id.rl_title);
        View imDeployNew = getViewById(R.id.ivDeployNew);
        recommendTopicView = getViewById(R.id.tvRecommendTopic);
        View mLnyMsg = getViewById(R.id.lnyMsg);
        unreadCountView = getViewById(R.id.tv_notice_unread_count);
        tabLayout = getViewById(R.id.tablayout);
        recommendTopicView.setOnClickListener(this);
        mLnyMsg.setOnClickListener(this);
        //隐藏消息通知入口
        mLnyMsg.setVisibility(View.GONE);
        imDeployNew.setOnClickListener(this);
        // The topic request is asynchronous; its result reaches onTopicChanged through the bus,
        // not through this call.
        loadTopics();
        setupTabs();
    }

    private void setupTabs() {
        List<Fragment> list = new ArrayList<>();
        list.add(FollowDynamicFragment.newInstance(0));
        // AppContext.isSoundOn decides between three pages and the follow page alone.
        if(AppContext.isSoundOn){
            list.add(RecommendDynamicFragment.newInstance(1));
            list.add(TopicFragment.newInstance(2));
            // A limit of 2 keeps both neighbours of the middle page alive, so all three pages stay
            // created while the user swipes.
            viewPager.setOffscreenPageLimit(2);

            viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), list));
            tabLayout.setViewPager(viewPager, tabTitles);
            // The three-page layout opens on the recommend page at index 1.
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), list));
            tabLayout.setViewPager(viewPager, followTitles);
        }
        EventTracker.track("A8");
        // The dot on the follow tab is shown at start. It is hidden when that tab is selected or a
        // reset event arrives, and shown again when a positive unread count arrives.
        tabLayout.showDot(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    EventTracker.track("A9");
                    tabLayout.hideDot(0);
                }
                if (position == 2) {
                    EventTracker.track("G26");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }

        });
    }

    private void loadTopics() {
        // The ViewModel tags this request with EventKeys.eventKey35, the key observed in
        // dataObserver.
        mViewModel.loadDefaultTopic();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // Each observer is bound to this fragment's lifecycle through observe(this, ...).
        LiveBus.getInstance().getEvent(EventKeys.eventKey35, DefaultTopicEntity.class).observe(this, this::onTopicChanged);
        LiveBus.getInstance().getEvent(EventKeys.eventKey13, Boolean.class).observe(this, this::onFlagChanged);
        LiveBus.getInstance().getEvent(EventKeys.eventKey14, Boolean.class).observe(this, this::onNoticeChanged);
        LiveBus.getInstance().getEvent(LiveBusKeys.SQUARE_RESET, Boolean.class).observe(this, this::onResetChanged);
        LiveBus.getInstance().getEvent(EventKeys.eventKey18, Boolean.class).observe(this, this::onLineChanged);
        LiveBus.getInstance().getEvent(LiveBusKeys.UNREAD_COUNT, Integer.class).observe(this, this::onCountChanged);
    }

    public void onTopicChanged(DefaultTopicEntity data) {
        // A null topic leaves the label and the previous currentTopic unchanged.
        if (data != null) {
            currentTopic = data;
            recommendTopicView.setVisibility(View.VISIBLE);
            // For example, a topic named "music" is shown as "# music".
            recommendTopicView.setText("# " + data.getName());
        }
    }

    public void onFlagChanged(Boolean flag) {
        // Switching to page 0 also posts eventKey14 = true, which this fragment observes itself in
        // onNoticeChanged.
        if (flag) {
            viewPager.setCurrentItem(0);
            LiveBus.getInstance().post2(EventKeys.eventKey14, true);
        }
    }

    public void onNoticeChanged(Boolean flag) {
        if (flag) {
            LogUtil.errorWithTag("SquareFragment","收到了通知");
        }
    }

    public void onResetChanged(Boolean flag) {
        if (flag) {
            tabLayout.hideDot(0);
        }
    }

    public void onLineChanged(Boolean flag) {
        if (flag) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    public void onCountChanged(Integer integer) {
        // Only a positive count shows the dot; zero leaves it as it is, since hiding is done by
        // tab selection or the reset event.
        if (integer > 0) {
            tabLayout.showDot(0);
        }
    }

    private void updateUnreadBadge() {
        if (unreadCount > 0) {
            unreadCountView.setVisibility(View.VISIBLE);
            // For example, 150 is shown as "99+", 42 as "42", and 0 hides the badge.
            unreadCountView.setText(unreadCount > 99 ? "99+" : (unreadCount + ""));
        } else {
            unreadCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnyMsg) {
            // The count is cleared before it is reported, so updateMainTabUnread always receives 0
            // here.
            unreadCount = 0;
            mViewModel.updateMainTabUnread(unreadCount);
            EventTracker.track("G28");
            ComponentRouter.openNoticeList();
        } else if (v.getId() == R.id.ivDeployNew) {
            // A logged-in user with an empty phone number gets the bind-phone dialog instead of
            // the publish screen; with no current user the publish screen opens directly.
            if (null != AppContext.getCurrentUser() && TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
                showBindPhoneDialog();
                return;
            }
            EventTracker.track("G5");
            openDeploy();
        } else if (v.getId() == R.id.tvRecommendTopic) {
            // The detail page opens only for a non-empty topic id, passed under the "topicId" key.
            if (currentTopic != null && !TextUtils.isEmpty(currentTopic.getTopic_id())) {
                Bundle bundle = new Bundle();
                bundle.putString("topicId", currentTopic.getTopic_id());
                SubPageActivity.startSubPageActivity(getActivity(), TopicDetailFragment.class, bundle);
            }
        }
    }


    private void openDeploy() {
        Intent intent = new Intent(getContext(), DeployActivity.class);
        // The topic extras are added only once a default topic has arrived; otherwise the publish
        // screen starts without them.
        if (null != currentTopic) {
            intent.putExtra("INTENT_TOPIC_NAME", currentTopic.getName());
            intent.putExtra("INTENT_TOPIC_ID", currentTopic.getTopic_id());
            intent.putExtra("INTENT_TOPIC_ACTIVITY_TYPE",currentTopic.getType());
            EventTracker.track("G29");
        }
        startActivity(intent);
    }

    /**
     * Serves a prebuilt list of page fragments; the page count is the list size.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            int tag = (int) view.getTag();
            return tag;
        }
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The title margin is set before the status bar is configured with a dark font.
        applyTitleMargin();
        ImmersionBar.with(this, true).statusBarDarkFont(true).init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void applyTitleMargin() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        // notchScreenHeight comes from the base fragment; using it as the top margin moves the
        // title bar below the status-bar area.
        layoutParams.topMargin = notchScreenHeight;
        titleLayout.setLayoutParams(layoutParams);
    }


    private void showBindPhoneDialog() {
        // The dialog's confirm button starts the phone-binding flow and ignores its result; cancel
        // only dismisses the dialog.
        new ConfirmDialogs.ConfirmDialog(getActivity())
                .setTitle((CharSequence) null)
                .setMessage(getString(R.string.bind_phone_msg))
                .setCancelText("取消")
                .setDismissOnClick(true)
                .setConfirmText("去验证")
                .setListener(new ConfirmDialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ComponentRouter.openWithBind(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult v) {

                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is attached, when the child fragment manager
        // must not be used.
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Each child feed page gets the same visibility as the square, so the pages can act on
        // whether the square itself is shown.
        for (Fragment fragment : fragments) {
            if (fragment instanceof FollowDynamicFragment) {
                ((FollowDynamicFragment) fragment).setUserVisibleHint(isVisibleToUser);
            }
            if(fragment instanceof  RecommendDynamicFragment) {
                ((RecommendDynamicFragment) fragment).setUserVisibleHint(isVisibleToUser);
            }
            if (fragment instanceof TopicFragment) {
                ((TopicFragment) fragment).setUserVisibleHint(isVisibleToUser);

            }
        }
    }

    public void openRoom(RoomInfo roomInfo) {
        // The room id is turned into a string by concatenation before navigating.
        RoomNavigator.open(getActivity(), "" + roomInfo.getRid());
    }
}
