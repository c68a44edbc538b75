/*
 * Holds one process-wide set of device, account and app-version values in a singleton created
 * eagerly. init fills them from Android settings and the package manager, and it must run before
 * clientId, uuid, the version fields or the extras are read. getDeviceId and getSignature read
 * AppContext.deviceId afresh on each call. info and deviceInfo refer to the same object, so a
 * write through either one shows through both.
 */
package com.normemex.voice.common.utils.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.normemex.voice.BuildConfig;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.CommUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 本次运行的设备、账号和应用信息，启动时init()
 */
public class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    public final Account account = new Account();
    public final DeviceInfo deviceInfo = new DeviceInfo();
    /** deviceInfo的另一个名字 */
    public final DeviceInfo info = deviceInfo;
    public final AppState appState = new AppState();
    /**
     * This value is copied into deviceInfo.fourthExtra only when init runs, so setting it later
     * leaves that copy unchanged.
     */
    public String oaid = "";

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public static String getChannel() {
        return AppContext.channelName;
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @SuppressLint("HardwareIds")
    public void init() {
        Context context = CommUtils.getContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so the uuid derivation and the getDeviceId
        // fallback never see null.
        deviceInfo.androidId = androidId == null ? "" : androidId;
        deviceInfo.firstExtra = deviceInfo.androidId;
        // These copy whatever imei and mac hold at this moment; later changes to those fields
        // don't reach the extras.
        deviceInfo.secondExtra = deviceInfo.imei;
        deviceInfo.thirdExtra = deviceInfo.mac;
        deviceInfo.fourthExtra = oaid;
        // nameUUIDFromBytes is deterministic, so the same androidId yields the same uuid on every
        // run. A uuid that is already set is kept.
        if (account.uuid.isEmpty()) account.uuid = UUID.nameUUIDFromBytes(deviceInfo.androidId.getBytes()).toString();
        // This is a snapshot taken at init, whereas getDeviceId rereads AppContext.deviceId on
        // each call.
        account.clientId = getDeviceId();
        appState.imei = deviceInfo.imei;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appState.versionName = packageInfo.versionName == null ? BuildConfig.VERSION_NAME : packageInfo.versionName;
            // When the package lookup fails, versionCode keeps its previous value, which is 0 if
            // it was never set.
            appState.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appState.versionName = BuildConfig.VERSION_NAME;
        }
    }

    /** 数美设备号，没有时用androidId */
    public String getDeviceId() {
        return AppContext.deviceId == null || AppContext.deviceId.isEmpty() ? deviceInfo.androidId : AppContext.deviceId;
    }

    public String getMid() {
        return getDeviceId();
    }

    /** 设备签名：设备号和uuid的MD5 */
    public String getSignature() {
        try {
            // MD5 gives 16 bytes, so the result is 32 lowercase hex characters. The input is the
            // device id followed directly by the uuid, with no separator.
            byte[] digest = MessageDigest.getInstance("MD5").digest((getDeviceId() + account.uuid).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static class Account {
        public String clientId = "";
        public String uuid = "";

        public String getDeviceModel() {
            return Build.MODEL;
        }

        public String getSystemVersion() {
            return Build.VERSION.RELEASE;
        }
    }

    public static class DeviceInfo {
        public String androidId = "";
        public String imei = "";
        public String mac = "";
        public String oaid = "";
        public String firstExtra = "";
        public String secondExtra = "";
        public String thirdExtra = "";
        public String fourthExtra = "";
    }

    public static class AppState {
        public String imei = "";
        private String versionName = "";
        private int versionCode;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
