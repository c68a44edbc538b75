/*
 * Sends the report and the photo upload through apiService on RxJava, each subscription registered
 * with addDisposable. Each reports back under an EventKeys value that ReportActivity observes. A
 * code-200 upload posts its first file entry, and every other upload outcome posts null.
 */
package com.normemex.voice.liveroom.ui.headview.report;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.liveroom.data.RoomBaseRepository;
import com.normemex.voice.liveroom.event.EventKeys;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportRepository extends RoomBaseRepository {
    public void reportUser(int type, String reportUserId, String contactInformation, String imagePath, String content) {
        addDisposable(apiService.reportUser(type, reportUserId, contactInformation, imagePath, content)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {
                        // Only a non-null response with code 200 posts the entity; any other
                        // response posts null. onFailure posts nothing and only shows a non-empty
                        // message, so ReportActivity's observer does not fire in that case.
                        if (entity != null && entity.getCode() == 200) {
                            postData(EventKeys.REPORT_USER_RESULT, entity);
                        } else {
                            postData(EventKeys.REPORT_USER_RESULT, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }
                }));
    }

    public void uploadPhoto2Server(String picPath) {
        File file = new File(picPath);
        String aliDirName = "report";
        Map<String, RequestBody> bodyMap = new HashMap<>();
        // A missing or empty file adds no part, and the upload is still sent with an empty map.
        if (file.length() > 0) {
            bodyMap.put(parseMapKey("file", file.getName()), parseRequestBody(file));
        }
        addDisposable(apiService.uploadFile(aliDirName, bodyMap)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<UploadFileEntity>>>() {
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<UploadFileEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            List<UploadFileEntity> data = response.getData();
                            // Only the first returned entry is posted, because one photo is
                            // uploaded per call.
                            if (data.size() > 0) {
                                postData(EventKeys.REPORT_IMAGE_UPLOADED, data.get(0));
                                return;
                            }
                        }
                        postData(EventKeys.REPORT_IMAGE_UPLOADED, null);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Posting null here lets the activity dismiss its loading dialog and show
                        // the failure toast.
                        postData(EventKeys.REPORT_IMAGE_UPLOADED, null);
                    }
                })
        );
    }

    public RequestBody parseRequestBody(File file) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    public String parseMapKey(String key, String value) {
        // For key "file" and value "a.jpg" this returns file"; filename="a.jpg. Once the key is
        // placed inside name="...", the embedded quotes close the name and add a filename
        // parameter.
        return key + "\"; filename=\"" + value;
    }
}
