/*
 * Determines the app's distribution channel and decrypts strings. A channel is looked up in a
 * fixed order. First comes a static in-memory copy, then a value saved in the default
 * SharedPreferences for the current version code. Next is the channel that WalleChannelReader
 * reads from the installed package. Last is the manifest's UMENG_CHANNEL meta-data, passed in as
 * the fallback. A channel found by Walle is saved together with the version code, so an app update
 * makes the saved value invalid.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class ChannelUtils {

    private final static String channelPrefKey = "nxc";
    private final static String versionPrefKey = "xiuchannel_version";

    public static String decryptKey = "YOUR_RSA_PRIVATE_KEY";

    /**
     * Set by resolveChannel; once it is non-empty, it is returned for the rest of the process.
     */
    private static String cachedChannel;

    /**
     * The meta-data is read before resolveChannel runs, even when a cached channel makes it
     * unneeded. If the package is not found, a fixed channel string is used as the fallback.
     */
    public static String getChannel(Context context) {
        String channel = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = "fanqie_android";
        }


        return resolveChannel(context, channel);
    }

    public static String resolveChannel(Context context, String fallbackChannel) {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        cachedChannel = readSavedChannel(context);
        if (!TextUtils.isEmpty(cachedChannel)) {
            LogUtil.errorWithTag("channelutils", cachedChannel);
            return cachedChannel;
        }

        // Reached only when no valid saved channel exists; the reader is given the application
        // context.
        cachedChannel = WalleChannelReader.getChannel(context.getApplicationContext());
        if (!TextUtils.isEmpty(cachedChannel)) {
            saveChannel(context, cachedChannel);
            return cachedChannel;
        }

        // The fallback is neither cached nor saved, so later calls repeat the lookup.
        return fallbackChannel;
    }


    public static void saveChannel(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(channelPrefKey, channel);
        editor.putInt(versionPrefKey, getAppVersionCode(context));
        // commit writes to storage before returning.
        editor.commit();
    }

    private static String readSavedChannel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int oldVersion = -1;
        int currentVersion = getAppVersionCode(context);

        // An empty string means there is no valid saved channel: the current version is unknown,
        // nothing has been saved yet, or the version changed after an update.
        if (currentVersion == -1) {
            return "";
        }

        oldVersion = sp.getInt(versionPrefKey, -1);
        if (oldVersion == -1) {
            return "";
        }

        if (currentVersion != oldVersion) {
            return "";
        }

        return sp.getString(channelPrefKey, "");
    }

    /**
     * Returns -1 when the package info cannot be read, and readSavedChannel treats that as no
     * saved channel.
     */
    private static int getAppVersionCode(Context context) {
        int version = -1;
        try {
            LogUtil.error("get packge  exe  -----------");
            int appversion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return appversion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Base64-decodes the input, RSA-decrypts it with decryptKey and reads the bytes as UTF-8. Null
     * input, empty input or any exception yields an empty string.
     */
    public static String decrypt(String miniStr) {
        String result = ""; // 设定返回值，默认为空字符串
        if (miniStr != null && !miniStr.equals("")) {
            try {
                byte[] source = RsaCipher.decrypt(Base64FileUtils.decodeBase64(miniStr), decryptKey);
                result = new String(source, StandardCharsets.UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
