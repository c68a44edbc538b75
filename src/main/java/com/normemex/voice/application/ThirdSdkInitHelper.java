/*
 * Runs two one-time startup groups, each allowed only while AppContext.isMuted is true.
 * preInitNoPermission is guarded by the initDone flag and sets up identifiers, the channel, push,
 * the user and crash reporting. initSdks is guarded by the preInitDone flag and logs the user in
 * to IM.
 */
package com.normemex.voice.application;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;

public class ThirdSdkInitHelper {
    /**
     * Only initSdks sets this flag.
     */
    public static boolean preInitDone;
    /**
     * Only preInitNoPermission sets this flag.
     */
    public static boolean initDone;

    public static void preInitNoPermission(Application application) {
        if (AppContext.isMuted && !initDone) {
            // The flag is set before the work runs, so if a later call throws, a second call will
            // not retry the group.
            initDone = true;
            LogUtil.errorWithTag("ThirdSdkInitHelper", "-----needPreInitNoPer-----");

            AppContext.initShuMeiSdk();
            AppContext.initIdentifier(application);
            //初始化渠道
            EventTracker.getInstance().setChannel(AppContext.channelName);
            // 初始化推送
            ComponentRouter.initPush(application);
            // 初始化用户
            ComponentRouter.initUser(application);
            // bugly上报
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        }
    }

    public static void initSdks(Application application) {
        if (AppContext.isMuted && !preInitDone) {
            preInitDone = true;
            LogUtil.errorWithTag("ThirdSdkInitHelper", "-----init-----");
            AppContext.loginUserToTxIm2();
        }
    }
}
