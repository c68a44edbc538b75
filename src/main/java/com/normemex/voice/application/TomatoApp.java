/*
 * Application entry point. It installs MultiDex, then in onCreate sets up utilities, and in the
 * main process also sets up the component bus, app context, network client, activity tracking and
 * event tracking. After that, in every process, it runs the SDK helper, sets up the SVGA parser on
 * a single thread and installs an HTTP response cache. getResources and onConfigurationChanged
 * together reset the font scale to 1, so the app ignores the system font size.
 */
package com.normemex.voice.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.http.HttpResponseCache;

import androidx.multidex.MultiDex;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.Utils;
import com.opensource.svgaplayer.SVGAParser;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.statistics.EventTracker;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TomatoApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Has to run in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    public void initSvgaLibCache() {
        try {
            File httpCacheDir = new File(TomatoApp.this.getApplicationContext().getCacheDir(), "https");
            // 128 * 0x100000 = 128 * 1,048,576 = 134,217,728 bytes, which is 128 MiB.
            long httpCacheSize = 128 * 0x100000;
            // HttpResponseCache.install sets the cache for the whole process. onCreate installs
            // another one later in the svga directory, and the last call is the one that stays.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.error("-----app onCreate -----");

        Utils.init(this);
        CommUtils.init(this);
        // 主进程初始化

        if (CommUtils.getProcessName(this).equals(getPackageName())) {
            LogUtil.error("---TomatoApp-onCreate---");
            CC.enableVerboseLog(false);
            CC.enableDebug(false);
            CC.enableRemoteCC(false);
            AppContext.init(this);
            RetrofitClient.init(this, "https://api.example");
            // Must run before any activity is created, or ActivityManager will not track that
            // activity.
            ActivityManager.getInstance().init(this);
            EventTracker.getInstance().start();
        }

        // These run in every process, outside the main-process block, and preInitNoPermission
        // always runs before initSdks.
        ThirdSdkInitHelper.preInitNoPermission(this);
        ThirdSdkInitHelper.initSdks(this);


        initSvgaLibCache();
        JVerificationInterface.setDebugMode(true);
        SVGAParser.Companion.shareParser().init(getApplicationContext());
        // A pool of one thread makes SVGA parsing run one job at a time. newFixedThreadPool
        // returns a ThreadPoolExecutor, so the cast works.
        SVGAParser.Companion.setThreadPoolExecutor(
                (ThreadPoolExecutor) Executors.newFixedThreadPool(1)
        );

        File httpCacheDir = new File(TomatoApp.this.getApplicationContext().getCacheDir(), "svga");
        long httpCacheSize = 128 * 0x100000;
        try {
            HttpResponseCache.install(httpCacheDir, httpCacheSize);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the font scale before the new configuration is passed
        // on.
        if(newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults gives a fontScale of 1. For example, a system scale of 1.3 gets reset, so
        // text keeps its default size.
        if(resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }
}
