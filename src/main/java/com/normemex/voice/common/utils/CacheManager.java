/*
 * Singleton facade over UserPrefs and the default SharedPrefs. Each method forwards to one
 * preference accessor, so the storage keys live in those classes. User data goes through the
 * current-user-id slot, the auto-join switch through UserPrefs' open flag, and the
 * notification-prompt flag through its one-page-mode flag. Only the push switch is stored in
 * SharedPrefs, under "push_flag".
 */
package com.normemex.voice.common.utils;

import com.normemex.voice.common.utils.prefs.SharedPrefs;
import com.normemex.voice.common.utils.prefs.UserPrefs;

import java.util.ArrayList;

/**
 * 本地缓存的用户数据和几个开关，存在UserPrefs里
 */
public class CacheManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CacheManager INSTANCE = new CacheManager();

    protected CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** 加密后的当前用户，null表示清除 */
    public void saveUserData(String data) {
        UserPrefs.getInstance().setCurrentUserId(data);
    }

    public String getUserData() {
        return UserPrefs.getInstance().getCurrentUserId();
    }

    public ArrayList<String> getObject(String key) {
        return UserPrefs.getInstance().getUserList(key);
    }

    public void putObject(String key, ArrayList<String> value) {
        UserPrefs.getInstance().setUserList(key, value);
    }

    public boolean isAutoJoinEnabled() {
        return UserPrefs.getInstance().isOpen();
    }

    public void setAutoJoinEnabled(Boolean enabled) {
        UserPrefs.getInstance().setOpen(enabled);
    }

    public void setNotificationPromptClosed(Boolean closed) {
        UserPrefs.getInstance().setOnePageMode(closed);
    }

    /** 应用内的推送开关 */
    public boolean isPushEnabled() {
        return SharedPrefs.getDefault().getBoolean("push_flag");
    }

    public void setFlag(boolean flag) {
        // Written with putBoolean2 and read by isPushEnabled with getBoolean, both on the
        // "push_flag" key.
        SharedPrefs.getDefault().putBoolean2("push_flag", flag);
    }
}
