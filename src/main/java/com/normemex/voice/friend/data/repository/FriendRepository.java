/*
 * Issues the friend-feature requests through a FriendApi built by RetrofitClient and reports each
 * outcome to the UI as LiveBus events rather than return values. Each public method composes its
 * call with SchedulerTransformer.applySchedulers, subscribes an ApiObserver and registers the
 * subscription through addDisposable from BaseRepository. Its onSuccess casts the raw data to the
 * typed BaseResponse and hands it to handleResponse, while its onFailure mostly shows the error
 * message as a toast. The voice upload runs in two stages: a token request, then one Qiniu upload
 * per returned token.
 */
package com.normemex.voice.friend.data.repository;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FindFriendUserEntity;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.upload.QiniuUploader;
import com.normemex.voice.friend.data.api.FriendApi;
import com.normemex.voice.friend.data.model.GreetWriting;
import com.normemex.voice.friend.data.model.RecordVoiceEntity;
import com.normemex.voice.friend.support.ChatEventKeys;

import java.util.List;

public class FriendRepository extends BaseRepository {
    private final boolean initialized = true;
    protected FriendApi api;

    /**
     * Builds the Retrofit-backed FriendApi when the repository is created, so api is set before
     * any request method runs.
     */
    public FriendRepository() {
        if (api == null) {
            api = RetrofitClient.getInstance().createService(FriendApi.class);
        }
    }

    /**
     * Posts through post4 with a null tag. The String overloads below cast their value to Object
     * so they land here or on the three-argument form instead of calling themselves again.
     */
    protected void postEvent(Object eventKey, Object eventValue) {
        postEvent(eventKey, null, eventValue);
    }

    protected void postEvent(Object eventKey, String another) {
        postEvent(eventKey, (Object) another);
    }

    protected void postEvent(Object eventKey, String tag, String eventValue) {
        postEvent(eventKey, tag, (Object) eventValue);
    }

    protected void postEvent(Object eventKey, String tag, Object eventValue) {
        LiveBus.getInstance().post4(eventKey, tag, eventValue);
    }

    /**
     * Overload resolution picks this method whenever the key's static type is String, as in
     * fetchUserSound, and it routes to post2 with no tag.
     */
    protected void postEvent(String eventName, Object o) {
        LiveBus.getInstance().post2(eventName, o);
    }

