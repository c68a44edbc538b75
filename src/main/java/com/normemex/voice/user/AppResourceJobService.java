/*
 * Downloads app media resources (badge images, car images and videos, SVGA or MP4 gifts, and
 * draw-card images) into local cache directories. The static enqueue helpers put a task name and
 * ids into an Intent, and onHandleWork dispatches on that task. Single-item tasks download one
 * file on the shared thread pool, while list tasks fetch JSON and hand it to a sync thread. Each
 * sync thread compares the server version with one kept in SpUtils, stores the new version, checks
 * items against the previously saved list, and schedules per-item downloads through downloadFile,
 * which writes the files asynchronously with OkHttp. onCreate must run before any task, because it
 * creates the cache directories and assigns the executor that the other methods use.
 */
package com.normemex.voice.user;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.SafeJobIntentService;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.SpUtils;
import com.normemex.voice.user.data.model.CarResourceBean;
import com.normemex.voice.user.data.model.DrawCardResourceEntity;
import com.normemex.voice.user.data.model.VideoGiftResourceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every enqueue helper below passes the same JOB_ID, so all task kinds go into one job queue and
 * are handled one intent at a time by onHandleWork.
 */
public class AppResourceJobService extends SafeJobIntentService {
    private static final int JOB_ID = 1000;
    private static final String TAG = "AppResourceJobService";
    public static final String TASK_DOWNLOAD_BADGE = "TASK_DOWNLOAD_BADGE";
    public static final String TASK_DOWNLOAD_SINGLE_BADGE = "TASK_DOWNLOAD_SINGLE_BADGE";
    public static final String TASK_DOWNLOAD_SINGLE_CAR = "TASK_DOWNLOAD_SINGLE_CAR";
    public static final String TASK_DOWNLOAD_ZUO_JIA = "TASK_DOWNLOAD_ZUO_JIA";
    public static final String TASK_DOWNLOAD_SINGLE_GIFT = "TASK_DOWNLOAD_SINGLE_GIFT";
    public static final String TASK_DOWNLOAD_VIDEO_GIFT = "TASK_DOWNLOAD_VIDEO_GIFT";
    public static final String TASK_DOWNLOAD_TAME_PK_DRAW_CARDS = "TASK_DOWNLOAD_TAME_PK_DRAW_CARDS";
    public static final String KEY_TASK = "KEY_TASK";
    public static final String KEY_BADGE_ID = "KEY_BADGE_ID";
    public static final String KEY_GIFT_ID = "KEY_GIFT_ID";
    public static final String KEY_GIFT_TYPE = "KEY_GIFT_TYPE";
    /**
     * The value is the string "KEY_BADGE_ID", the same as KEY_BADGE_ID. enqueueReloadCarWork
     * writes the car id under KEY_BADGE_ID, and onHandleWork reads it back through this constant,
     * so both name the same extra.
     */
    public static final String KEY_CAR_ID = "KEY_BADGE_ID";
    /**
     * One client per service instance, used both for the list requests and for every file
     * download.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private File fileCacheDir;
    private File zuojiaCacheDir;
    /**
     * Set by the single-badge task and read later by BadgeSyncThread on its own thread. Nothing in
     * this class resets it, so a later full badge task in the same instance also re-downloads this
     * badge.
     */
    private String reloadBadgeId;
    private File videoGiftCacheDir;

    //座驾
    public static final String BASE_CAR_URL = "http://headimg.voicechat.example/car/carpath/%d.%s";
    /**
     * Takes the car id and an extension. For example, id 12 with "png" formats to a URL ending in
     * "carimg/s_12.png", and onHandleWork saves it as 12.png.
     */
    public static final String BASE_CAR_IMG_URL = "http://headimg.voicechat.example/car/carimg/s_%d.%s";
    /**
     * Used only for type-3 gifts: gift id 7 with "mp4" formats to a URL ending in
     * "giftpath/7.mp4".
     */
    public static final String BASE_GIFT_URL = "http://headimg.voicechat.example/gift/giftpath/%d.%s";
    //SVGA礼物地址
    public static final String SVGA_IMG = "http://upload.voicechat.example/resource/mobile/svga/mgift";
    private File drawCardsCacheDir;

