/*
 * Hosts an empty layout and forwards every activity result to UMShareAPI, so third-party login
 * pages started from here can return their results to that SDK.
 */
package com.normemex.voice.user.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.user.R;

public class LoginRouteActivity extends AbsLifecycleActivity<LoginViewModel> {
    private static final String TAG = "LoginRouteActivity";
    private UMShareAPI shareAPI;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        shareAPI = UMShareAPI.get(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.error(TAG + " onActivityResult");
        // shareAPI is set in initViews, so that must run before any result arrives here.
        shareAPI.onActivityResult(requestCode, resultCode, data);

    }
}
