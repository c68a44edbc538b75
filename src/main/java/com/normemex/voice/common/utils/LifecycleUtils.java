/*
 * Gathers app-wide operations that work from the stored application Context. These are: finding a
 * LifecycleOwner by unwrapping Context wrappers, closing every tracked page through the app's
 * ActivityManager, relaunching from the launcher entry, reading the version code, and opening a QQ
 * chat by URI. restart and getVersionCode need CommUtils.init to have run first.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.application.ActivityManager;

/**
 * 生命周期和整个应用的操作：从Context找LifecycleOwner、关掉全部页面、重启、版本号、打开QQ
 */
public class LifecycleUtils {

    /**
     * @return context本身或它包着的Activity/Fragment宿主里第一个LifecycleOwner，找不到时null
     */
    public static LifecycleOwner getLifecycleOwner(Context context) {
        while (context != null) {
            if (context instanceof LifecycleOwner) return (LifecycleOwner) context;
            // Unwraps ContextWrapper layers one at a time, e.g. a wrapper around an Activity
            // returns the Activity. The loop stops when a Context is not a wrapper or its base
            // points back to itself, which prevents an endless loop.
            if (!(context instanceof ContextWrapper)) break;
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        return null;
    }

    public static LifecycleOwner getOwner(Context context) {
        return getLifecycleOwner(context);
    }

    public static void finishAllActivities() {
        ActivityManager.getInstance().finishAll();
    }

    /** 关掉所有页面，从启动页重新进入 */
    public static void restart() {
        Context context = CommUtils.getContext();
        // The launch intent is fetched before pages are closed. If the package has no launcher
        // entry, pages still close but nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        finishAllActivities();
        if (intent != null) {
            // NEW_TASK is needed to start from the application context, and CLEAR_TASK clears the
            // task so the launch page starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** 退出登录后回到启动页，由启动页进登录 */
    public static void onLogout() {
        restart();
    }

    public static int getVersionCode() {
        Context context = CommUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns -1 when the package lookup fails.
            return -1;
        }
    }

    /** 打开QQ客服会话；800开头的是企业号 */
    public static void openQq(Context context, String qqNumber) {
        if (TextUtils.isEmpty(qqNumber)) return;
        String chatType = qqNumber.startsWith("800") ? "crm" : "wpa";
        try {
            String uri = "mqqwpa://im/chat?chat_type=" + chatType + "&uin=" + qqNumber + "&version=1";
            // If no app handles this URI, startActivity throws; the catch shows a toast asking the
            // user to check that QQ is installed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            ToastUtils.showShort("请确认qq是否安装");
        }
    }
}
