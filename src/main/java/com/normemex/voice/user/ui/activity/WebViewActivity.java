/*
 * Shows a web page inside a titled screen. open puts a url and a title into the Intent extras.
 * initViews reads the url and loads it with AgentWeb into the ll_web_content container, and
 * initToolBar reads the title and makes the back button call finish. The AgentWeb created in
 * initViews is destroyed in onDestroy.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.advertise.AdvertiseViewModel;

public class WebViewActivity extends AbsLifecycleActivity<AdvertiseViewModel> implements
        JsBridge.Callback2 {
    private ViewGroup mParentView;
    private AgentWeb mAgentWeb;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mParentView = (ViewGroup) findViewById(R.id.ll_web_content);
        initToolBar();
        String url = getIntent().getStringExtra("url");
        // Layout params of -1, -1 are MATCH_PARENT both ways, so the web view fills the container;
        // go(url) starts loading at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mParentView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
        // Turns off password saving for this web view and, two lines down, web-contents debugging
        // for every WebView in the process.
        mAgentWeb.getAgentWebSettings().getWebSettings().setSavePassword(false);

        mAgentWeb.getWebCreator().getWebView();
        WebView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgentWeb.destroy();
    }

    @Override
    protected void initToolBar() {
        TextView centerTextview = (TextView) findViewById(R.id.tv_fqbar_title);
        String title = getIntent().getStringExtra("title");
        centerTextview.setText(title);
        View.OnClickListener l = v -> finish();
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(l);
    }

    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /**
     * Callback2 from JsBridge, implemented with an empty body.
     */
    @Override
    public void test(String resId) {
    }
}