    public void addSlideUser(int uid, int status) {
        addDisposable(api.addSlideUser(uid, status).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            public void handleResponse(BaseResponse resultEntity) {
                // Posts the whole response under chatEvent1 whatever its code, so listeners must
                // check the code themselves.
                postEvent(ChatEventKeys.chatEvent1, resultEntity);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                // Only error code 430 produces an event, chatEvent8 with true. Any other failure
                // posts nothing, and this override shows no toast.
                if (errorCode == 430) {
                    postEvent(ChatEventKeys.chatEvent8, true);
                }
            }
        }));
    }

    // 获取上传凭证并上传到七牛
    public void uploadQiniuFiles(final String uploadFilePath, int fileType) {
        // Requests upload tokens for fileType and uploads the same local file once per returned
        // token. chatEvent2 carries each upload's outcome, or false when the token response is
        // null or its code is not 200.
        addDisposable(api.fetchUploadTokens(fileType).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse<List<QiniuTokenEntity>>) data);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            public void handleResponse(BaseResponse<List<QiniuTokenEntity>> resultEntity) {
                if (resultEntity != null && resultEntity.getCode() == 200) {
                    // Each token entry starts its own upload, so two tokens mean two uploads of
                    // uploadFilePath and two chatEvent2 posts. An empty list starts no upload and
                    // posts nothing.
                    for (int i = 0; i < resultEntity.getData().size(); i++) {
                        QiniuTokenEntity entity = resultEntity.getData().get(i);
                        LogUtil.errorWithTag("FriendRepository", "onSuccess: 2020/3/31开始七牛上传===>" + System.currentTimeMillis());
                        uploadToQiniu(uploadFilePath, entity);
                    }
                } else {
                    postEvent(ChatEventKeys.chatEvent2, false);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShort(errorMessage);
                }
                // A failed token request shows the message if there is one and posts chatEvent11
                // with true, which is a separate channel from the chatEvent2 upload results.
                postEvent(ChatEventKeys.chatEvent11, true);
            }
        }));
    }


    /**
     * Hands the entity's token and key, together with the file path, to QiniuUploader and reposts
     * the callback's boolean as chatEvent2. The callback's index argument is ignored.
     */
    private void uploadToQiniu(String uploadFilePath, QiniuTokenEntity entity) {
        QiniuUploader.getInstance().uploadWithToken(entity.getToken(), entity.getKey(), uploadFilePath, new QiniuUploader.UploadCallback() {
            @Override
            public void uploadResult(boolean uploadResult, int imgIndex) {
                LogUtil.errorWithTag("FriendRepository", "onSuccess: 2020/3/31七牛上传完成===>" + System.currentTimeMillis());
                LogUtil.errorWithTag("FriendRepository", "uploadResult: 2020/3/31上传结果" + uploadResult);
                postEvent(ChatEventKeys.chatEvent2, uploadResult);
            }
        }, 0);
    }

    public void fetchSoundCopywriting() {
        addDisposable(api.fetchSoundCopywriting().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse<RecordVoiceEntity>) data);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            public void handleResponse(BaseResponse<RecordVoiceEntity> resultEntity) {
               // Posts the payload under chatEvent3 without checking the response code. Failures
               // only show a toast and post no event.
               postEvent(ChatEventKeys.chatEvent3, resultEntity.getData());
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }));
    }

    public void fetchSlideUsers(int pageNo) {
        addDisposable(api.fetchSlideUserList(pageNo).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse<FindFriendUserEntity>) data);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            public void handleResponse(BaseResponse<FindFriendUserEntity> resultEntity) {
                // Unwraps the user list from FindFriendUserEntity and posts only that list under
                // chatEvent5, so listeners receive the list, not the wrapper entity.
                postEvent(ChatEventKeys.chatEvent5, resultEntity.getData().getList());
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShort(errorMessage);
                }
                // After the optional toast, a failure posts chatEvent7 with true, so listeners
                // learn the page request failed.
                postEvent(ChatEventKeys.chatEvent7, true);
            }
        }));
    }

    public void fetchGreetWriting() {
        addDisposable(api.fetchGreetWriting().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse<GreetWriting>) data);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            public void handleResponse(BaseResponse<GreetWriting> resultEntity) {
                // Each handled response posts exactly one chatEvent6: the GreetWriting when the
                // code is 200 and data is present, otherwise null. The Object cast steers the null
                // to an Object-typed overload instead of an ambiguous String one.
                if (resultEntity.getCode() == 200 && resultEntity.getData() != null) {
                    postEvent(ChatEventKeys.chatEvent6, resultEntity.getData());
                } else {
                    postEvent(ChatEventKeys.chatEvent6, (Object) null);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }));
    }

    /**
     * Unlike the other requests, the caller supplies the event key, which chooses where the result
     * arrives. Because that key is typed String, postEvent resolves to the post2 overload.
     */
    public void fetchUserSound(String uid, String eventKey) {
        addDisposable(api.fetchUserSound(uid).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse<UserInfoVoiceEntity>) data);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            public void handleResponse(BaseResponse<UserInfoVoiceEntity> resultEntity) {
                if (resultEntity != null && resultEntity.getCode() == 200) {
                    postEvent(eventKey, resultEntity.getData());
                    // The data is cached in AppContext only on code 200, and only after it is
                    // posted. A null or non-200 response posts null and leaves the cached value
                    // untouched.
                    AppContext.setVoiceUserInfo(resultEntity.getData());
                } else {
                    postEvent(eventKey, (Object) null);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }));
    }
}
