/*
 * Exposes a JavaScript-callable method to pages in an AgentWeb view: hello shows its message as a
 * short toast. The constructor keeps the web view, the host activity and a Callback2 listener.
 */
package com.normemex.voice.user.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;

public class JsBridge {

    private final AgentWeb agentWeb;
    private final Activity activity;
    private final Callback2 callback;

    public JsBridge(AgentWeb agentWeb, Activity activity, Callback2 callback) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void hello(String msg) {
        // Empty or null messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }


    public interface Callback2 {
        void test(String resId);
    }
}
