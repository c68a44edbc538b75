/*
 * Checks for and requests the overlay (draw over other apps) permission. Below Android M there is
 * no runtime grant, so the check reports true and the request returns without doing anything.
 */
package com.normemex.voice.liveroom.event;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限：收起房间时显示小窗需要
 */
public class FloatWindowPermission {

    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 打开系统的悬浮窗授权页
     */
    public static void applyPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The package: URI opens the overlay page for this app in particular.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the general settings screen when no activity handles the overlay page.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
