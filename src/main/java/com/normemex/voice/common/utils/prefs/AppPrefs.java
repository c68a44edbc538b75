/*
 * Typed getters and setters for app-wide settings and session values, each reading or writing one
 * fixed key in the default SharedPrefs file. The class keeps no state of its own: every call
 * fetches SharedPrefs.getDefault(), so values written here are visible to any other code using
 * that same default store, including UserPrefs. Setters go through the put*2 methods, which apply
 * asynchronously. A value is therefore readable in-process at once but may not yet be on disk if
 * the process ends. Getters fall back to a default when the key is missing, and that default
 * differs from method to method.
 */
package com.normemex.voice.common.utils.prefs;

public class AppPrefs {
    /**
     * Volatile so that a thread which sees a non-null reference also sees a fully constructed
     * object; it works together with the double check in getInstance.
     */
    private static volatile AppPrefs instance;

    private AppPrefs() {
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists, and
     * the check inside the lock stops two racing threads from each constructing one.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    public void setDeviceId(String deviceId) {
        SharedPrefs.getDefault().putString2("sm_device_id", deviceId);
    }

    /**
     * Returns the empty string rather than null when no device id has been stored, because
     * getString defaults to the empty string.
     */
    public String getDeviceId() {
        return SharedPrefs.getDefault().getString("sm_device_id");
    }

    public void setAccessToken(String token) {
        SharedPrefs.getDefault().putString2("accessToken", token);
    }

    public String getAccessToken() {
        return SharedPrefs.getDefault().getStringOr("accessToken", "");
    }

    public void setUid(String uid) {
        SharedPrefs.getDefault().putString2("uid", uid);
    }

    public String getUid() {
        return SharedPrefs.getDefault().getString("uid");
    }

    public void setRole(boolean role) {
        SharedPrefs.getDefault().putBoolean2("role", role);
    }

    /**
     * A missing key reads as false through getBoolean.
     */
    public boolean isRole() {
        return SharedPrefs.getDefault().getBoolean("role");
    }

    public void setVoiceBgmPlayMode(int mode) {
        SharedPrefs.getDefault().putInt2("voiceBGMPlayMode", mode);
    }

    public int getVoiceBgmPlayMode() {
        // Defaults to 0 when no mode has been saved; this class gives no meaning to particular
        // mode values.
        return SharedPrefs.getDefault().getIntOr("voiceBGMPlayMode", 0);
    }

    public void setKeyRole(int role) {
        SharedPrefs.getDefault().putInt2("key_role", role);
    }

    public int getKeyRole() {
        return SharedPrefs.getDefault().getIntOr("key_role", 0);
    }

    public void setSurePrivacy(boolean sure) {
        SharedPrefs.getDefault().putBoolean2("sure_privacy", sure);
    }

    public boolean isSurePrivacy() {
        return SharedPrefs.getDefault().getBooleanOr("sure_privacy", false);
    }

    public void setActivateChannel(String channel) {
        SharedPrefs.getDefault().putString2("activate_channel", channel);
    }

    public String getActivateChannel() {
        return SharedPrefs.getDefault().getString("activate_channel");
    }
    /**
     * 获取二级渠道
     */
    public String getActivateSubChannel() {
        // Like the first-level channel, this reads back as the empty string when it was never
        // saved.
        return SharedPrefs.getDefault().getString("activate_subChannel");
    }

    /**
     * 保存二级渠道
     */
    public void setActivateSubChannel(String subChannel) {

        SharedPrefs.getDefault().putString2("activate_subChannel", subChannel);
    }
    public void setUnreadMessage(boolean unreadMessage) {
        SharedPrefs.getDefault().putBoolean2("unread_message", unreadMessage);
    }

    public boolean isUnreadMessage() {
        // This flag and unread_message_count are separate keys; setting the count here does not
        // change the flag, nor the reverse.
        return SharedPrefs.getDefault().getBoolean("unread_message");
    }

    public int getUnreadMessageCount() {
        return SharedPrefs.getDefault().getIntOr("unread_message_count", 0);
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        SharedPrefs.getDefault().putInt2("unread_message_count", unreadMessageCount);
    }

    public String getGameList() {
        return SharedPrefs.getDefault().getString("game_list");
    }

    public void setGameList(String game_list) {
        SharedPrefs.getDefault().putString2("game_list", game_list);
    }

    public int getViewerCount() {
        return SharedPrefs.getDefault().getIntOr("viewer_count", 0);
    }

    public void setViewerCount(int viewerCount) {
        SharedPrefs.getDefault().putInt2("viewer_count", viewerCount);
    }

    public String getLastNotice() {
        return SharedPrefs.getDefault().getString("last_notice");
    }

    public void setLastNotice(String lastNotice) {
        SharedPrefs.getDefault().putString2("last_notice", lastNotice);
    }

    public int getUnreadNoticeNum() {
        // Unlike the other counters in this class, this uses getInt, so an unset key reads as -1
        // rather than 0.
        return SharedPrefs.getDefault().getInt("unread_notice_num");
    }

    public void setUnreadNoticeNum(int unreadNoticeNum) {
        SharedPrefs.getDefault().putInt2("unread_notice_num", unreadNoticeNum);
    }



    public void setLoginStatus(boolean status) {
        SharedPrefs.getDefault().putBoolean2("login_status", status);
    }

    public boolean isLoginStatus() {
        return SharedPrefs.getDefault().getBooleanOr("login_status", false);
    }


/**
 * 发现人 svga 的比例，默认 -1
 */
public float getFindFriendSvgaRadio() {
    return SharedPrefs.getDefault().getFloatOr("find_friend_svga_radio", -1.0f);
}
    /**
     * 保存发现人 svga 的比例
     */
    public void setFindFriendSvgaRadio(float value) {
         SharedPrefs.getDefault().putFloat2("find_friend_svga_radio", value);
    }

    public void setAudioTip(boolean isShow) {
        SharedPrefs.getDefault().putBoolean2("audio_tip", isShow);
    }

    public boolean isAudioTip() {
        return SharedPrefs.getDefault().getBooleanOr("audio_tip", false);
    }
    public long getFirstTodayMillis() {
        // first_today_millis and one_today_millis are plain longs that default to 0; this class
        // does no date comparison and only stores what it is given.
        return SharedPrefs.getDefault().getLongOr("first_today_millis", 0L);
    }
    public void setFirstTodayMillis(long millis) {
        SharedPrefs.getDefault().putLong2("first_today_millis", millis);
    }

    public long getOneTodayMillis() {
        return SharedPrefs.getDefault().getLongOr("one_today_millis", 0L);
    }
    public void setOneTodayMillis(long millis) {
        SharedPrefs.getDefault().putLong2("one_today_millis", millis);
    }

    /**
     * 是不是第一次进入
     */
    public boolean isFirstEnter() {
        // Defaults to true, so a fresh install or a cleared store reports a first entry until
        // setFirstEnter(false) is called.
        return SharedPrefs.getDefault().getBooleanOr("first_enter", true);
    }
    /**
     * 设置是不是第一次进入
     */
    public void setFirstEnter(boolean b) {
        SharedPrefs.getDefault().putBoolean2("first_enter", b);
    }
    public String getDeviceMid() {
        return SharedPrefs.getDefault().getStringOr("device_mid", "");
    }
    public void setDeviceMid(String mid) {
        SharedPrefs.getDefault().putString2("device_mid", mid);
    }
    public long getRecallTime() {
        // Reads 0 when no recall time has been stored; newer_sign_time below behaves the same way.
        return SharedPrefs.getDefault().getLongOr("recall_time", 0);
    }
    public long getNewerSignTime() {
        return SharedPrefs.getDefault().getLongOr("newer_sign_time", 0);
    }
    /**
     * 保存召回时间
     */
    public void setRecallTime(long time) {
        SharedPrefs.getDefault().putLong2("recall_time", time);
    }
    /**
     * 保存新人签到时间
     */
    public void setNewerSignTime(long time) {
        SharedPrefs.getDefault().putLong2("newer_sign_time", time);
    }

    public void setMessageCodeCount(int count) {
        SharedPrefs.getDefault().putInt2("message_code_count", count);
    }
    public int getMessageCodeCount() {
        return SharedPrefs.getDefault().getIntOr("message_code_count", 0);
    }
    public long getMessageSystemTime() {
        return SharedPrefs.getDefault().getLongOr("message_system_time", 0L);
    }

    public void setMessageSystemTime(long millis) {
        SharedPrefs.getDefault().putLong2("message_system_time", millis);
    }

    public int getKeyMatchSex() {
        return SharedPrefs.getDefault().getIntOr("key_match_sex", 0);
    }
    public void setKeyMatchSex(int sex) {
        SharedPrefs.getDefault().putInt2("key_match_sex", sex);
    }

    public boolean isDanMuTips() {
        return  SharedPrefs.getDefault().getBooleanOr("dan_mu_tips",false);
    }

    public void setDanMuTips(boolean dan) {
        SharedPrefs.getDefault().putBoolean2("dan_mu_tips", dan);
    }

    public int getSelectTime() {
        return  SharedPrefs.getDefault().getIntOr("select_time",0);
    }

    public void setSelectTime(int selectTime) {
        SharedPrefs.getDefault().putInt2("select_time", selectTime);
    }


    public int getStartPkTime() {
        return  SharedPrefs.getDefault().getIntOr("start_pk_time",0);
    }

    public void setStartPkTime(int selectTime) {
        SharedPrefs.getDefault().putInt2("start_pk_time", selectTime);
    }


    public int getEndPkTime() {
        return  SharedPrefs.getDefault().getIntOr("end_pk_time",0);
    }

    public void setEndPkTime(int selectTime) {
        SharedPrefs.getDefault().putInt2("end_pk_time", selectTime);
    }


    public int getChatSendPosition() {
        // Defaults to 1 rather than 0, unlike the other int settings in this class.
        return  SharedPrefs.getDefault().getIntOr("chat_send_position",1);
    }

    public void setChatSendPosition(int position) {
        SharedPrefs.getDefault().putInt2("chat_send_position", position);
    }
}
