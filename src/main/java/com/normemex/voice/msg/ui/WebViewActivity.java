/*
 * Shows a web page inside an AgentWeb container that fills the root view. The page address comes
 * from the "url" intent extra that open sets. After loading starts, a bridge object is exposed to
 * page scripts so they can show toasts or close the screen. The AgentWeb instance is created in
 * initViews and destroyed in onDestroy, so the two calls must be paired.
 */
package com.normemex.voice.msg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.msg.R;

public class WebViewActivity extends AbsLifecycleActivity<NoticeListViewModel> {
    private AgentWeb mAgentWeb;
    private ViewGroup mParentView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        mParentView = findViewById(R.id.rootView);
        // This is null when the activity is started without the extra; open always supplies one.
        String url = getIntent().getStringExtra("url");
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mParentView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);


        // Page JavaScript can call each @JavascriptInterface method of JsBridge through the global
        // name myFun, for example myFun.finishUi().
        mAgentWeb.getJsInterfaceHolder().addJavaObject("myFun",new JsBridge());
        // 关闭保存密码提示框
        mAgentWeb.getAgentWebSettings().getWebSettings().setSavePassword(false);
        mAgentWeb.getWebCreator().getWebView();
        WebView.setWebContentsDebuggingEnabled(false);
    }

    /**
     * Android calls these methods on a WebView background thread, not the UI thread. jsAlertShow
     * adds a fixed prefix to the text, while jsAlertShowDialog shows the message unchanged; a null
     * message becomes "null" through concatenation.
     */
    class JsBridge {
        @JavascriptInterface
        public void jsAlertShow(String str) {
            ToastUtils.showShort("提示：" + str);
        }

        @JavascriptInterface
        public void jsAlertShowDialog(String msg) {
            ToastUtils.showShort("" + msg);
        }

        @JavascriptInterface
        public void finishUi() {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This relies on initViews having run, because mAgentWeb is only assigned there.
        mAgentWeb.destroy();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(false)
                .fullScreen(true).keyboardEnable(true).statusBarColor(R.color.invite_web_status_bar).init();
    }

    public void back(View view) {
        finish();
    }


    /**
     * Entry point for other screens: it puts url under the same "url" key that initViews reads
     * back.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
