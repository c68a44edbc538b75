// Stand-in for the OPPO/HeyTap push SDK 2.x PushManager (OPPO's push service can't run here):
// isSupportPush(ctx) = whether the device supports it (OPPO / realme / OnePlus brand);
// getInstance(); register(ctx, key, secret, callback), answering a reg id on the main looper.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.mcssdk.callback.PushAdapter;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String registerId;

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, final PushAdapter callback) {
        final boolean ok = isSupportPush(context) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        if (ok && registerId == null) {
            // A random id, kept for later successful calls; the real service issues it.
            registerId = UUID.randomUUID().toString();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegister(ok ? 0 : -1, ok ? registerId : null);
                }
            }
        });
    }
}
