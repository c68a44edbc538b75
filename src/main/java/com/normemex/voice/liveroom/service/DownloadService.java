/*
 * Fetches the gift list from the backend and downloads one icon per gift id into the app cache
 * directory. A start command reads the stored gift version and sets a running flag so later starts
 * are ignored. On a reload request it clears the cache when it already holds PNG files, then
 * requests the list. The response is checked to be JSON on the OkHttp callback thread and walked
 * on a separate thread, which starts one asynchronous download per entry. The running flag is
 * cleared once the list has been walked or the request fails.
 */
package com.normemex.voice.liveroom.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.normemex.voice.common.network.RetrofitClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载资源（礼物列表）
 */
public class DownloadService extends Service {

    public final static java.lang.String GET_GIFT_LIST = "com.normemex.voice.liveroom.service.DownloadService.giftlist";

    private static final String TAG = "DownloadService";
    /**
     * Set on the main thread in onStartCommand. It is cleared from the OkHttp callback thread or
     * from GiftListThread.
     */
    private boolean isRunning;
    /**
     * Replaced by a fresh client in onCreate.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Target directory for every icon, resolved once in onCreate.
     */
    private File cache;

    /**
     * localGiftVersion is reread from the gift_version preferences on each accepted start.
     */
    private long localGiftVersion, remoteGiftVersion;
    /**
     * Set only on reload requests and passed to downloadFile for each gift.
     */
    private boolean needupdate = false;// 是否需要刷新下载礼物
    @Override
    public void onCreate() {
        super.onCreate();
        okHttpClient = new OkHttpClient();
        cache = FileUtils2.getCacheDir(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service. Binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // While a load is in progress, repeated start commands do nothing. isRunning is reset
            // when the gift list load finishes or fails.
            if (isRunning) {
                return super.onStartCommand(intent, flags, startId);
            }
            // Reads 0 when no version has been stored.
            SharedPreferences sp = getSharedPreferences("gift_version", MODE_PRIVATE);
            localGiftVersion = sp.getLong("giftversion", 0);//本地礼物版本
            isRunning = true;
            // Without the extra, the list is reloaded without touching existing files.
            boolean isReload = intent.getBooleanExtra("isReload", false);
            if (isReload) {
                // The cache is cleared only when at least one entry name contains ".png". After
                // that the list is fetched again and every icon is downloaded anew.
                if (isHavePng(FileUtils2.getCacheDir(this).getAbsolutePath())) {
                    needupdate = true;
                    // Removes the directory's files and subfolders but keeps the cache directory
                    // itself.
                    if (FileUtils2.getCacheDir(this) != null) delAllFile(FileUtils2.getCacheDir(this).getAbsolutePath());
                    loadGiftList();
                } else {
                    needupdate = false;
                    loadGiftList();
                }
            } else {
                loadGiftList();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true when any entry name contains ".png" anywhere, so "a.png.tmp" counts too. A
     * missing path, a non-directory or an unreadable listing gives false.
     */
    private boolean isHavePng(String path) {
        File path1 = new File(path);
        if (!path1.exists()) {
            return false;
        }
        if (!path1.isDirectory()) {
            return false;
        }
        String[] pathname = path1.list();

        if (pathname == null) {
            return false;
        }

        for (int i = 0; i < pathname.length; i++) {
            if (pathname[i].contains(".png")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enqueued asynchronously. A network failure only clears the running flag, and no icon is
     * downloaded.
     */
    private void loadGiftList() {
        Request request = new Request.Builder()
                .url(RetrofitClient.toBackend("https://api.liveroom.example/common/appResource/getGiftList?type=1"))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isRunning = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtil.errorWithTag(TAG, json);
                // This object only validates the text. GiftListThread parses the same string
                // again.
                try {
                    // 校验是否为合法 JSON
                    JSONObject jsonObject = new JSONObject(json);
                    new GiftListThread(json).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    isRunning = false;
                }
            }
        });
    }

    /**
     * 删除指定文件夹下所有文件
     * 有子文件夹被删除时返回 true，否则 false。
     */
    private boolean delAllFile(String path) {
        // Becomes true only when at least one subfolder was found and removed.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        if (tempList == null) {
            return flag;
        }
        for (int i = 0; i < tempList.length; i++) {
            // Joins the name with a separator only when the path lacks a trailing one. The
            // recursive calls below always join with "/".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Recursion empties the subfolder first, because File.delete removes a directory
                // only when it is empty.
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Empties the folder through delAllFile and then deletes it. Exceptions are only printed.
     */
    private void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); //删除完里面所有内容
            File myFilePath = new File(folderPath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local name is the last URL segment without its extension. For example, ".../mgift12.png"
     * is saved as "mgift12". An existing file is always replaced.
     */
    public void downloadFile(File file, String fileUrl, boolean needUpdate) {

        if (file != null) {
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            // The segment must contain a dot. The URLs built in GiftListThread always end in
            // ".png".
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            File newFile = new File(file, fileName);

            Log.e("gift_icon_path", newFile.getAbsolutePath());
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                    downloadResourceWrite2File(newFile, fileUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                    try {
                        newFile.delete();
                        newFile.createNewFile();

                        downloadResourceWrite2File(newFile, fileUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * 超大文件流下载
     */
    public void downloadResourceWrite2File(final File file, final String fileUrl) {

        // Identity encoding keeps contentLength equal to the bytes written, which the progress log
        // and the zero-length check rely on.
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(RetrofitClient.toBackend(fileUrl))
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];

                FileOutputStream fos = null;
                try {
                    long total = response.body().contentLength();
                    is = response.body().byteStream();

                    // An unknown or zero length writes nothing, and the file created by
                    // downloadFile stays empty.
                    if (total <= 0) {
                        if (is != null) {
                            is.close();
                        }
                        return;
                    }


                    fos = new FileOutputStream(file);
                    int len = 0;
                    long current = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        Log.e(TAG, "onResponse: " + current * 1.0f / total * 100.0f);
                    }
                    fos.flush();

                    Log.e(TAG, "onResponse: finish");
                } catch (Exception exception) {
                    Log.e(TAG, "onResponse: exception" + exception.getMessage());
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }

                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.errorWithTag(TAG, "DownloadService destroy");
    }

    /**
     * Walks the list off the OkHttp callback thread. Each download it starts is again
     * asynchronous.
     */
    class GiftListThread extends Thread {

        private final String json;

        public GiftListThread(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing or non-array "data" field gives null, and then no gift is downloaded.
                final JSONArray dataJson = jsonObject.optJSONArray("data");
                if (dataJson != null) {
                    for (int i = 0; i < dataJson.length(); i++) {
                        // Built from the gift id. For example, gid 15 gives ".../mgift15.png",
                        // saved as "mgift15". A missing gid reads as 0 and gives "mgift0.png".
                        String giftName = "http://upload.liveroom.example/resource/mobile/image/chat/mgift"
                                + dataJson.getJSONObject(i).optInt("gid") + ".png";
                        downloadFile(cache, giftName, needupdate);
                    }
                }
                LogUtil.errorWithTag(TAG, "load gift json success");
                // Cleared once every download has been started, before they finish, so a new start
                // command can begin another load while icons are still arriving.
                isRunning = false;
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure clears isRunning and stops the service. A
                // successful load leaves the service running.
                isRunning = false;
                stopSelf();
            }
        }
    }

}
