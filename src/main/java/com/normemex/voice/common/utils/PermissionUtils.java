/*
 * Reports through EasyPermissions whether the storage read and write permissions, or the phone
 * state permission, are already granted; neither method requests anything.
 */
package com.normemex.voice.common.utils;

import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils {

    public static boolean hasStoragePermissions(Context context) {
        String perm1 = "android.permission.READ_EXTERNAL_STORAGE";
        String perm2 = "android.permission.WRITE_EXTERNAL_STORAGE";
        // True only when both are granted.
        return EasyPermissions.hasPermissions(context, perm1, perm2);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return  EasyPermissions.hasPermissions(context, "android.permission.READ_PHONE_STATE");
    }
}
