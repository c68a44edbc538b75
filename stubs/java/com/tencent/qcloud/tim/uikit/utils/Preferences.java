// Stand-in for TUIKit 4.x Preferences: small values in TUIKit's SharedPreferences file.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class Preferences {
    private static SharedPreferences prefs() {
        Context context = TUIKit.getAppContext();
        return context == null ? null : context.getSharedPreferences("TUIKit", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getString(key, defValue);
    }
}
