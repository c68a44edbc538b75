/*
 * Hosts the message-center fragment returned by ComponentRouter inside fl_msg_content.
 * AppContext.isUpgradeRequired is set to true when the fragment is placed and back to false in
 * onDestroy, so the flag is true only while this screen exists.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;

/**
 * 消息中心
 */
public class ChatMsgActivity extends BaseActivity {

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, ChatMsgActivity.class);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_activity_msg;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        changeFragment(ComponentRouter.getMsgCenterFragment());
    }

    private void changeFragment(Fragment fragment) {
        AppContext.isUpgradeRequired = true;

        LogUtil.error("changeFragment ----------------");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_msg_content, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state; the trade-off is that the change may be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.isUpgradeRequired = false;

    }
}
