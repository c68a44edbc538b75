/*
 * Shows one of five tab fragments inside main_container and switches it when the tab bar is
 * clicked or when the starting or a new intent carries a tabIndex extra. Fragments are built on
 * first use through ComponentRouter, kept in an array and added under the tag "tab" plus the
 * index, so after recreation they are found again instead of being added twice. Each switch hides
 * every other added fragment in the same transaction. Intents are also checked for offline chat
 * and notification extras, and a true close_main event finishes the screen.
 */
package com.normemex.voice.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.normemex.voice.R;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.data.model.NotificeMaintabEntiry;
import com.normemex.voice.ui.weiget.FanqieMainTabView;

/**
 * 主页：大厅、广场、语聊房、消息、我 五个Tab，每个Tab的Fragment由各组件提供
 */
public class MainTabActivity2 extends AbsLifecycleActivity<MainTabViewModel> implements FanqieMainTabView.TabSelectListener {

    /**
     * Indexed by tab position 0 to 4 in createTab's order. A slot stays null until that tab is
     * first shown or is recovered by its tag.
     */
    private final Fragment[] fragments = new Fragment[5];
    private FanqieMainTabView mainTabView;
    /**
     * Starts at -1 so the first showTab call passes the position == current check, even for tab 0.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_activity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mainTabView = findViewById(R.id.main_tab_view);
        mainTabView.setTabListener(this);
        int tabIndex = getIntent().getIntExtra("tabIndex", 0);
        // If setSelectItem also fires onTabSelected, the second showTab returns at once because
        // current already matches.
        mainTabView.setSelectItem(tabIndex);
        showTab(tabIndex);
        ComponentRouter.enterMainTab();
        handleOffline(getIntent());
    }

    @Override
    public void dataObserver() {
        super.dataObserver();
        // 退出登录时关闭主页
        LiveBus.getInstance().getEvent("close_main", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean close) {
                // Comparing with Boolean.TRUE also covers a null value without unboxing it.
                if (Boolean.TRUE.equals(close)) finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mViewModel != null) mViewModel.getFollowerCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to -1 here, not 0, so a new intent without tabIndex leaves the current tab
        // alone and only its offline or notification extras are handled.
        int tabIndex = intent.getIntExtra("tabIndex", -1);
        if (tabIndex >= 0) {
            mainTabView.setSelectItem(tabIndex);
            showTab(tabIndex);
        }
        handleOffline(intent);
    }

    /**
     * 离线消息：offlineType 4 带消息发送者的昵称和id，打开和他的聊天；
     * 推送通知（notify_json: url, rid, msgtype）有链接打开链接，否则有房间号进房
     */
    private void handleOffline(Intent intent) {
        String id = intent.getStringExtra("id");
        if (intent.getIntExtra("offlineType", -1) == 4 && !TextUtils.isEmpty(id)) {
            ComponentRouter.startImChatByUid(id, intent.getStringExtra("nickname"));
        }
        NotificeMaintabEntiry notice = JsonUtils.fromJson2(intent.getStringExtra("notify_json"), NotificeMaintabEntiry.class);
        // A url wins over rid: when both are set, only the web page opens.
        if (notice != null && !TextUtils.isEmpty(notice.getUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", notice.getUrl());
            ComponentRouter.startAdvertisement(bundle);
        } else if (notice != null && !TextUtils.isEmpty(notice.getRid())) {
            ComponentRouter.startLiveRoomWithBd(Integer.parseInt(notice.getRid()), 1);
        }
    }

    @Override
    public void onTabSelected(int position) {
        showTab(position);
    }

    @Override
    public void onTabReselected(int position) {
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return ComponentRouter.getHallFragment();
            case 1:
                return ComponentRouter.getSquareFragment();
            case 2:
                return ComponentRouter.getVoiceFragment();
            case 3:
                return ComponentRouter.getMsgFragment();
            case 4:
                return ComponentRouter.getMineFragment();
            default:
                return null;
        }
    }

    private void showTab(int position) {
        if (position < 0 || position >= fragments.length || position == current) return;
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the manager already holds restored fragments.
            // Without this tag lookup, a second copy would be created and added over them.
            if (fragments[i] == null) fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        if (fragments[position] == null) fragments[position] = createTab(position);
        Fragment target = fragments[position];
        if (target == null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != target && fragment.isAdded()) transaction.hide(fragment);
        }
        // The tag given here is what the lookup above searches for later.
        if (target.isAdded()) transaction.show(target);
        else transaction.add(R.id.main_container, target, "tab" + position);
        // Lets the switch go through even after state has been saved, for example when it comes
        // from onNewIntent, at the cost that this change may be missing from the saved state.
        transaction.commitAllowingStateLoss();
        current = position;
    }
}
