/*
 * Uploads a local music file to Qiniu cloud storage in two steps. uploadMusic first asks the
 * backend for an upload token and key. It then calls upload, which puts the file at the entity's
 * url path under that key through one shared UploadManager. SDK progress and completion are
 * forwarded to the caller's UploadCallback, and a successful upload sets the entity's upload state
 * to 2 before onSuccess. A failed token request or a failed upload ends in onFinished with false.
 */
package com.normemex.voice.liveroom.ui.music;

import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.normemex.voice.common.data.api.ApiService;
import com.normemex.voice.common.data.model.QiniuTokenResponse;
import com.normemex.voice.common.network.HttpHelper;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.callback.ResultCallback;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.model.MusicEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 音乐上传类
 *
 */
public class MusicUploader {

    //添加volatile确保多线程下的内存可见性和禁止指令重排序
    private static volatile MusicUploader instance;

    //回调接口
    public interface UploadCallback {
        //上传成功后回调。参数：上传结果返回数据、上传的音乐实体、是否上传成功
        void onSuccess(String result, MusicEntity musicEntity, boolean isUploaded);

        //上传进度回调。参数：上传的音乐实体、上传进度
        void onProgress(MusicEntity musicEntity, double progress);

        //上传失败时回调。参数：上传的音乐实体、是否上传成功
        void onFinished(MusicEntity musicEntity, boolean isUploaded);
    }

    //用于七牛云上传文件的实例
    private final UploadManager uploadManager;
    //上传配置实例
    private UploadOptions uploadOptions;

    /**
     * 单例。usage: MusicUploader.getInstance()
     *
     * @return MusicUploader
     */
    public static MusicUploader getInstance() {
        // Double-checked locking: the volatile field makes the unlocked first read see a fully
        // built instance.
        if (instance == null) {
            synchronized (MusicUploader.class) {
                if (instance == null) {
                    //初始化文件上传
                    instance = new MusicUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 私有化构造方法
     */
    private MusicUploader() {
        //自定义文件名等
        Map<String, String> params = new HashMap<String, String>();
        params.put("x:photoname", "x:type");
        params.put("x:type", ".jpg");

        // The configuration that follows switches files over 1 MB to chunked upload in 512 KB
        // pieces, so a 3 MB file goes as 6 chunks. It uses HTTPS to zone0 with a 10 s connect
        // timeout and a 60 s response timeout. Upload URLs are rewritten through
        // RetrofitClient.toBackend.
        uploadOptions = new UploadOptions(params, "jpg", true, (s, v) -> logProgress(s, v), () -> isCancelled());

        //上传类相关配置：分片大小、分片阈值、超时、https、上传区域
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(60)
                .zone(FixedZone.zone0)
                .urlConverter(RetrofitClient::toBackend)
                .build();

        //使用上述配置初始化七牛云上传实例
        uploadManager = new UploadManager(config);
    }

    /**
     * 打印进度信息
     *
     * @param key
     * @param per
     */
    private static void logProgress(String key, double per) {
        // Logs the key joined directly to the fraction, so key "a" at 0.5 prints "a0.5".
        LogUtil.log(key + per);
    }

    /**
     * 上传前先请求接口获取上传token
     *
     * @param musicEntity MusicEntity
     * @param callback    UploadCallback
     */
    public void uploadMusic(MusicEntity musicEntity, UploadCallback callback) {
        HttpHelper.enqueue(
                RetrofitClient.getInstance().createService(ApiService.class).getMusicUploadToken(),
                QiniuTokenResponse.class, new ResultCallback<QiniuTokenResponse>() {
                    @Override
                    public void onSuccess(QiniuTokenResponse result) {
                        // Only the first token entry's token and key are used. A null or empty
                        // data list starts no upload and calls no callback, so the caller hears
                        // nothing back in that case.
                        if (result.getData() != null && result.getData().size() > 0) {
                            upload(result.getData().get(0).getToken(), result.getData().get(0).getKey(), musicEntity, callback);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A token request failure shows a toast and reports the upload as not done.
                        ToastUtils.showShort(msg);
                        if (callback != null) {
                            callback.onFinished(musicEntity, false);
                        }
                    }
                });

    }

    /**
     * 上传音乐文件
     *
     * @param token       String
     * @param musicEntity String 上传的文件key
     * @param entity      MusicEntity
     * @param callback    UploadCallback
     */
    public void upload(String token, final String musicEntity, MusicEntity entity, UploadCallback callback) {
        // Each call builds fresh options and overwrites the shared field. The progress lambda
        // captures this call's key, callback and entity, and no cancellation signal is passed.
        uploadOptions = new UploadOptions(null, null, false,
                (key, percent) -> onUploadProgress(musicEntity, callback, entity, key, percent),
                null);

        // The entity's url serves as the local file path to read. The String parameter named
        // musicEntity is the storage key returned by the backend.
        uploadManager.put(entity.getUrl(), musicEntity, token,
                (key, info, res) -> onUploadComplete(callback, entity, key, info, res),
                uploadOptions);
    }

    /**
     * 上传进度回调
     *
     * @param musicEntity String 上传的文件key
     * @param callback    UploadCallback
     * @param entity      MusicEntity
     * @param key         String
     * @param percent     double
     */
    private static void onUploadProgress(String musicEntity, UploadCallback callback, MusicEntity entity,
                                         String key, double percent) {
        // Logs the storage key joined to the fraction, for example "k1" and 0.25 give "k10.25".
        LogUtil.log(musicEntity + percent);
        if (callback != null) {
            callback.onProgress(entity, percent);
        }
    }

    /**
     * 上传完成回调
     *
     * @param callback UploadCallback
     * @param key      String
     * @param rinfo    ResponseInfo
     * @param res      JSONObject
     */
    private static void onUploadComplete(UploadCallback callback, MusicEntity musicEntity, String key, ResponseInfo rinfo, JSONObject res) {
        // isOK is the Qiniu SDK's success check on the response. Any other outcome takes the
        // failure branch.
        if (rinfo.isOK()) {
            LogUtil.log("Upload Success");

            LogUtil.log("Upload Success" + rinfo.response);

            //回传上传结果
            if (callback != null) {
                // The entity is marked uploaded (state 2) only inside the callback-present branch,
                // so with a null callback its state is left unchanged.
                musicEntity.setUploadState(2);
                // The server's JSON response object is handed over as a string, and the third
                // argument is always true on this path.
                callback.onSuccess(rinfo.response.toString(), musicEntity, true);
            }
        } else {
            LogUtil.log("Upload 失败    " + rinfo);
            // The failure path reports false and leaves the entity's upload state untouched.
            if (callback != null)
                callback.onFinished(musicEntity, false);
        }
        // Runs for both outcomes, logging the key, the response info and the parsed JSON body.
        LogUtil.log(key + ",\r\n " + rinfo + ",\r\n " + res);
    }

    /**
     * 取消标识
     *
     * @return boolean
     */
    private static boolean isCancelled() {
        // Always reports not cancelled, so uploads using the constructor-built options are never
        // cancelled.
        return false;
    }
}
