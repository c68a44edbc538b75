/*
 * Static reads and writes on the default SharedPrefs file. Each call fetches
 * SharedPrefs.getDefault() again and forwards to the matching method, so defaults and storage
 * behavior come from that class.
 */
package com.normemex.voice.common.utils;

import com.normemex.voice.common.utils.prefs.SharedPrefs;

/**
 * 默认SharedPreferences文件的静态读写
 */
public class SpUtils {

    public static int getInt(String key, int defaultValue) {
        return SharedPrefs.getDefault().getIntOr(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPrefs.getDefault().putInt2(key, value);
    }

    public static String getString(String key) {
        // Passes no default, so SharedPrefs.getString decides what a missing key returns.
        return SharedPrefs.getDefault().getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return SharedPrefs.getDefault().getStringOr(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPrefs.getDefault().putString2(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SharedPrefs.getDefault().getBooleanOr(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPrefs.getDefault().putBoolean2(key, value);
    }
}
