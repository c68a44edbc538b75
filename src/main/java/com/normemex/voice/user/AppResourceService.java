/*
 * Downloads badge PNG images into a badgeResource folder under the app cache directory. An
 * intent's KEY_TASK value picks either a full sync or a sync that also re-fetches one badge id;
 * either way the list endpoint is fetched asynchronously with OkHttp and its JSON is parsed on a
 * new BadgeDownloadThread. That thread compares the server version and the cached file count with
 * the version saved through SpUtils, and when a refresh is needed saves the new version and calls
 * downloadFile for each badge, which checks the path and starts another async request that writes
 * the file. fileCacheDir is set in onStartCommand and read by every later step.
 */
package com.normemex.voice.user;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用资源服务
 * - 徽章相关
 */
public class AppResourceService extends IntentService {
    public static final String TASK_DOWNLOAD_BADGE = "TASK_DOWNLOAD_BADGE";
    public static final String TASK_DOWNLOAD_SINGLE_BADGE = "TASK_DOWNLOAD_SINGLE_BADGE"; //单个徽章重新下载

    /**
     * Intent extra whose value selects the branch in onHandleIntent.
     */
    public static final String KEY_TASK = "KEY_TASK";
    /**
     * SpUtils key holding the last synced list version; -1 is used when nothing is stored yet.
     */
    public static final String KEY_LOCAL_VERSION = "KEY_LOCAL_VERSION"; //本地版本号
    public static final String KEY_BADGE_ID = "KEY_BADGE_ID"; // 需要下载的徽章id

    private static final String TAG = "AppResourceService";
    /**
     * One client shared by the list request and every file download.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private static final String getListUrl = "https://api.voiceapp.example/common/appResource/getSourceList";
    /**
     * Assigned on each onStartCommand, before the intent reaches onHandleIntent, and later read
     * from the download thread.
     */
    private File fileCacheDir;

    /**
     * Set only by the single-badge task and read later by BadgeDownloadThread once the list
     * response arrives.
     */
    private String reloadBadgeId;

    public AppResourceService() {
        super("badge_resource_download_thread");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        //创建文件夹
        String filePath = getCacheDir().getAbsolutePath();
        fileCacheDir = new File(filePath, "badgeResource/");
        if (!fileCacheDir.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked.
            fileCacheDir.mkdirs();
        }
        // The superclass queues the intent, so onHandleIntent runs on the worker thread only after
        // the folder above exists.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String task = intent.getStringExtra(KEY_TASK);
        // A task value matching neither case does nothing.
        switch (task) {
            case TASK_DOWNLOAD_BADGE:
                getBadgeResource(); //徽章列表下载
                break;
            case TASK_DOWNLOAD_SINGLE_BADGE:
                reloadBadgeId = intent.getStringExtra(KEY_BADGE_ID);
                // The single-badge task still runs the whole list sync; the id is handled inside
                // BadgeDownloadThread.
                getBadgeResource(); //单个徽章重新下载
                break;
        }
    }

    private void getBadgeResource() {
        Request request = new Request.Builder().url(RetrofitClient.toBackend(getListUrl)).build();
        // enqueue returns at once, so onHandleIntent ends before the response arrives.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) return;
                String resp = response.body().string();
                Log.d(TAG, resp);
                // Parsing and the per-badge downloads run on their own thread, not on OkHttp's
                // callback thread.
                new BadgeDownloadThread(resp).start();

            }
        });
    }


    /**
     * A null folder does nothing. An existing file is deleted and recreated, so the download
     * replaces an older image; the empty file remains until the async write finishes or fails.
     */
    public void downloadFile(File fileDir, String badgeName, String url) {
        if (fileDir != null) {
            File file = new File(fileDir, badgeName);
            try {
                // Rejects names that resolve outside the folder, e.g. "../x.png".
                if (!isInsideDir(fileDir, file)) {
                    LogUtil.errorWithTag(TAG, "invalid badge file name: " + badgeName);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Log.e(TAG, file.getAbsolutePath());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    downloadResourceWrite2File(file, url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    file.delete();
                    file.createNewFile();
                    downloadResourceWrite2File(file, url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The trailing separator keeps a sibling such as badgeResourceX from matching the prefix
     * badgeResource; the folder itself does not count as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public void downloadResourceWrite2File(File file, String url) {
        // Asking for identity encoding keeps the body uncompressed, so the contentLength checked
        // below refers to the bytes that get written.
        Request request = new Request.Builder().addHeader("Accept-Encoding", "identity").url(RetrofitClient.toBackend(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.errorWithTag(TAG, "onFailure: " + e.getMessage());
                // Removes the empty file created by downloadFile.
                file.delete();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    // A failed response or a zero length writes nothing and removes the empty file
                    // made by downloadFile; an unknown (-1) length is still read to the end.
                    if (!response.isSuccessful() || total == 0) {
                        file.delete();
                        return;
                    }
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    LogUtil.errorWithTag(TAG, "onResponse: finish");
                } catch (Exception e) {
                    LogUtil.errorWithTag(TAG, "onResponse: exception" + e.getMessage());
                    // Any exception while copying deletes the partly written file.
                    file.delete();
                } finally {
                    // Runs on every path, including the early return for a failed or empty
                    // response.
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                }
            }
        });
    }

    class BadgeDownloadThread extends Thread {
        private final String responseJson;
        private final String urlFormat = "%s%s.png";
        private final String fileNameFormat = "%s.png";

        public BadgeDownloadThread(String resp) {
            this.responseJson = resp;
        }

        @Override
        public void run() {
            try {
                JSONObject o = new JSONObject(responseJson);
                JSONObject data = o.optJSONObject("data");
                // Without a data object nothing is downloaded and the saved version stays
                // unchanged.
                if (data == null) return;
                String baseUrl = (String) data.opt("baseUrl");
                int version = (int) data.opt("version");
                //本地保存的版本号
                int localVersion = SpUtils.getInt(KEY_LOCAL_VERSION, -1);
                Log.d(TAG, "localversion:" + localVersion);
                Log.d(TAG, "version:" + version);

                //单个徽章重新下载
                if (!TextUtils.isEmpty(reloadBadgeId)) {
                    String url = String.format(urlFormat, baseUrl, reloadBadgeId);
                    String fileName = String.format(fileNameFormat, reloadBadgeId);
                    LogUtil.errorWithTag(TAG, "重新下载Badge:=" + reloadBadgeId);
                    downloadFile(fileCacheDir, fileName, url);
                }

                // A missing badgeList throws JSONException, which is caught below and ends the
                // sync.
                JSONArray badgeList = data.getJSONArray("badgeList");
                //version - 版本号
                //判断当前版本号大于本地版本号，或者文件夹内容不完整
                String[] cacheFileList = fileCacheDir.list();
                // Example: local 3, server 3, 10 cached files and 10 list entries returns early;
                // server 4, or only 9 files, downloads the whole list again. Any file in the
                // folder counts.
                if (localVersion >= version && cacheFileList != null && cacheFileList.length >= badgeList.length()) {
                    return;
                }
                //保存本地version
                SpUtils.putInt(KEY_LOCAL_VERSION, version);
                for (int i = 0; i < badgeList.length(); i++) {
                    String badgeId = (String) badgeList.get(i);
                    //拼装url
                    String url = String.format(urlFormat, baseUrl, badgeId);
                    //拼装文件名
                    String fileName = String.format(fileNameFormat, badgeId);
                    //下载文件
                    downloadFile(fileCacheDir, fileName, url);
                }
            } catch (JSONException e) {
                // Malformed JSON only logs the error, and no further downloads start.
                e.printStackTrace();
            }
        }
    }
}
