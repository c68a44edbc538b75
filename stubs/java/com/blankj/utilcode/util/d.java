// Stand-in for AndroidUtilCode's AppUtils (obfuscated name d): j() = getAppPackageName,
// m() = getAppVersionName ("" if unknown), n() = getAppVersionCode (-1 if unknown).
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class d {

    protected d() {
    }

    public static String j() {
        return bk.a().getPackageName();
    }

    public static String m() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int n() {
        PackageInfo info = packageInfo();
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return bk.a().getPackageManager().getPackageInfo(j(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