    /**
     * Static and fixed at 20 threads, so every service instance shares the same pool for single
     * downloads and for the per-item downloads scheduled by the sync threads.
     */
    private static final Executor SHARED_RESOURCE_EXECUTOR = Executors.newFixedThreadPool(20);

    /**
     * Points at the shared pool once onCreate has run, and is null before that.
     */
    private Executor carResourceExecutor;

    public static final String KEY_IS_RELOAD_IMG = "KEY_IS_RELOAD_IMG";

    public static final String KEY_LOCAL_VERSION = "KEY_LOCAL_VERSION";

    public static final String KEY_LOCAL_CAR_VERSION = "KEY_LOCAL_CAR_VERSION";
    public static final String KEY_LOCAL_VIDEO_GIFT_VERSION = "KEY_LOCAL_VIDEO_GIFT_VERSION";
    /**
     * The key string ends with a space, and that space is part of the stored preference key, so
     * readers must use this constant rather than retyping the text.
     */
    public static final String KEY_LOCAL_CARD_CARD_LIST_DATA = "KEY_LOCAL_CARD_CARD_LIST_DATA ";
    public static final String KEY_LOCAL_DRAW_CARDS_VERSION = "KEY_LOCAL_DRAW_CARDS_VERSION";
    public static final String KEY_LOCAL_CAR_LIST_DATA = "KEY_LOCAL_CAR_LIST_DATA";
    public static final String KEY_LOCAL_VIDEO_GIFT_LIST_DATA = "KEY_LOCAL_VIDEO_GIFT_LIST_DATA";

