/*
 * Static helpers for the web bridge: building the user snapshot a page reads through JsBridge,
 * choosing a directory for cached pictures, checking external storage state, and turning a file or
 * content Uri into a local path. They read global state from AppContext and AppSession, so their
 * results depend on who is logged in and what storage is available at call time.
 */
package com.normemex.voice.common.widget.webbridge;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.HtmlUserInfoEntiry;
import com.normemex.voice.common.utils.session.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebHelper {

    public static HtmlUserInfoEntiry createUserInfo(String rid) {
        HtmlUserInfoEntiry jsUserBean = new HtmlUserInfoEntiry();

        // Status 4001 marks that no user is logged in, and only the device and version fields
        // below are filled. Otherwise the status is 200. The uid and a non-empty wealth string are
        // parsed as long, so a non-numeric value throws NumberFormatException.
        if (AppContext.currentUser == null) {
            jsUserBean.setStatus(4001);
        } else {
            jsUserBean.setToken(AppContext.currentUser.getToken());
            jsUserBean.setNickName(AppContext.currentUser.getNickname());
            jsUserBean.setUid(Long.parseLong(AppContext.currentUser.getUid()));
            // An anchor (is_anchor 1) gets their credit, and gets their rid only when it is
            // positive; any other user gets rid -1.
            if(AppContext.currentUser.getIs_anchor() == 1){
                if(AppContext.currentUser.getRid()>0){
                    jsUserBean.setRid(AppContext.currentUser.getRid());
                }
                jsUserBean.setCredit(AppContext.currentUser.getCredit());
            }else {
                jsUserBean.setRid(-1L);

            }
            if (!TextUtils.isEmpty(rid)) {
                jsUserBean.setRoomID(rid);
            }

            if (!TextUtils.isEmpty(AppContext.deviceId)) {
                jsUserBean.setShuMeiDeviceId(AppContext.deviceId);
            }

            if (!TextUtils.isEmpty(AppContext.currentUser.getWealth())) {
                jsUserBean.setWealth(Long.parseLong(AppContext.currentUser.getWealth()));
            }
            jsUserBean.setStatus(200);
        }
        jsUserBean.setImei(AppSession.getInstance().appState.imei);
        jsUserBean.setOs(1);
        jsUserBean.setVersionName(AppSession.getInstance().appState.getVersionName());
        jsUserBean.setVersionCode(AppSession.getInstance().appState.getVersionCode());
        return jsUserBean;
    }


    /**
     * Tries three places in order. The first is u_cache/pic under the app's external Pictures
     * files dir, used when external storage is mounted. Otherwise it uses u_cache/dynamic under
     * the internal cache dir. The fixed /data/data/<package>/cache/ path is used only when
     * getCacheDir returns null. A missing directory is created with mkdirs.
     */
    public static File getCacheDirectory() {
        File appCacheDir = null;
        if (isStorageMounted()) {
            appCacheDir = new File(AppContext.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/u_cache/pic");
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        } else {
            appCacheDir = AppContext.appContext.getCacheDir();
            if (appCacheDir != null) {
                appCacheDir = new File(appCacheDir, "u_cache/dynamic");
                if (!appCacheDir.exists()) {
                    appCacheDir.mkdirs();
                }
            } else {
                String cacheDirPath = "/data/data/" + AppContext.appContext.getPackageName() + "/cache/";
                appCacheDir = new File(cacheDirPath);
                if (!appCacheDir.exists()) {
                    appCacheDir.mkdirs();
                }
            }

        }

        return appCacheDir;
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageReadable() {
        // Mounted either read-write or read-only
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

    }


    /**
     * Maps a file Uri to its own path. A content Uri is first copied into the external cache dir.
     * Any other scheme, an empty cursor or a failed copy yields null.
     */
    public static Uri toLocalUri(Uri src) {
        File file = null;
        if ("file".equals(src.getScheme())) {
            file = new File(src.getPath());
        } else if ("content".equals(src.getScheme())) {
            ContentResolver cr = AppContext.appContext.getContentResolver();
            Cursor c = cr.query(src, null, null, null, null);

            if (c.moveToFirst()) {
                String displayName = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                try {
                    InputStream is = cr.openInputStream(src);
                    // make a copy
                    int defaultSub = 1000;
                    // Names the copy with a number from 1000 to 2000 followed by the display name.
                    // For example, Math.random() of 0.4567 gives round(1456.7) = 1457, so
                    // "photo.jpg" becomes "1457photo.jpg". getName keeps only the part after the
                    // last path separator.
                    File copy = new File(AppContext.appContext.getExternalCacheDir().getAbsolutePath(), new File(Math.round(defaultSub * (Math.random() + 1)) + displayName).getName());
                    FileOutputStream fos = new FileOutputStream(copy);
                    FileUtils.copy(is, fos);
                    file = copy;
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            c.close();
        }

        if (file == null) {
            return null;
        }
        // Uri.parse of an absolute path gives a Uri with no scheme, holding only the path.
        return Uri.parse(file.getAbsolutePath());
    }


}
