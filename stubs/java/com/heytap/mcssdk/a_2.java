// Stand-in for the OPPO/HeyTap push SDK 2.x PushManager (obfuscated name a_2; OPPO's push service
// can't run here): c(ctx) = whether the device supports it (OPPO / realme / OnePlus brand);
// a() = the instance; a(ctx, key, secret, callback) = register, answering a reg id on the main
// looper.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.mcssdk.c.b;

import java.util.UUID;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private String registerId;

    /**
     * Checks the brand only; the SDK checks the device's push service instead.
     */
    public static boolean c(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String appKey, String appSecret, final b callback) {
        final boolean ok = c(context) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        if (ok && registerId == null) {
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