    /**
     * Requests the car list with the URL passed through RetrofitClient.toBackend. A failed call is
     * ignored, and the HTTP status is not checked, so any non-null body goes to a new
     * CarSyncThread for parsing, keeping JSON work off OkHttp's callback thread.
     */
    public void getZuoJiaResource() {
        String url = "https://api.voicechat.example/common/appResource/getCarResource";
        Request request = new Request.Builder().url(RetrofitClient.toBackend(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                String json = response.body().string();
                LogUtil.debugWithTag(TAG, json);
                CarSyncThread thread = new CarSyncThread(json);
                thread.start();
            }
        });
    }

    /**
     * Works like getZuoJiaResource for the badge list. BadgeSyncThread reads reloadBadgeId when it
     * runs, so a single-badge reload relies on onHandleWork setting that field before this call.
     */
    private void getBadgeResource() {

        String url = "https://api.voicechat.example/common/appResource/getSourceList";
        Request request = new Request.Builder().url(RetrofitClient.toBackend(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                String json = response.body().string();
                Log.d(TAG, json);
                BadgeSyncThread thread = new BadgeSyncThread(json);
                thread.start();
            }
        });
    }

    /**
     * Badge images and car preview PNGs go under the internal cache's badgeResource folder, while
     * car videos, gift files and draw-card images go under the app's external Movies folder.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        String absolutePath = getCacheDir().getAbsolutePath();
        fileCacheDir = new File(absolutePath, "badgeResource/");
        if (!fileCacheDir.exists()) {
            fileCacheDir.mkdirs();
        }

        zuojiaCacheDir = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/u_cache/mp4/car");
        videoGiftCacheDir = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/u_cache/mp4/gift");
        drawCardsCacheDir = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/u_cache/mp4/cards");

        if (!zuojiaCacheDir.exists()) {
            zuojiaCacheDir.mkdirs();
        }

        if (!videoGiftCacheDir.exists()) {
            videoGiftCacheDir.mkdirs();
        }

        // mkdir creates only the last level, so this works only because the earlier mkdirs calls
        // have already created the shared parent u_cache/mp4. Moving this block above them would
        // leave the cards folder missing on a fresh install.
        if (!drawCardsCacheDir.exists()) {
            drawCardsCacheDir.mkdir();
        }

        carResourceExecutor = SHARED_RESOURCE_EXECUTOR;

        LogUtil.debugWithTag(TAG, fileCacheDir.getAbsolutePath());
        LogUtil.debugWithTag(TAG, zuojiaCacheDir.getAbsolutePath());
        LogUtil.debugWithTag(TAG, videoGiftCacheDir.getAbsolutePath());

    }

    /**
     * Queues a full badge sync, with no badge id, so BadgeSyncThread downloads only when the
     * server version is newer than the stored one.
     */
    public static void enqueueWork(Context context) {
        Intent work = new Intent();
        work.putExtra(KEY_TASK, TASK_DOWNLOAD_BADGE);
        enqueueWork(context, AppResourceJobService.class, JOB_ID, work);
    }

    /**
     * Queues a badge sync that also re-downloads the given badge id's PNG even when the stored
     * version is current.
     */
    public static void enqueueReloadWork(Context context, String badgeId) {
        Intent work = new Intent();
        work.putExtra(KEY_TASK, TASK_DOWNLOAD_SINGLE_BADGE);
        work.putExtra(KEY_BADGE_ID, badgeId);
        enqueueWork(context, AppResourceJobService.class, JOB_ID, work);
    }

    /**
     * Queues a car list sync handled by getZuoJiaResource and CarSyncThread.
     */
    public static void enqueueZuoJiaWork(Context context) {
        Intent work = new Intent();
        work.putExtra(KEY_TASK, TASK_DOWNLOAD_ZUO_JIA);
        enqueueWork(context, AppResourceJobService.class, JOB_ID, work);
    }

    /**
     * 重载下载任务
     */
    public static void enqueueReloadCarWork(Context context, int carId, boolean isReloadImg) {
        Intent work = new Intent();
        work.putExtra(KEY_TASK, TASK_DOWNLOAD_SINGLE_CAR);
        // The car id is written under KEY_BADGE_ID and read back as KEY_CAR_ID, which holds the
        // same string. isReloadImg picks which single file is fetched: true for the PNG preview,
        // false for the MP4.
        work.putExtra(KEY_BADGE_ID, carId);
        work.putExtra(KEY_IS_RELOAD_IMG, isReloadImg);
        enqueueWork(context, AppResourceJobService.class, JOB_ID, work);
    }

    /**
     * giftType selects the file: 3 downloads an MP4 and 2 downloads an SVGA. onHandleWork ignores
     * any other value.
     */
    public static void enqueueReloadGiftWork(Context context, int giftId, int giftType) {
        Intent work = new Intent();
        work.putExtra(KEY_TASK, TASK_DOWNLOAD_SINGLE_GIFT);
        work.putExtra(KEY_GIFT_ID, giftId);
        work.putExtra(KEY_GIFT_TYPE, giftType);
        enqueueWork(context, AppResourceJobService.class, JOB_ID, work);
    }

    /**
     * Queues a gift list sync handled by getVideoGiftResource and VideoGiftSyncThread.
     */
    public static void enqueueVideoGiftWork(Context context) {
        LogUtil.errorWithTag(TAG, "getVideoGiftResource: 2020/12/110");
        Intent work = new Intent();
        work.putExtra(KEY_TASK, TASK_DOWNLOAD_VIDEO_GIFT);
        enqueueWork(context, AppResourceJobService.class, JOB_ID, work);
    }

    /**
     * Queues a draw-card list sync handled by getDrawCardResource and DrawCardSyncThread.
     */
    public static void enqueueDrawCardWork(Context context) {
        Intent work = new Intent();
        work.putExtra(KEY_TASK, TASK_DOWNLOAD_TAME_PK_DRAW_CARDS);
        enqueueWork(context, AppResourceJobService.class, JOB_ID, work);
    }


    /**
     * Fetches the draw-card list and passes any non-null body to a DrawCardSyncThread. Failures
     * are ignored.
     */
    private void getDrawCardResource() {

        String url = "https://api.voicechat.example/common/appResource/getpenaltyitems";
        Request request = new Request.Builder().url(RetrofitClient.toBackend(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                String json = response.body().string();
                LogUtil.debugWithTag(TAG, json);
                DrawCardSyncThread thread = new DrawCardSyncThread(json);
                thread.start();
            }
        });
    }

    /**
     * Fetches the gift list with the os=1 query, logs failures, and hands the body to a
     * VideoGiftSyncThread.
     */
    public void getVideoGiftResource() {
        LogUtil.errorWithTag(TAG, "getVideoGiftResource: 2020/12/11111");
        String url = "https://api.voicechat.example/common/appResource/getGiftResource?os=1";
        Request request = new Request.Builder().url(RetrofitClient.toBackend(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.errorWithTag(TAG, "onFailure:礼物  " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                String json = response.body().string();
                LogUtil.debugWithTag(TAG, "礼物数据===》" + json);
                VideoGiftSyncThread thread = new VideoGiftSyncThread(json);
                thread.start();
            }
        });
    }

    /**
     * Runs on the job's worker thread, but every branch only starts asynchronous work, so it
     * returns before any file is written. Each intent must carry KEY_TASK, because switching on a
     * null String throws a NullPointerException. An unknown task name does nothing.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        String task = intent.getStringExtra(KEY_TASK);
        switch (task) {
            case TASK_DOWNLOAD_BADGE:
                getBadgeResource();
                break;
            case TASK_DOWNLOAD_SINGLE_BADGE:
                // Stored in the field before the request starts, because BadgeSyncThread reads the
                // id from the field rather than receiving it as a parameter.
                reloadBadgeId = intent.getStringExtra(KEY_BADGE_ID);
                getBadgeResource();
                break;
            case TASK_DOWNLOAD_ZUO_JIA:
                getZuoJiaResource();
                break;
            case TASK_DOWNLOAD_SINGLE_CAR: { //接收车辆下载任务推送
                int carId = intent.getIntExtra(KEY_CAR_ID, 0);
                boolean reloadImg = intent.getBooleanExtra(KEY_IS_RELOAD_IMG, false);

                // 0 is the default returned when the extra is absent, so an intent without a car
                // id is dropped here.
                if (carId == 0) {
                    return;
                }

                // For example, carId 12 with reloadImg false saves zuojiaCacheDir/12.mp4 from
                // BASE_CAR_URL formatted with 12 and "mp4".
                carResourceExecutor.execute(() -> {
                    if (reloadImg) {
                        downloadFile(fileCacheDir, carId + ".png", String.format(BASE_CAR_IMG_URL, carId, "png"));
                    } else {
                        downloadFile(zuojiaCacheDir, carId + ".mp4", String.format(BASE_CAR_URL, carId, "mp4"));
                    }
                });
                break;
            }
            case TASK_DOWNLOAD_SINGLE_GIFT: {
                int giftId = intent.getIntExtra(KEY_GIFT_ID, 0);
                int giftType = intent.getIntExtra(KEY_GIFT_TYPE, 0);
                if (giftId == 0) {
                    return;
                }

                carResourceExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // For gift id 7, type 3 saves 7.mp4 from BASE_GIFT_URL. Type 2 appends the
                        // id directly to SVGA_IMG, with no separator, and saves 7.svga. Both files
                        // go into videoGiftCacheDir.
                        if (giftType == 3) {
                            downloadFile(videoGiftCacheDir, giftId + ".mp4", String.format(BASE_GIFT_URL, giftId, "mp4"));
                        } else if (giftType == 2) {
                            downloadFile(videoGiftCacheDir, giftId + ".svga", SVGA_IMG + giftId + ".svga");
                        }
                    }
                });
                break;
            }
            case TASK_DOWNLOAD_VIDEO_GIFT:
                getVideoGiftResource();
                break;
            case TASK_DOWNLOAD_TAME_PK_DRAW_CARDS:
                getDrawCardResource();
                break;
        }
    }

    /**
     * Prepares the target file and starts an asynchronous download, returning before any bytes
     * arrive. The file is created empty first, so it exists while the download runs; the callback
     * fills it or deletes it.
     */
    public void downloadFile(File directory, String fileName, String url) {
        if (directory == null) {
            return;
        }

        File saveFile = new File(directory, fileName);
        try {
            // File names are built from server JSON, so a name such as "../a.png" resolves outside
            // the directory and is rejected here. An IOException from resolving canonical paths
            // also aborts the download.
            if (!isInsideDirectory(directory, saveFile)) {
                LogUtil.errorWithTag(TAG, "invalid file name: " + fileName);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
                downloadResourceWrite2File(saveFile, url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // An existing file is replaced: it is deleted, recreated empty, then refilled by
                // the download. The return values of delete and createNewFile are not checked.
                saveFile.delete();
                saveFile.createNewFile();
                //已经存在，删除后重新下载
                downloadResourceWrite2File(saveFile, url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so that a sibling such as /x/badgeResource2/a.png does not pass a prefix check against
     * /x/badgeResource.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Requesting identity encoding stops OkHttp from decompressing a gzip body itself, which would
     * drop the Content-Length header. This keeps contentLength meaningful for the size check in
     * onResponse.
     */
    public void downloadResourceWrite2File(File source, String url) {

        LogUtil.errorWithTag(TAG, "开始下载:" + url);
        Request request = new Request.Builder().addHeader("Accept-Encoding", "identity").url(RetrofitClient.toBackend(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
                if (source != null) {
                    source.delete();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    long total = response.body().contentLength();
                    LogUtil.debugWithTag(TAG, "文件长度：" + total);
                    is = response.body().byteStream();
                    // A non-2xx status or a body of 30 bytes or fewer removes the placeholder
                    // file. An unknown length is reported as -1, so such responses are discarded
                    // too. For example, a 404, or a 200 with a length of 20, leaves no file.
                    if (!response.isSuccessful() || total <= 30) {
                        LogUtil.debugWithTag(TAG, "删除无效文件：" + source.getName());
                        source.delete();
                    } else {
                        // Copies the body in 2048-byte chunks. FileOutputStream truncates the
                        // placeholder, so the file ends up holding exactly the bytes received.
                        fos = new FileOutputStream(source);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        LogUtil.errorWithTag(TAG, "onResponse: finish：" + source.getName());
                    }
                } catch (Exception e) {
                    LogUtil.errorWithTag(TAG, "onResponse: exception" + e.getMessage());
                    source.delete();
                } finally {
                    // Both streams are closed even after an error. An IOException from close
                    // propagates out of onResponse.
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                }
            }
        });
    }

    /**
     * Linear search that returns the first bean whose car_id matches. It returns null for a null
     * or empty list or when nothing matches; CarSyncThread treats null as "new item".
     */
    public CarResourceBean findCarResource(int carId, List<CarResourceBean> resourceBeanList) {
        if (CollectionUtils.isEmpty(resourceBeanList)) {
            return null;
        }

        for (CarResourceBean bean : resourceBeanList) {
            if (bean.getCar_id() == carId) {
                return bean;
            }
        }

        return null;
    }


    /**
     * Matches on URL with TextUtils.equals, which treats two nulls as equal. It returns the first
     * match, or null when the list is empty or nothing matches.
     */
    public DrawCardResourceEntity findDrawCardResource(String url, List<DrawCardResourceEntity> resourceBeanList) {
        if (CollectionUtils.isEmpty(resourceBeanList)) {
            return null;
        }

        for (DrawCardResourceEntity bean : resourceBeanList) {
            if (TextUtils.equals(url, bean.getUrl())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the first bean whose gid equals giftId, or null for an empty list or no match.
     */
    public VideoGiftResourceBean findVideoGiftResource(int giftId, List<VideoGiftResourceBean> resourceBeanList) {
        if (CollectionUtils.isEmpty(resourceBeanList)) {
            return null;
        }

        for (VideoGiftResourceBean bean : resourceBeanList) {
            if (bean.getGid() == giftId) {
                return bean;
            }
        }

        return null;
    }

    /**
     * Parses the badge list, whose entries are plain strings used both as the URL suffix and as
     * the file stem. With baseUrl B and entry "a1", it downloads "Ba1.png" to fileCacheDir/a1.png.
     */
    class BadgeSyncThread extends Thread {
        private final String jsonText;
        private final String pngUrlFormat = "%s%s.png";
        private final String pngFileFormat = "%s.png";

        public BadgeSyncThread(String jsonText) {
            this.jsonText = jsonText;
        }

        @Override
        public void run() {
            try {
                JSONObject object = new JSONObject(jsonText);
                object = object.optJSONObject("data");
                if (object == null) return;
                //资源地址
                String baseUrl = (String) object.opt("baseUrl");
                //版本
                int version = (int) object.opt("version");

                // -1 means nothing is stored yet, so any server version of 0 or more triggers
                // downloads. The server version must be a JSON integer, because it is cast
                // directly rather than parsed. For example, stored 3 with server 3 stops at the
                // check below, while server 4 proceeds.
                int localversion = SpUtils.getInt(KEY_LOCAL_VERSION, -1);
                Log.d(TAG, "localversion:" + localversion);
                Log.d(TAG, "version:" + version);
                //重新下载指定的Badge
                if (!TextUtils.isEmpty(reloadBadgeId)) {
                    // The requested badge is fetched before the version check, so a reload happens
                    // even when the stored version is already current.
                    String pngUrl = String.format(pngUrlFormat, baseUrl, reloadBadgeId);
                    String pngFileName = String.format(pngFileFormat, reloadBadgeId);
                    LogUtil.errorWithTag(TAG, "重新下载Badge:=" + reloadBadgeId);
                    downloadFile(fileCacheDir, pngFileName, pngUrl);
                }

                // Read before the version check, so a response without badgeList throws
                // JSONException and ends the run. Any reload download has already started by then.
                JSONArray array = object.getJSONArray("badgeList");
                /* 本地版本已是最新则不下载 */
                if (localversion >= version) {
                    return;
                }
                // The version is saved before any download finishes, so files that fail are not
                // fetched again by a later sync at the same version.
                SpUtils.putInt(KEY_LOCAL_VERSION, version);
                /* 下载png */
                for (int i = 0; i < array.length(); i++) {
                    // Each entry is cast to String, so the server must send badge ids as strings.
                    String next = (String) array.get(i);

                    String pngUrl = String.format(pngUrlFormat, baseUrl, next);
                    String pngFileName = String.format(pngFileFormat, next);

                    downloadFile(fileCacheDir, pngFileName, pngUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Syncs car resources by comparing each server entry's car_id and addtime with the list saved
     * by the previous sync. Only new or changed cars are downloaded, and afterwards the whole
     * server array is saved as the new list. For example, with car 5 stored at addtime 100, server
     * car 5 at 120 is re-downloaded, car 5 at 100 is skipped, and an unknown car 9 is downloaded.
     */
    class CarSyncThread extends Thread {
        private final String jsonText;
        String mp4UrlFormat = "%s%s.mp4";
        String mp4FileFormat = "%s.mp4";

        String pngUrlFormat = "%s%s.png";
        String pngFileFormat = "%s.png";

        public CarSyncThread(String jsonText) {
            this.jsonText = jsonText;
        }

        @Override
        public void run() {
            try {
                JSONObject object = new JSONObject(jsonText);
                object = object.optJSONObject("data");
                if (object == null) return;
                //资源地址
                String baseUrl = (String) object.opt("baseUrl");
                // imgUrl is the base for the PNG previews, while baseUrl is the base for the MP4
                // videos.
                String imgUrl = (String) object.opt("imgUrl");
                //版本
                int version = (int) object.opt("version");

                int localversion = SpUtils.getInt(KEY_LOCAL_CAR_VERSION, -1);
                LogUtil.debugWithTag(TAG, "localversion:" + localversion);
                LogUtil.debugWithTag(TAG, "version:" + version);
                //座驾列表
                JSONArray array = object.getJSONArray("carList");
                /* 本地版本已是最新则不下载 */
                if (localversion >= version) {
                    return;
                }

                /* 读取本地列表，用于判断是否需要更新 */
                String localCarList = SpUtils.getString(KEY_LOCAL_CAR_LIST_DATA);
                // An empty stored string leaves resourceBeanList null, so findCarResource returns
                // null and every car counts as new on the first sync.
                LogUtil.debugWithTag(TAG, "data:localCarList" + localCarList);

                List<CarResourceBean> resourceBeanList = null;
                if (!TextUtils.isEmpty(localCarList)) {

                    resourceBeanList = GsonUtils.fromJson(localCarList, new TypeToken<List<CarResourceBean>>() {
                    }.getType());
                }

                LogUtil.debugWithTag(TAG, "data:resourceBeanList" + resourceBeanList);

                // As with badges, the version is stored before the per-item downloads are
                // scheduled.
                SpUtils.putInt(KEY_LOCAL_CAR_VERSION, version);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject josnObject = array.getJSONObject(i);


                    int carId = josnObject.getInt("car_id");
                    // addtime is read as an int and widened to long, then compared with the stored
                    // bean's addtime. Any difference, not just a later time, triggers a download.
                    long addTime = josnObject.getInt("addtime");
                    CarResourceBean jsonBean = findCarResource(carId, resourceBeanList);
                    if (jsonBean == null || jsonBean.getAddtime() != addTime) { //不存在或已修改，需要下载

                        LogUtil.debugWithTag(TAG, "data:不存在，或者需要更新");

                        /* 下载png和mp4 */
                        final String mp4Url = String.format(mp4UrlFormat, baseUrl, carId);
                        final String mp4fileName = String.format(mp4FileFormat, carId);
                        final String pngUrl = String.format(pngUrlFormat, imgUrl, carId);
                        final String pngFileName = String.format(pngFileFormat, carId);

                        // Each changed car becomes one pool task that fetches both its PNG and its
                        // MP4.
                        carResourceExecutor.execute(() -> downloadCarPair(pngFileName, pngUrl, mp4fileName, mp4Url));

                    } else {
                        LogUtil.debugWithTag(TAG, "data:没有修改，继续遍历下一个");
                    }

                }

                //存储本地
                SpUtils.putString(KEY_LOCAL_CAR_LIST_DATA, array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both calls only start asynchronous requests, so the PNG and MP4 downloads overlap rather
         * than running one after the other.
         */
        void downloadCarPair(String pngFileName, String pngUrl, String mp4fileName, String mp4Url) {
            downloadFile(fileCacheDir, pngFileName, pngUrl);
            downloadFile(zuojiaCacheDir, mp4fileName, mp4Url);
        }
    }

    /**
     * Syncs gift resources in the same way as CarSyncThread, keyed by gid and addtime. restype "2"
     * downloads an SVGA from SVGA_IMG, ignoring baseUrl, and restype "3" downloads an MP4 from
     * baseUrl. Other types download nothing but are still saved in the stored list.
     */
    class VideoGiftSyncThread extends Thread {
        private final String jsonText;
        String baseUrl;
        String mp4UrlFormat = "%s%s.mp4";
        String mp4FileFormat = "%s.mp4";
        String svgaFileFormat = "%s.svga";
        String localGiftListJson;

        public VideoGiftSyncThread(String jsonText) {
            this.jsonText = jsonText;
        }

        @Override
        public void run() {
            try {
                JSONObject object = new JSONObject(jsonText);
                object = object.optJSONObject("data");
                if (object == null) return;
                //资源地址
                String baseUrl = (String) object.opt("baseUrl");
                //版本
                int version = (int) object.opt("version");

                // Stored separately from the car and badge versions, so each resource kind
                // advances on its own.
                int localversion = SpUtils.getInt(KEY_LOCAL_VIDEO_GIFT_VERSION, -1);
                LogUtil.errorWithTag(TAG, "video localversion:" + localversion);
                LogUtil.errorWithTag(TAG, "video version:" + version);
                //礼物列表
                JSONArray array = object.getJSONArray("giftList");
                /* 本地版本已是最新则不下载 */
                if (localversion >= version) {
                    return;
                }

                /* 读取本地列表，用于判断是否需要更新 */
                String localVideoGiftList = SpUtils.getString(KEY_LOCAL_VIDEO_GIFT_LIST_DATA);
                LogUtil.debugWithTag(TAG, "video :localVideoGiftList" + localVideoGiftList);

                List<VideoGiftResourceBean> resourceBeanList = null;
                if (!TextUtils.isEmpty(localVideoGiftList)) {

                    resourceBeanList = GsonUtils.fromJson(localVideoGiftList, new TypeToken<List<VideoGiftResourceBean>>() {
                    }.getType());
                }


                LogUtil.debugWithTag(TAG, "video:resourceBeanList" + resourceBeanList);

                // The version is stored before the loop, so failed gift downloads wait for the
                // next version change.
                SpUtils.putInt(KEY_LOCAL_VIDEO_GIFT_VERSION, version);


                for (int i = 0; i < array.length(); i++) {
                    JSONObject josnObject = array.getJSONObject(i);


                    int giftId = josnObject.getInt("gid");
                    long addTime = josnObject.getInt("addtime");
                    // getString on Android's JSONObject turns a number into text, so restype 2 and
                    // "2" both match the comparisons below.
                    String type = josnObject.getString("restype");

                    VideoGiftResourceBean jsonBean = findVideoGiftResource(giftId, resourceBeanList);
                    if (jsonBean == null || jsonBean.getAddtime() != addTime) { //不存在或已修改，需要下载

                        LogUtil.debugWithTag(TAG, "data:不存在，或者需要更新");



                        // For gid 7, type "2" saves 7.svga from SVGA_IMG followed by "7.svga", and
                        // type "3" saves 7.mp4 from baseUrl followed by "7.mp4".
                        if (TextUtils.equals(type, "2")) {

                            /* 下载svga */
                            final String svgaUrl = SVGA_IMG + giftId + ".svga";
                            final String svgaFileName = String.format(svgaFileFormat, giftId);

                            carResourceExecutor.execute(() ->downloadSvgaGift(svgaFileName, svgaUrl));
                        } else if (TextUtils.equals(type, "3")) {

                            /* 下载mp4 */
                            final String mp4Url = String.format(mp4UrlFormat, baseUrl, giftId);
                            final String mp4FileName = String.format(mp4FileFormat, giftId);

                            carResourceExecutor.execute(() ->downloadMp4Gift(mp4FileName, mp4Url));


                        }


                    } else {
                        LogUtil.debugWithTag(TAG, "data:没有修改，继续遍历下一个");
                    }

                }

                //存储本地
                SpUtils.putString(KEY_LOCAL_VIDEO_GIFT_LIST_DATA, array.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both helpers target videoGiftCacheDir and differ only in the file name and URL passed
         * in.
         */
        private void downloadSvgaGift(String svgaFileName, String svgaUrl) {
            downloadFile(videoGiftCacheDir, svgaFileName, svgaUrl);
        }

        private void downloadMp4Gift(String mp4FileName, String mp4Url) {
            downloadFile(videoGiftCacheDir, mp4FileName, mp4Url);
        }
    }

    /**
     * Syncs draw-card images keyed only by URL: a card whose URL appears in the saved list is
     * skipped even if its id changed. New cards are saved as <id>.png in drawCardsCacheDir, using
     * the item's URL as given.
     */
    class DrawCardSyncThread extends Thread {
        private final String jsonText;


        public DrawCardSyncThread(String jsonText) {
            this.jsonText = jsonText;
        }

        @Override
        public void run() {
            try {
                JSONObject object = new JSONObject(jsonText);
                object = object.optJSONObject("data");
                if (object == null) return;
                //版本
                int version = Integer.parseInt(object.opt("version").toString());

                int localversion = SpUtils.getInt(KEY_LOCAL_DRAW_CARDS_VERSION, -1);
                LogUtil.debugWithTag(TAG, "localversion:" + localversion);
                LogUtil.debugWithTag(TAG, "version:" + version);
                //卡片列表
                JSONArray array = object.getJSONArray("list");
                /* 本地版本已是最新则不下载 */
                if (localversion >= version) {
                    return;
                }

                /* 读取本地列表，用于判断是否需要更新 */
                String localDrawCardList = SpUtils.getString(KEY_LOCAL_CARD_CARD_LIST_DATA);
                // The key constant includes a trailing space, so this reads exactly what the last
                // sync stored under that same constant.
                LogUtil.debugWithTag(TAG, "data:localDrawCardList" + localDrawCardList);

                List<DrawCardResourceEntity> resourceBeanList = null;
                if (!TextUtils.isEmpty(localDrawCardList)) {

                    resourceBeanList = GsonUtils.fromJson(localDrawCardList, new TypeToken<List<DrawCardResourceEntity>>() {
                    }.getType());
                }

                LogUtil.debugWithTag(TAG, "data:resourceBeanList" + resourceBeanList);

                // The version is stored before the downloads are scheduled, as in the other sync
                // threads.
                SpUtils.putInt(KEY_LOCAL_DRAW_CARDS_VERSION, version);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject josnObject = array.getJSONObject(i);

                    int drawCardId = josnObject.getInt("id");
                    String url = josnObject.getString("url");

                    // There is no addtime comparison here, so only a URL missing from the saved
                    // list causes a download.
                    DrawCardResourceEntity jsonBean = findDrawCardResource(url, resourceBeanList);
                    if (jsonBean == null) { //本地不存在，需要下载
                        carResourceExecutor.execute(() -> downloadDrawCard(drawCardId, url));

                    } else {
                        LogUtil.debugWithTag(TAG, "data:没有修改，继续遍历下一个");
                    }
                }
                //存储本地
                SpUtils.putString(KEY_LOCAL_CARD_CARD_LIST_DATA, array.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The file is named by card id, so two items sharing an id but with different URLs write
         * to the same file.
         */
        private void downloadDrawCard(int drawCardId, String url) {
            downloadFile(drawCardsCacheDir, drawCardId + ".png", url);
        }
    }
}
