/*
 * Drives publishing in steps the caller chains: a token request for the files, one upload per file
 * with its token, then publishDynamic with the results. Every outcome is posted under one of three
 * static keys, so subscribers wait on those keys rather than on return values. Photos and videos
 * share requestTokens and upload, while the voice clip takes its own path with a single token.
 * Per-file results are written back onto the LocalDeployMediaData items passed in.
 */
package com.normemex.voice.user.data.repository;

import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.LocalDeployMediaData;
import com.normemex.voice.user.event.ImageUploader;
import com.normemex.voice.user.event.UploadResultCallback;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishing a post: upload tokens for the chosen photos, video or voice clip, the uploads to
 * Qiniu (each answer carries the id the server gave the file, kept as the item's qnId), then the
 * post itself. Results go out on the keys below.
 */
public class DeployRepository extends UserBaseViewModel {

    /** Boolean: every chosen photo / video is uploaded (false when a token or an upload failed). */
    public static final String KEY_MEDIA_UPLOADED = IdGenerator.generateShortId();
    /** Integer: the id of the uploaded voice clip, -1 when the upload failed. */
    public static final String KEY_RECORD_UPLOADED = IdGenerator.generateShortId();
    /** BaseResponse of the publish request (a failure carries its message and code). */
    public static final String KEY_PUBLISHED = IdGenerator.generateShortId();

    /**
     * Posts the raw answer on success; on failure it builds a BaseResponse with the failure code
     * and message, so each call gives KEY_PUBLISHED one response, and subscribers tell the
     * outcomes apart by its code.
     */
    public void publishDynamic(String content, String photo, int type, int os, String customizeTopic, String chooseTopic) {
        addDisposable(api.publishDynamic(content, photo, type, os, customizeTopic, chooseTopic)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        postEvent(KEY_PUBLISHED, response);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        BaseResponse response = new BaseResponse();
                        response.setCode(code);
                        response.setMessage(message);
                        postEvent(KEY_PUBLISHED, response);
                    }
                }));
    }

    /** Photos: one token per extension in suffixes ("jpg,png"), in the order of the photos. */
    public void uploadPics(List<LocalDeployMediaData> files, String suffixes) {
        requestTokens(api.fetchUploadToken(suffixes), files);
    }

    /** A video: name, description and length (s) go with the token request. */
    public void uploadVideo(List<LocalDeployMediaData> files, String name, String desc, int time) {
        requestTokens(api.fetchVideoUploadToken(name, desc, time), files);
    }

    /** A voice clip of dataSize seconds recorded at path, in the voice style currentNumberId. */
    public void uploadRecord(String path, int dataSize, int currentNumberId) {
        File file = new File(path);
        // The token request reuses the video endpoint: the file name goes as the name, the voice
        // style id as text in the description slot, and the length as the time.
        addDisposable(api.fetchVideoUploadToken(file.getName(), String.valueOf(currentNumberId), dataSize)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> response) {
                        // The file check runs only after a token arrives; a refused answer, an
                        // empty token list or a missing file all report -1 without uploading.
                        if (response == null || response.getCode() != 200 || response.getData() == null
                                || response.getData().isEmpty() || !file.exists()) {
                            postEvent(KEY_RECORD_UPLOADED, -1);
                            return;
                        }
                        QiniuTokenEntity token = response.getData().get(0);
                        // A one-slot array lets both callbacks share the id: the value posted is
                        // whatever onUploadComplete stored before onUploadResult runs, and -1 if
                        // nothing was stored or the answer had no id field (optInt's default).
                        final int[] id = {-1};
                        ImageUploader.getInstance().uploadFile(file, token.getKey(), token.getToken(), new UploadResultCallback() {
                            @Override
                            public void onUploadComplete(ResponseInfo info, JSONObject jsonObject) {
                                id[0] = jsonObject == null ? -1 : jsonObject.optInt("id", -1);
                            }

                            @Override
                            public void onUploadResult(boolean isSuccess) {
                                postEvent(KEY_RECORD_UPLOADED, isSuccess ? id[0] : -1);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        postEvent(KEY_RECORD_UPLOADED, -1);
                    }
                }));
    }

    private void requestTokens(io.reactivex.Observable<BaseResponse<List<QiniuTokenEntity>>> request, List<LocalDeployMediaData> files) {
        addDisposable(request.compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> response) {
                        // Unlike the voice path, an empty token list passes this check; upload
                        // then rejects it because there are fewer tokens than media.
                        if (response == null || response.getCode() != 200 || response.getData() == null) {
                            postEvent(KEY_MEDIA_UPLOADED, false);
                            return;
                        }
                        upload(files, response.getData());
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        postEvent(KEY_MEDIA_UPLOADED, false);
                    }
                }));
    }

    /** Uploads each media item with the token of its place; reports once all have answered. */
    private void upload(List<LocalDeployMediaData> files, List<QiniuTokenEntity> tokens) {
        List<LocalDeployMediaData> media = new ArrayList<>();
        for (LocalDeployMediaData item : files) {
            // Items of TYPE_ADD are skipped, so tokens are matched by position against the real
            // media only: with items [photo, add, photo], the second photo takes token index 1.
            if (item.mediaType != LocalDeployMediaData.TYPE_ADD) media.add(item);
        }
        // No media, or fewer tokens than media, fails the whole batch at once; extra tokens are
        // ignored.
        if (media.isEmpty() || tokens.size() < media.size()) {
            postEvent(KEY_MEDIA_UPLOADED, false);
            return;
        }
        // pending counts down once for each item, whether it was skipped or uploaded, and the
        // event fires only when it reaches 0, so one KEY_MEDIA_UPLOADED goes out when the last
        // item answers. Both flags are arrays so the anonymous callbacks can change them.
        final int[] pending = {media.size()};
        final boolean[] allOk = {true};
        for (int i = 0; i < media.size(); i++) {
            LocalDeployMediaData item = media.get(i);
            item.mQiniuTokenEntity = tokens.get(i);
            // Reset before the upload, so an item passed in again does not keep a success from an
            // earlier batch.
            item.uploadResult = false;
            File file = new File(item.mediaPath);
            // A missing file counts as a failed item without any upload; if it is the last one
            // pending, it posts the batch result itself.
            if (!file.exists()) {
                allOk[0] = false;
                if (--pending[0] == 0) postEvent(KEY_MEDIA_UPLOADED, false);
                continue;
            }
            ImageUploader.getInstance().uploadFile(file, item.mQiniuTokenEntity.getKey(), item.mQiniuTokenEntity.getToken(),
                    new UploadResultCallback() {
                        @Override
                        public void onUploadComplete(ResponseInfo info, JSONObject jsonObject) {
                            item.qnId = jsonObject == null ? -1 : jsonObject.optInt("id", -1);
                        }

                        @Override
                        public void onUploadResult(boolean isSuccess) {
                            // Success needs both the uploader's flag and an id of 0 or more; qnId
                            // is -1 when the answer had no id, so such an upload fails the batch.
                            item.uploadResult = isSuccess && item.qnId >= 0;
                            if (!item.uploadResult) allOk[0] = false;
                            if (--pending[0] == 0) postEvent(KEY_MEDIA_UPLOADED, allOk[0]);
                        }
                    });
        }
    }
}
