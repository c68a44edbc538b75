/*
 * Uploads music handed over by start intents and records each item's progress and outcome. Each
 * onStartCommand with a non-null intent gives the "music" Parcelable and one shared callback to
 * MusicUploader, then increments uploadCount. The callback saves the entity through MusicDbManager
 * as its upload state moves to 1 during progress, 2 after the file upload and 3 on failure, and it
 * posts state changes on MusicEventBus.uploadStateKey. After a successful file upload it registers
 * the track with applyRecommendMusic. The network callbacks and onFinished each decrement
 * uploadCount, and the service stops itself once the count reaches zero or below.
 */
package com.normemex.voice.liveroom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.HttpHelper;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.callback.ResultCallback;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.api.LiveRoomApi;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.model.UploadMusicResponseEntity;
import com.normemex.voice.liveroom.ui.music.MusicDbManager;
import com.normemex.voice.liveroom.ui.music.MusicEventBus;
import com.normemex.voice.liveroom.ui.music.MusicUploader;

public class UploadMusicService extends Service {
    public static final String UPLOAD_MUSIC = "com.normemex.voice.liveroom.service.UploadMusicService";
    private static final String TAG = "UploadMusicService";
    /**
     * Count of uploads started but not yet finished; the service stops only when this drops to
     * zero or below.
     */
    private int uploadCount = 0;

    public UploadMusicService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs before any onStartCommand, so the listener is already
        // set when the first upload is handed over.
        uploadMusicListener = new MusicUploader.UploadCallback() {
            @Override
            public void onProgress(MusicEntity music, double progress) {
                music.setUploadState(1);
                // progress is a fraction; for example 0.456 times 100 is 45.6, and the int cast
                // truncates it to 45.
                music.setUploadProgress((int)(progress*100));
                MusicDbManager.getInstance(UploadMusicService.this).insert(music);
                LiveBus.getInstance().post3(MusicEventBus.uploadStateKey, music);
            }

            @Override
            public void onSuccess(String res, MusicEntity music, boolean isSuccess) {
                if (isSuccess) {
                    // The JSON response supplies the duration, size, key and third values sent in
                    // the follow-up request.
                    UploadMusicResponseEntity uploadResponseEntity = new Gson().fromJson(res, UploadMusicResponseEntity.class);
                    music.setUploadState(2);
                    MusicDbManager.getInstance(UploadMusicService.this).insert(music);
                    LiveBus.getInstance().post3(MusicEventBus.uploadStateKey, music);

                    // The duration string is parsed and then truncated for the request, so "183.7"
                    // is sent as "183"; Float.parseFloat throws on null or non-numeric text.
                    Float aFloat = Float.parseFloat(uploadResponseEntity.getDuration());
                    HttpHelper.enqueue(RetrofitClient.getInstance().createService(LiveRoomApi.class).applyRecommendMusic(music.getArtist(), music.getTitle(), String.valueOf(aFloat.longValue()), uploadResponseEntity.getSize(), uploadResponseEntity.getKey(), uploadResponseEntity.getThird(), music.getMusicType()), BaseResponse.class, new ResultCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            ToastUtils.showShort(music.getTitle() + "上传成功");
                            music.setUploadState(2);
                            MusicDbManager.getInstance(UploadMusicService.this).insert(music);
                            uploadCount--;
                            // With two uploads in flight, the first completion leaves the count at
                            // 1, so the service keeps running until the second one finishes.
                            if (uploadCount <= 0) stopSelf();
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.showShort(msg);
                            music.setUploadState(3);
                            MusicDbManager.getInstance(UploadMusicService.this).insert(music);
                            uploadCount--;
                            if (uploadCount <= 0) stopSelf();
                        }
                    });
                }
            }

            @Override
            public void onFinished(MusicEntity music, boolean isSuccess) {
                ToastUtils.showShort("上传失败");
                music.setUploadState(3);
                LiveBus.getInstance().post3(MusicEventBus.uploadStateKey, music);
                MusicDbManager.getInstance(UploadMusicService.this).insert(music);
                uploadCount--;
                if (uploadCount <= 0) stopSelf();
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With the default sticky return value, a restarted service can receive a null intent; in
        // that case nothing is uploaded and the count stays the same.
        if (intent != null) {
           MusicEntity music = intent.getParcelableExtra("music");
            MusicUploader.getInstance().uploadMusic(music, uploadMusicListener);
            uploadCount++;
        }
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.errorWithTag(TAG, "UploadMusicService destroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private   MusicUploader.UploadCallback uploadMusicListener;



}
