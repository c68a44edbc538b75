// Stand-in for the Umeng share SDK 7.x UMShareAPI (QQ / WeChat sign-in and sharing, can't run
// here): no platform app is installed, so sign-in answers onError, unless a test has set the
// platform's user data with setAuthResult; then it answers onComplete with that data, and the
// platform takes what ShareAction shares to it (sharedTo reads it); Moments go through WeChat's
// app and Qzone through QQ's. Callbacks run on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> RESULTS = new HashMap<>();
    private static final Map<SHARE_MEDIA, List<UMWeb>> SHARED = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the user data the platform answers with (null: not installed again). */
    public static synchronized void setAuthResult(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            RESULTS.remove(platform);
        } else {
            RESULTS.put(platform, new HashMap<>(data));
        }
    }

    public synchronized boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return RESULTS.containsKey(app(platform));
    }

    /** The app a platform is in: Moments are WeChat's, Qzone is QQ's. */
    private static SHARE_MEDIA app(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN : platform == SHARE_MEDIA.QZONE ? SHARE_MEDIA.QQ : platform;
    }

    /** The installed platform app takes a shared page; false when it isn't installed. */
    static synchronized boolean take(SHARE_MEDIA platform, UMWeb web) {
        if (!RESULTS.containsKey(app(platform))) {
            return false;
        }
        if (!SHARED.containsKey(platform)) {
            SHARED.put(platform, new ArrayList<UMWeb>());
        }
        SHARED.get(platform).add(web);
        return true;
    }

    /** For tests: the pages a platform app has taken, oldest first. */
    public static synchronized List<UMWeb> sharedTo(SHARE_MEDIA platform) {
        return SHARED.containsKey(platform) ? new ArrayList<>(SHARED.get(platform)) : new ArrayList<UMWeb>();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
                }
            }
        });
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data;
        synchronized (this) {
            data = RESULTS.containsKey(platform) ? new HashMap<>(RESULTS.get(platform)) : null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (data == null) {
                    listener.onError(platform, action, new IllegalStateException(platform + " is not installed"));
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }

    /** The platform's answer would come back here; with no platform app there is nothing to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
