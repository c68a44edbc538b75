// Stand-in for the ShuMei captcha SDK SmCaptchaWebView (its slider page comes from ShuMei's
// servers, can't load here): a WebView that, once initWithOption has run, reports onReady; a click
// on it stands for solving the slider and reports onSuccess(sid, true). Callbacks run on the main
// looper.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.UUID;

public class SmCaptchaWebView extends WebView {
    public static class SmOption {
        private String organization;
        private String appId;
        private String mode;
        private boolean https;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setHttps(boolean https) {
            this.https = https;
        }
    }

    public interface ResultListener {
        void onReady();

        void onError(int code);

        void onSuccess(CharSequence sid, boolean pass);
    }

    private ResultListener listener;
    private boolean enabled = true;

    public SmCaptchaWebView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && enabled) {
                    listener.onSuccess(UUID.randomUUID().toString(), true);
                }
            }
        });
    }

    public void enableCaptcha() {
        enabled = true;
    }

    public void disableCaptcha() {
        enabled = false;
    }

    /** 0 = started; 1007 = organization missing (the caller's "parameter error"). */
    public int initWithOption(SmOption option, final ResultListener resultListener) {
        // Only the organization is checked; appId, mode and https are stored but never read, and
        // no slider page is loaded.
        if (option == null || TextUtils.isEmpty(option.organization) || resultListener == null) {
            return 1007;
        }
        this.listener = resultListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                resultListener.onReady();
            }
        });
        return 0;
    }
}
