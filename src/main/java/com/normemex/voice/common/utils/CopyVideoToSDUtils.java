/*
 * Provides a directory for video files under the app's external movies directory, creating it when
 * it is missing.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CopyVideoToSDUtils {

    //获取 car 视频存放目录，外部存储不可用时返回 null
    public static File getVideoCacheDirFile(Context context) {
        File cacheDir = null;
        if (isExternalStorageMounted()) {
            // The child's leading slash is joined under the parent, giving a path that ends in
            // u_cache/mp4/car.
            cacheDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/u_cache/mp4/car");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }


    /**
     *  判断是否有sdcard
     */
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only mounted storage returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }



}
