/*
 * Uploads one local photo as a multipart request and reports the outcome on LiveBus under the key
 * the caller gives. Each instance generates its two keys when it is built, so a subscriber has to
 * take them from the same instance that makes the call.
 */
package com.normemex.voice.user.data.repository;

import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.user.data.UserBaseViewModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 广告 / 活动页上传照片。imageUrl 是上传结果的事件 key（结果为 UploadFileEntity，失败为 null），
 * linkUrl 是链接结果的事件 key。
 */
public class AdvertiseRepository extends UserBaseViewModel {

    public String imageUrl = IdGenerator.generateId();
    public String linkUrl = IdGenerator.generateId();

    /**
     * 上传一张本地照片，结果以 eventKey 发送
     */
    public void uploadPhoto(final String eventKey, String filePath) {
        File file = new File(filePath);
        Map<String, RequestBody> parts = new HashMap<>();
        // The key embeds a closing quote and a filename field, so a header built as name="key"
        // comes out as name="file"; filename="a.jpg" for a file named a.jpg.
        parts.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        addDisposable(api.uploadPhoto(filePath, parts)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<UploadFileEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<UploadFileEntity>> response) {
                        // Only a code-200 answer with a non-empty list counts, and only its first
                        // entry is posted. Any other answer, like a network failure, posts null,
                        // so each call yields one event either way.
                        if (response != null && response.getCode() == 200 && response.getData() != null
                                && !response.getData().isEmpty()) {
                            LiveBus.getInstance().post(eventKey, response.getData().get(0));
                        } else {
                            LiveBus.getInstance().post(eventKey, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        LiveBus.getInstance().post(eventKey, null);
                    }
                }));
    }
}
