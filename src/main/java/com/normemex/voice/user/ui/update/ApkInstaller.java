/*
 * Builds the ACTION_VIEW intent that hands a downloaded APK to the package installer. From Android
 * 7.0 on, the file goes out as a FileProvider content URI with a read grant, because file URIs
 * given to other apps fail there.
 */
package com.normemex.voice.user.ui.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 apk：7.0 以上通过 FileProvider 授权给安装器读取。
 */
public class ApkInstaller {

    private static final String AUTHORITY = "com.jiuyue.paopao.fileprovider";

    public static Intent getInstallIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
