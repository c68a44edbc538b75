// Stand-in for AndroidUtilCode's SPUtils (obfuscated name ax): a() = getInstance() over the
// default "spUtils" SharedPreferences; a(key, value) = put(String, String), b(key) = getString
// (empty string when absent).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ax {

    private static ax instance;
    private final SharedPreferences sp;

    private ax(SharedPreferences sp) {
        this.sp = sp;
    }

    public static synchronized ax a() {
        if (instance == null) {
            instance = new ax(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public void a(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String b(String key) {
        return sp.getString(key, "");
    }
}
