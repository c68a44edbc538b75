/*
 * Uploads local files to Qiniu cloud storage under a caller-supplied key and upload token. It
 * turns the SDK's completion into one of three callback shapes: a single URL, a two-item URL list,
 * or a success flag with the raw response. Every method builds its own parameters, options,
 * configuration and UploadManager, so calls share no state, and the singleton carries no fields.
 * Upload hosts are rewritten through RetrofitClient.toBackend, and progress is only logged, never
 * forwarded.
 */
package com.normemex.voice.user.event;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {
    private ImageUploader() {}

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile ImageUploader instance;

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ImageUploader getInstance(){
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }


    /**
     * Calls back once per completion: success carries the "src" field of the response JSON, and
     * failure carries an empty string.
     */
    public void uploadImage(File file, String key, String token, final UploadUrlCallback callback ) {
        Map<String, String> val = new HashMap<>();
        val.put("x:photoname", file.getName());
        val.put("x:type", ".jpg");
        // x:photoname and x:type travel as custom upload variables, and x:type here is fixed to
        // .jpg whatever the file is. The cancellation signal always answers false, so an upload
        // started here cannot be cancelled.
        UploadOptions uploadOptions = new UploadOptions(val, "jpg", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtil.error(key + percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });

        // Sizes are in bytes: 524288 is 512 KiB and 1048576 is 1 MiB. A 3 MiB file passes the
        // threshold and goes up in six 512 KiB chunks, while an 800 KiB file goes in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(524288)        // 分片上传时，每片的大小
                .putThreshhold(1048576)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone0)       // 设置区域
                .urlConverter(RetrofitClient::toBackend)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        String url = "";
                        // A null info counts as failure and returns before any logging, so the log
                        // lines below never see it.
                        if (info == null) {
                            callback.onUrlResult(false, url);
                            return;
                        }
                        LogUtil.error("uploadImage   info =  " + info);
                        if (info.isOK()) {
                            try {
                                // If the key is absent, the exception is only printed and url
                                // stays empty, yet success is still reported, so a true result can
                                // arrive with an empty url.
                                url = response.getString("src");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onUrlResult(true, url);
                        } else {
                            callback.onUrlResult(false, url);
                        }

                        // Runs after the callback on both the success and failure paths; only the
                        // null-info return skips it.
                        LogUtil.error("LZY_JSON" + key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, uploadOptions);
    }

    /**
     * 上传返回List，包含photourl与third两个地址
     */
    public void uploadImageWithList(File file, String key, String token, final UploadListCallback callback ) {
        // Options and configuration match uploadImage exactly; only the completion handling
        // differs.
        Map<String, String> val = new HashMap<>();
        val.put("x:photoname", file.getName());
        val.put("x:type", ".jpg");
        UploadOptions uploadOptions = new UploadOptions(val, "jpg", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtil.error(key + percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });

        Configuration config = new Configuration.Builder()
                .chunkSize(524288)        // 分片上传时，每片的大小
                .putThreshhold(1048576)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone0)       // 设置区域
                .urlConverter(RetrofitClient::toBackend)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        String url = "";
                        String url2 = "";
                        if (info == null) {
                            // Failures pass a null list, not an empty one.
                            callback.onUploadListResult(false, null);
                            return;
                        }
                        LogUtil.error("uploadImage   info =  " + info);
                        if (info.isOK()) {
                            try {
                                // Both keys are read in one try block. If photourl is missing,
                                // third is never read and both entries stay empty, yet the list is
                                // still reported as a success.
                                url = response.getString("photourl");
                                url2 = response.getString("third");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Order is fixed: index 0 holds the photourl value and index 1 holds
                            // the third value.
                            List urlList = new ArrayList();
                            urlList.add(url);
                            urlList.add(url2);
                            callback.onUploadListResult(true, urlList);
                        } else {
                            callback.onUploadListResult(false, null);
                        }

                        LogUtil.error("LZY_JSON" + key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, uploadOptions);
    }



    /**
     * Unlike the image methods, the extension and x:type follow the file itself. The caller
     * receives the raw ResponseInfo and JSON instead of parsed URLs, and callback may be null.
     */
    public void uploadFile(File file, String key, String token, final UploadResultCallback callback) {
        Map<String, String> val = new HashMap<>();
        String suffix = FileUtils2.getFileExtension(file);
        LogUtil.error("test fileExtension = " + suffix);
        val.put("x:photoname", file.getName());
        // The FileUtils2 extension is prefixed with a dot, so a returned "mp3" becomes ".mp3". The
        // same suffix fills the options argument where the image methods pass "jpg".
        val.put("x:type", "." + suffix);
        UploadOptions uploadOptions = new UploadOptions(val, suffix, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtil.error(key + percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });

        Configuration config = new Configuration.Builder()
                .chunkSize(524288)        // 分片上传时，每片的大小
                .putThreshhold(1048576)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone0)       // 设置区域
                .urlConverter(RetrofitClient::toBackend)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A null callback makes the upload fire-and-forget. The check sits inside
                        // the handler, so the upload itself still runs.
                        if (callback == null) {
                            return;
                        }
                        if (info == null) {
                            callback.onUploadResult(false);
                            return;
                        }
                        LogUtil.error("uploadImage   info =  " + info);
                        if (info.isOK()) {
                            // On success, onUploadComplete always runs before
                            // onUploadResult(true). A failure gets only onUploadResult(false).
                            callback.onUploadComplete( info,  response);
                            callback.onUploadResult( true);
                        } else {
                            callback.onUploadResult(false);
                        }
                    }
                }, uploadOptions);
    }
}
