/*
 * Uploads an image file to cloud storage under a given key and token, and reports the resulting
 * address through UploadCallback. A single shared instance is created lazily. Each upload builds
 * its own options, configuration and upload manager, so calls share no state.
 */
package com.normemex.voice.liveroom.event;

import com.normemex.voice.common.network.RetrofitClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.normemex.voice.common.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {
    private volatile static ImageUploader instance;
    private ImageUploader() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock ensure
     * that only one instance is created across threads.
     */
    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    public void upload(File file, final String keyId, final String token,
                       final UploadCallback callback) {

        Map<String, String> params = new HashMap<>();
        // Custom x: parameters sent with the upload; the type is always .jpg, whatever the file
        // is.
        params.put("x:photoname", file.getName());
        params.put("x:type", ".jpg");

        // Uses mime type jpg with the CRC check on; progress is only logged, and cancellation is
        // never requested.
        UploadOptions uploadOptions = new UploadOptions(params, "jpg", true,
                new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        LogUtil.error(s + v);
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
        // Upload addresses pass through RetrofitClient.toBackend, and a new configuration and
        // manager are built on every call.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时(秒)
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时(秒)
                .zone(FixedZone.zone0)        // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .urlConverter(RetrofitClient::toBackend)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, keyId, token, new UpCompletionHandler() {

            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                String imgUrl = "";
                // A missing response info counts as a failure with an empty address.
                if (responseInfo == null) {
                    callback.onResult(false, "");
                    return;
                }
                LogUtil.error("uploadImage   info =  " + responseInfo);
                if (responseInfo.isOK()) {
                    try {
                        // The address comes from the src field of the response body. If that field
                        // is missing, the exception is caught and success is still reported, with
                        // an empty string.
                        imgUrl = jsonObject.getString("src");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(true, imgUrl);
                } else {
                    callback.onResult(false, "");
                }

                LogUtil.error("DEV_JSON" + s + ",\r\n " + responseInfo + ",\r\n " + jsonObject);

            }
        }, uploadOptions);
    }
}
