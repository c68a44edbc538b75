/*
 * Downloads four animation files into a local directory when the service is started with the
 * download task. The start command prepares the directory and the worker thread requests a remote
 * description of the four effects. A separate thread parses that description and compares it with
 * the copy saved in preferences. It then starts one asynchronous download for each effect whose
 * URL changed or whose local file is missing or empty. A shared counter tracks pending downloads,
 * each download response decrements it, and the service stops itself once it reaches zero or
 * below.
 */
package com.normemex.voice.liveroom.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper.AppConfigPrefs;
import com.normemex.voice.common.utils.MainTabHelper.SpUtils;
import com.normemex.voice.liveroom.data.model.HeartResultSvgaEntity;
import com.normemex.voice.liveroom.event.SvgaResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import com.normemex.voice.common.network.RetrofitClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppSvgaResourceService extends IntentService {
    private static final String TAG = "AppSvgaResourceService";


    /**
     * One client serves both the description request and every file download, so all of them share
     * its dispatcher and callback threads.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Assigned in onStartCommand before the intent is queued, so it is already set when the worker
     * handles the intent.
     */
    private File fileCacheDir;
    /**
     * Pending download count. It is assigned or incremented on HeartResultThread and decremented
     * on OkHttp callback threads.
     */
    private int downloadCount = 0;

    /**
     * Preferences key holding the last description JSON, which the next run compares against.
     */
    public static final String KEY_HEART_RESULT_SVGA = "KEY_HEART_RESULT_SVGA";



    public static final String KEY_TASK = "KEY_TASK";

    /**
     * Callers must put this exact value under KEY_TASK. Its text differs from the constant's name.
     */
    public static final String TASK_DOWNLOAD_SVGA = "TASK_DOWNLOAD_BADGE";


    public AppSvgaResourceService() {
        // Name of the IntentService worker thread that runs onHandleIntent.
        super("svga_resource_download_thread");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command before super queues the intent, so the directory exists
        // before any download writes into it.
        fileCacheDir = new File(SvgaResources.getSvgaDir(this));
        if (!fileCacheDir.exists()) {
            fileCacheDir.mkdirs();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.errorWithTag(TAG, "onHandleIntent");
        if (intent == null) {
            return;
        }
        final String task = intent.getStringExtra(KEY_TASK);
        // Only TASK_DOWNLOAD_SVGA leads to work. Any other value matches no case and the intent is
        // dropped.
        switch (task) {
            case TASK_DOWNLOAD_SVGA: {
                getBadgeResource();
                break;
            }

        }

    }


    /**
     * The request is enqueued, so onHandleIntent returns before the response arrives. A network
     * failure is ignored, so no effect is downloaded.
     */
    private void getBadgeResource() {
        LogUtil.errorWithTag(TAG, "getBadgeResource");
        Request request = new Request.Builder()
                .url(RetrofitClient.toBackend("https://api.liveroom.example/common/appResource/getAnimation")).build();


        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                // The body can be read only once. The text is handed to HeartResultThread, which
                // also saves it as the new baseline.
                final String json = response.body().string();
                new HeartResultThread(json).start();
            }
        });
    }


    /**
     * Builds a name variant that matches the screen shape, and callers pass the result as the
     * download URL. For example, with "heart.svga" and a ratio of 1080/1920 = 0.5625, the ratio is
     * above 0.56 and at most 0.62, so the result is "heart_62.svga".
     */
    private String getRightFfSvgaName(String fileName) {
        double aspectRatio = 0.; //宽高比
        aspectRatio = AppConfigPrefs.getInstance().getAspectRatio();
        // A stored ratio takes priority. Only when it is zero or negative is the ratio computed
        // from the screen's width divided by its height.
        if (aspectRatio <= 0) {
            int screenHeight = DensityUtils.converter.getScreenHeight(this);
            int screenWidth = DensityUtils.converter.getScreenWidth(this);
            aspectRatio = (float) screenWidth / screenHeight;
        }
        // If the ratio is still not positive, the name is returned unchanged.
        if (aspectRatio > 0) {
            // Assumes a five-character extension such as ".svga". A shorter name makes substring
            // throw.
            StringBuilder svgaNameBuilder = new StringBuilder(fileName.substring(0, fileName.length() - 5));
            if (aspectRatio <= 0.5) {
                svgaNameBuilder.append("_50");
            } else if (aspectRatio <= 0.56f) {
                svgaNameBuilder.append("_56");
            } else if (aspectRatio <= 0.62f) {
                svgaNameBuilder.append("_62");
            } else if (aspectRatio <= 0.68f) {
                svgaNameBuilder.append("_68");
            } else if (aspectRatio > 0.68f) {
                svgaNameBuilder.append("_72");
            }
            svgaNameBuilder.append(".svga");
            fileName = svgaNameBuilder.toString();
        }
        return fileName;
    }

    /**
     * The first argument is the target directory and fileName is the local name. An existing file
     * is deleted and recreated empty before downloading. If the download then fails, the empty
     * file is caught by the length check in HeartResultThread on the next run.
     */
    public void downloadFile(File file, String fileName, String fileUrl) {
        if (file != null) {
            File newFile = new File(file, fileName);
            Log.e(TAG, newFile.getAbsolutePath());
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                    // The download is asynchronous, so this returns before any byte is written.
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

        // Asking for identity encoding keeps the reported content length equal to the raw bytes
        // written, which the progress log and the zero-length check depend on.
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

                    // A non-200 response writes nothing, but the finally block still decrements
                    // the counter.
                    if (response.code() == 200) {
                        long total = response.body().contentLength();
                        is = response.body().byteStream();

                        // An unknown (-1) or zero length skips writing, so the file stays empty.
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
                            // Logs the percentage written so far. For example, 1024 of 4096 bytes
                            // logs 25.0.
                            Log.e(TAG, "onResponse: " + current * 1.0f / total * 100.0f);
                        }
                        fos.flush();

                        Log.e(TAG, "onResponse: finish");

                        {
                            LogUtil.errorWithTag(TAG, "下载完成" + fileUrl);
                        }
                    }

                } catch (Exception exception) {
                    Log.e(TAG, "onResponse: exception" + exception.getMessage());
                    // Deleting a partly written file makes the next run see it as missing and
                    // fetch it again.
                    file.delete();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    // Runs for every response that reaches onResponse, whatever its outcome. The
                    // service stops once no counted download remains.
                    downloadCount--;
                    if (downloadCount <= 0) {
                        AppSvgaResourceService.this.stopSelf();
                    }
                }

            }
        });
    }


    /**
     * Parses the description in its constructor, which therefore runs on the OkHttp callback
     * thread. Only the comparison and the download dispatch run on the new thread.
     */
    class HeartResultThread extends Thread {

        private final String json;
        private final HeartResultSvgaEntity heartResult;

        public HeartResultThread(String json) {
            this.json = json;
            Type type = new TypeToken<BaseResponse<HeartResultSvgaEntity>>() {
            }.getType();
            this.heartResult = ((BaseResponse<HeartResultSvgaEntity>) new Gson().fromJson(json, type)).getData();
        }

        @Override
        public void run() {
            // With no data, nothing is downloaded, nothing is saved and the service is not stopped
            // here.
            if (heartResult == null) {
                return;
            }
            // An empty string means no earlier description was saved, so every effect is fetched.
            final String saveJson = SpUtils.getString(KEY_HEART_RESULT_SVGA, "");

            // The local file name comes from SvgaResources.fileNameOf, while the source URL comes
            // from getRightFfSvgaName. The two can differ.
            String fileEffect1 = SvgaResources.fileNameOf(heartResult.getEffect1());
            final String fileEffect2 = SvgaResources.fileNameOf(heartResult.getEffect2());
            final String fileEffect3 = SvgaResources.fileNameOf(heartResult.getEffect3());
            final String fileEffect4 = SvgaResources.fileNameOf(heartResult.getEffect4());

            if (TextUtils.isEmpty(saveJson)) {
                //下载所有的
                downloadFile(fileCacheDir, fileEffect1, getRightFfSvgaName(heartResult.getEffect1()));
                downloadFile(fileCacheDir, fileEffect2, getRightFfSvgaName(heartResult.getEffect2()));
                downloadFile(fileCacheDir, fileEffect3, getRightFfSvgaName(heartResult.getEffect3()));
                downloadFile(fileCacheDir, fileEffect4, getRightFfSvgaName(heartResult.getEffect4()));
                // All four downloads are started before the counter is set to four.
                downloadCount = 4;
            } else {
                //存在，比较不同的下载
                final Type type = new TypeToken<BaseResponse<HeartResultSvgaEntity>>() {
                }.getType();

                // The previously saved description, whose effect URLs are compared one by one with
                // the new ones.
                final HeartResultSvgaEntity origin = ((BaseResponse<HeartResultSvgaEntity>) new Gson().fromJson(saveJson, type)).getData();

                File child1 = new File(fileCacheDir, fileEffect1);
                // Fetches again when the URL changed, the file is missing, or the file is empty,
                // as after a skipped or failed write.
                if (!heartResult.getEffect1().equals(origin.getEffect1()) || !child1.exists() || child1.length() <= 0) {
                    downloadFile(fileCacheDir, fileEffect1, getRightFfSvgaName(heartResult.getEffect1()));
                    downloadCount++;
                }

                File child2 = new File(fileCacheDir, fileEffect2);
                if (!heartResult.getEffect2().equals(origin.getEffect2()) || !child2.exists() || child2.length() <= 0) {
                    downloadFile(fileCacheDir, fileEffect2, getRightFfSvgaName(heartResult.getEffect2()));
                    downloadCount++;
                }

                File child3 = new File(fileCacheDir, fileEffect3);
                if (!heartResult.getEffect3().equals(origin.getEffect3()) || !child3.exists() || child3.length() <= 0) {
                    downloadFile(fileCacheDir, fileEffect3, getRightFfSvgaName(heartResult.getEffect3()));
                    downloadCount++;
                }

                File child4 = new File(fileCacheDir, fileEffect4);
                if (!heartResult.getEffect4().equals(origin.getEffect4()) || !child4.exists() || child4.length() <= 0) {
                    downloadFile(fileCacheDir, fileEffect4, getRightFfSvgaName(heartResult.getEffect4()));
                    downloadCount++;
                }

            }
            // Saved whether or not the downloads succeed. Incomplete files are caught by the
            // existence and length checks on the next run.
            SpUtils.putString(KEY_HEART_RESULT_SVGA, json);
            // When every effect is current, no download was started, so the service stops right
            // away.
            if (downloadCount <= 0) {
                AppSvgaResourceService.this.stopSelf();
            }


        }
    }


}
