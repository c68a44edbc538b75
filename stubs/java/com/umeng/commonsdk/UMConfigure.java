// Stand-in for the Umeng common SDK 9.x UMConfigure (vendor service, can't reach it here): records
// the app key, channel and whether (pre)init ran.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;
    private static boolean preInitDone;
    private static boolean initDone;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitDone = true;
    }

    /**
     * deviceType and pushSecret are ignored here, unlike the Umeng SDK.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initDone = true;
    }

    public static boolean isInit() {
        return initDone;
    }

    public static String getChannel() {
        return channel;
    }
}
