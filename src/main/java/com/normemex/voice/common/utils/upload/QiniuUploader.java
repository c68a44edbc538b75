/*
 * Uploads local files to Qiniu cloud storage in two steps: it first asks the backend for an upload
 * token and object key, then hands the file, key and token to a shared UploadManager. Both upload
 * overloads follow this path, and both end in onUploadComplete, which reports success or failure
 * through UploadCallback together with a type value. The manager and the upload options are built
 * once in the private constructor and are reused by every upload through the singleton.
 */
package com.normemex.voice.common.utils.upload;

import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.normemex.voice.common.data.api.ApiService;
import com.normemex.voice.common.data.model.QiniuTokenResponse;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.HttpHelper;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.callback.ResultCallback;
import com.normemex.voice.common.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QiniuUploader {

    private static volatile QiniuUploader instance;
    private final UploadOptions uploadOptions;
    private final UploadManager uploadManager;

    public static QiniuUploader getInstance() {
        if (instance == null) {
            synchronized (QiniuUploader.class) {
                if (instance == null) {
                    instance = new QiniuUploader();
                }
            }
        }
        return instance;
    }

    private QiniuUploader() {
        Map<String, String> params = new HashMap<>();
        params.put("x:photoname", "x:type");
        params.put("x:type", ".jpg");
        // The options carry custom x: parameters, a jpg mime type and CRC checking; progress is
        // only logged, and the cancellation signal always returns false, so it never cancels an
        // upload started here.
        uploadOptions = new UploadOptions(params, "jpg", true,
                (key, percent) -> logProgress(key, percent), () -> isCancelled());
        // The chunk size is 512 KiB and the put threshold 1 MiB, so larger files go through the
        // SDK's chunked upload; timeouts are in seconds, and each upload host URL is passed
        // through RetrofitClient.toBackend.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(60)
                .zone(FixedZone.zone0)
                .urlConverter(RetrofitClient::toBackend)
                .build();
         uploadManager = new UploadManager(config);
    }

    private static void logProgress(String key, double percent) {
        LogUtil.error(key + percent);
    }

    private static boolean isCancelled() {
        return false;
    }

    public void upload(String path, int type, UploadCallback callback) {
        HttpHelper.enqueue(ApiClient.getInstance().createService(ApiService.class).getImageUploadToken("jpg",type),
                QiniuTokenResponse.class, new ResultCallback<QiniuTokenResponse>() {
                    @Override
                public void onSuccess(QiniuTokenResponse result) {
                    // Only the first token entry is used; if the response has no data, nothing is
                    // uploaded and the callback is never called.
                    if (result.getData() != null && result.getData().size() > 0) {
                        uploadWithToken(result.getData().get(0).getToken(), result.getData().get(0).getKey(), path, callback,type);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // When the token request fails, the message is only shown as a toast and the
                    // callback is not invoked.
                    ToastUtils.showShort(msg);
                }
            });
    }

    public void uploadWithToken(String token, String key, String path, UploadCallback callback, int type) {
        // Completion goes to onUploadComplete with the type captured here, so each result carries
        // the type of the request that started it.
        uploadManager.put(new File(path), key, token,  (k, info, response) -> onUploadComplete(callback, type, k, info, response), uploadOptions);
    }

    private static void onUploadComplete(UploadCallback callback, int type, String k, ResponseInfo info, JSONObject response) {
        // callback may be null; the upload still runs, and in that case only the log records the
        // outcome.
        if (info.isOK()) {
            LogUtil.error("Upload Success");
            if (callback != null) {
                callback.uploadResult(true,type);
            }
        } else {
            LogUtil.error("Upload 失败    " + info);
            if (callback != null) {
                callback.uploadResult(false,type);
            }

        }
        LogUtil.error("lzy_res" + k + ",\r\n " + info + ",\r\n " + response);
    }


    public void upload(String filePath,String logContent, List<String> filePaths, UploadCallback uploadCallback) {
        // Uses RetrofitClient rather than ApiClient for the token request; one response is
        // expected to hold one token and key per file, paired by index, so entry i goes with
        // filePaths.get(i).
        HttpHelper.enqueue(RetrofitClient.getInstance().createService(ApiService.class).getLogToken(filePath,logContent),
                QiniuTokenResponse.class, new ResultCallback<QiniuTokenResponse>() {
                    @Override
                    public void onSuccess(QiniuTokenResponse result) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < filePaths.size(); i++) {

                                // Every file reports through uploadCallback with type 0, so the
                                // callback fires once for each finished file, and the results
                                // cannot be told apart by type.
                                uploadWithToken(result.getData().get(i).getToken(), result.getData().get(i).getKey(), filePaths.get(i), uploadCallback, 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    public interface UploadCallback {

        /**
         * resultState is true only when the SDK's ResponseInfo reports OK; type echoes the value
         * passed to upload, or 0 for log uploads.
         */
        void uploadResult(boolean resultState,int type);
    }
}
