/*
 * Singleton accessors for per-user values in the default SharedPrefs file. Scalar fields are
 * stored under "user_" plus the field name, so setUserField("0", v) writes the same key as
 * setCurrentUserId(v). Lists are stored as JSON strings under the raw key, with no prefix.
 */
package com.normemex.voice.common.utils.prefs;

import java.util.ArrayList;

public class UserPrefs {
    private static volatile UserPrefs instance;
    private SharedPrefs prefs = null;

    private UserPrefs() {
        prefs = SharedPrefs.getDefault();
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }


    public void setCurrentUserId(String value) {
        SharedPrefs.getDefault().putString2("user_0", value);
    }
    public String getCurrentUserId() {
        return SharedPrefs.getDefault().getString("user_0");
    }

    public void setUserField(String field, String value) {
        SharedPrefs.getDefault().putString2("user_" + field, value);
    }
    public String getUserField(String key) {
        return SharedPrefs.getDefault().getString("user_" + key);
    }

    public void setUserList(String key, ArrayList<String> value) {
        // Written with putList, so this write commits synchronously, unlike the other setters
        // here.
        SharedPrefs.getDefault().putList(key, value);
    }

    public ArrayList<String> getUserList(String key) {
        return SharedPrefs.getDefault().getList(key);
    }


    public void setOpen(Boolean open) {
        // open is unboxed when it is passed to putBoolean2, so a null argument throws
        // NullPointerException.
        SharedPrefs.getDefault().putBoolean2("isOpen", open);
    }

    public boolean isOpen() {
        return SharedPrefs.getDefault().getBoolean("isOpen");
    }
    public void setOnePageMode(Boolean onePageMode) {
        SharedPrefs.getDefault().putBoolean2("userOnePage", onePageMode);
    }

    public boolean isOnePageMode() {
        return SharedPrefs.getDefault().getBooleanOr("userOnePage", false);
    }
}
