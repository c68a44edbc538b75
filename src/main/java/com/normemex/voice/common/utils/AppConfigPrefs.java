/*
 * Wraps the private "app_config" SharedPreferences with typed getters and setters for app-level
 * flags, counters and timestamps. Writes go through apply, so the next read sees the new value at
 * once while the disk write happens later. Several members are aliases: the sex filter, sex pref
 * and match param all use AppPrefs' keyMatchSex, the screen ratio reads AppPrefs'
 * findFriendSvgaRadio, and some setter pairs write the same key. Getters return 0, false or "" for
 * a key that was never written.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.normemex.voice.common.utils.prefs.AppPrefs;

/**
 * APP的本地配置：隐私协议、设备号、房间和消息的各种开关与时间
 */
public class AppConfigPrefs {

    /**
     * Created lazily by the synchronized getInstance. The constructor calls CommUtils.getContext()
     * on first use, so that context must be available by then.
     */
    private static AppConfigPrefs instance;
    private final SharedPreferences sp;

    protected AppConfigPrefs() {
        sp = CommUtils.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfigPrefs getInstance() {
        if (instance == null) instance = new AppConfigPrefs();
        return instance;
    }

    private void putInt(String key, int value) {
        // apply updates the in-memory value at once and writes to disk in the background; no
        // success or failure is reported.
        sp.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** 同意隐私协议 */
    public void setAgreed(boolean agreed) {
        sp.edit().putBoolean("agreed", agreed).apply();
    }

    /** 是否已同意隐私协议 */
    public boolean isMuted() {
        // Reads the same "agreed" key that setAgreed writes; false when it was never set.
        return sp.getBoolean("agreed", false);
    }

    public String getDeviceId() {
        // Returns an empty string, not null, when no id has been saved.
        return sp.getString("device_id", "");
    }

    public void saveDeviceId(String deviceId) {
        sp.edit().putString("device_id", deviceId).apply();
    }

    public String getGameList() {
        return sp.getString("game_list", "");
    }

    public void setGameList(String json) {
        sp.edit().putString("game_list", json).apply();
    }

    /** 大厅筛选的性别：0不限 1男 2女；和AppPrefs的keyMatchSex是同一个值 */
    public int getSexPref() {
        return AppPrefs.getInstance().getKeyMatchSex();
    }

    public int getSexFilter() {
        return getSexPref();
    }

    /**
     * Writes through to AppPrefs, so getSexFilter, getSexPref and getMatchParam all return the new
     * value.
     */
    public void setSexFilter(int sex) {
        AppPrefs.getInstance().setKeyMatchSex(sex);
    }

    public int getMatchParam() {
        return getSexPref();
    }

    public int getPermissionType() {
        return sp.getInt("permission_type", 0);
    }

    public int getLastVisitorCount() {
        return sp.getInt("last_visitor_count", 0);
    }

    public void setLastVisitorCount(int count) {
        putInt("last_visitor_count", count);
    }

    public int getLastVisitCount() {
        return sp.getInt("last_visit_count", 0);
    }

    public void setLastVisitCount(int count) {
        putInt("last_visit_count", count);
    }

    public void saveTimeMinutes(int minutes) {
        putInt("time_minutes", minutes);
    }

    public void saveApplyMicState(int state) {
        putInt("apply_mic_state", state);
    }

    public boolean isGoingUpMic() {
        // Only state 1 counts as going up on the mic; both saveApplyMicState and setApplyMicFlag
        // write this key.
        return sp.getInt("apply_mic_state", 0) == 1;
    }

    public void setApplyMicFlag(int flag) {
        saveApplyMicState(flag);
    }

    public long getRecallDialogTime() {
        return sp.getLong("recall_dialog_time", 0);
    }

    public void setRecallDialogTime(long time) {
        putLong("recall_dialog_time", time);
    }

    public long getFirstChargeTime() {
        return sp.getLong("first_charge_time", 0);
    }

    public void setFirstChargeTime(long time) {
        putLong("first_charge_time", time);
    }

    public long getOneBagTime() {
        return sp.getLong("one_bag_time", 0);
    }

    public void setOneBagTime(long time) {
        putLong("one_bag_time", time);
    }

    public void setOneChargeTime(long time) {
        // Alias that writes the same "one_bag_time" key as setOneBagTime.
        setOneBagTime(time);
    }

    public void setUnreadNumber(int number) {
        putInt("unread_number", number);
    }

    public int getUnreadCount() {
        // Reads "unread_number", which setUnreadNumber writes. isUnreadBadgeEnabled is true for
        // any count above 0, e.g. 1 turns it on and 0 turns it off.
        return sp.getInt("unread_number", 0);
    }

    public boolean isUnreadBadgeEnabled() {
        return getUnreadCount() > 0;
    }

    public void saveSmsSendTimes(int times) {
        putInt("sms_send_times", times);
    }

    public void setTimestamp(long time) {
        putLong("timestamp", time);
    }

    public void setChatMode(int mode) {
        putInt("chat_mode", mode);
    }

    public int getPlayMode() {
        return sp.getInt("play_mode", 0);
    }

    public void setPlayMode(int mode) {
        putInt("play_mode", mode);
    }

    public boolean hasShownPlaybackTip() {
        return sp.getBoolean("playback_tip", false);
    }

    public void setPlaybackTipShown(boolean shown) {
        sp.edit().putBoolean("playback_tip", shown).apply();
    }

    public void setLastPlayTime(long time) {
        putLong("last_play_time", time);
    }

    public void setLastSyncTime(long time) {
        putLong("last_sync_time", time);
    }

    public void setLastUpdateTime(long time) {
        putLong("last_update_time", time);
    }

    public boolean isVip() {
        return sp.getBoolean("vip", false);
    }

    /** 存下的屏幕宽高比（宽/高），没存过时为负 */
    public float getScreenRatio() {
        return AppPrefs.getInstance().getFindFriendSvgaRadio();
    }

    public float getAspectRatio() {
        return getScreenRatio();
    }

    public boolean shouldUpdateSeatState() {
        return sp.getBoolean("update_seat_state", false);
    }

    public boolean isAutoUpMicEnabled() {
        return sp.getBoolean("auto_up_mic", false);
    }

    public boolean isFastApplyEnabled() {
        return sp.getBoolean("fast_apply", false);
    }
}
