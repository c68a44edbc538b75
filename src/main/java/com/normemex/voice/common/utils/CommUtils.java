/*
 * Keeps the application Context for static use elsewhere, and adds helpers to find the current
 * process name, start and finish pages, and measure and format folder sizes. getContext returns
 * null until init has run.
 */
package com.normemex.voice.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Locale;

/**
 * 通用工具：进程名、启动页面、目录大小
 */
public class CommUtils {

    private static Context context;

    public static void init(Context ctx) {
        // Stores the application context rather than ctx itself, so a page passed in is not held
        // by this static field.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getProcessName(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Matches the running process by pid. If no entry matches, or the service or its
                // list is null, the method falls back to the package name.
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return ctx.getPackageName();
    }

    /**
     * 非Activity的Context启动页面时需要NEW_TASK
     */
    public static void startActivity(Context ctx, Intent intent) {
        // The flag is added to the caller's Intent object, so it stays on that Intent after the
        // call.
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void a(Context ctx, Intent intent) {
        startActivity(ctx, intent);
    }

    public static void startIntent(Context ctx, Intent intent) {
        startActivity(ctx, intent);
    }

    public static void finishPage(Fragment fragment) {
        Activity activity = fragment.getActivity();
        // Does nothing when the fragment has no activity or the activity is already finishing.
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    public static long getDirSize(File file) {
        // Recurses through subfolders and sums file lengths. Null or missing input, and folders
        // whose listing comes back null, count as 0.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getDirSize(child);
        }
        return size;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) return size + "B";
        // Units are 1024-based and shown to two decimals in the device locale. For example, 1536
        // gives 1.50KB and 1048576 falls through to 1.00MB.
        if (size < 1024 * 1024) return String.format(Locale.getDefault(), "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.getDefault(), "%.2fMB", size / 1024f / 1024f);
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
