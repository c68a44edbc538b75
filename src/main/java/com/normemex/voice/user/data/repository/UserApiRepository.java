/*
 * Wraps the user-side server calls. Most public methods build one request from the inherited api
 * object, pass it through SchedulerTransformer.applySchedulers(), subscribe an anonymous
 * ApiObserver and register the subscription with addDisposable. Results are not returned; they are
 * posted under an event key, usually the caller's, and observers tell outcomes apart by the
 * payload, which differs per method: data or null, a Boolean, a whole BaseResponse, or nothing.
 * Several success paths also write AppContext.currentUser or post on fixed EventKeys. Uploads take
 * two steps, a token request and then ImageUploader, while downloadApk goes straight through
 * HttpClientHelper.
 */
package com.normemex.voice.user.data.repository;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.network.callback.ResultCallback;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.ActivityCenterEntity;
import com.normemex.voice.user.data.model.AlbumBean;
import com.normemex.voice.user.data.model.AppInfoEntity;
import com.normemex.voice.user.data.model.AutoGetDefaultResponseEntity;
import com.normemex.voice.user.data.model.BlackLisEntity;
import com.normemex.voice.user.data.model.CollectListEntity;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.DressCategory;
import com.normemex.voice.user.data.model.DynamicPraiseEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.data.model.LabelListEntity;
import com.normemex.voice.user.data.model.MineDressCategory;
import com.normemex.voice.user.data.model.MineDressedBean;
import com.normemex.voice.user.data.model.MutualFollowEntity;
import com.normemex.voice.user.data.model.MyPackageBean;
import com.normemex.voice.user.data.model.MyRoomEntity;
import com.normemex.voice.user.data.model.NewDressBean;
import com.normemex.voice.user.data.model.NobleBuyDialogEntity;
import com.normemex.voice.user.data.model.OrderData;
import com.normemex.voice.user.data.model.PrologueBean;
import com.normemex.voice.user.data.model.RoomManagerEntity;
import com.normemex.voice.user.data.model.ScoreProtectEntity;
import com.normemex.voice.user.data.model.StoreTip;
import com.normemex.voice.user.data.model.TaskDataEntity;
import com.normemex.voice.user.data.model.UserLabelListEntity;
import com.normemex.voice.user.data.model.UserNobleInfoEntity;
import com.normemex.voice.user.data.model.UserResBean;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.HttpClientHelper;
import com.normemex.voice.user.event.ImageUploader;
import com.normemex.voice.user.event.UploadListCallback;
import com.normemex.voice.user.event.UploadResultCallback;
import com.normemex.voice.user.event.UploadUrlCallback;
import com.normemex.voice.user.profile.download.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits api, addDisposable and postEvent from UserBaseViewModel. Every Rx subscription here is
 * handed to addDisposable and none is disposed in this class, so how long a request may still
 * deliver events depends on what the base class does with its disposables.
 */
public class UserApiRepository extends UserBaseViewModel {

    /**
     * Fetches a user by id and posts the UserEntity straight to LiveBus under eventKey, not
     * through postEvent. A 200 reply first stores the data locally through updateLocalUser; a
     * non-200 code or a failure posts null instead.
     */
    public void fetchUser(String userId, String eventKey) {
        // applySchedulers is composed before subscribeWith, so the observer runs on whatever
        // schedulers that transformer sets. subscribeWith returns the observer itself, and that
        // observer is the disposable kept by addDisposable.
        addDisposable(api.d(userId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                // The cast is unchecked: generics are erased, so only the BaseResponse class is
                // tested here, and a data object of the wrong type would fail only later, where
                // getData() is used.
                handleResponse((BaseResponse<UserEntity>) response);
            }

            // Only calls the base handling and posts no event itself. The same pass-through
            // override recurs in most methods below.
            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<UserEntity> response) {
                // The success test throughout this class is code == 200. A null response is folded
                // into the same branch as a non-200 code.
                if (response != null && response.getCode() == 200) {
                    if (response.getData() != null) {
                        // Only non-null data reaches updateLocalUser. The post below runs either
                        // way, so a 200 reply with empty data still notifies observers, with null.
                        updateLocalUser(response.getData());
                    }
                    LiveBus.getInstance().post2(eventKey, response.getData());
                } else {
                    // The cast gives null a static type, which decides which post2 or postEvent
                    // overload is chosen when several accept an object. The same pattern appears
                    // in most methods.
                    LiveBus.getInstance().post2(eventKey, (UserEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A failure posts the same null as a non-200 code, so observers cannot tell the
                // two apart from the payload.
                LiveBus.getInstance().post2(eventKey, (UserEntity) null);
            }
        }));
    }

    /**
     * Same shape as fetchUser but for UserInfoEntity and with no local store. The data, or null
     * for a non-200 code or a failure, goes straight to LiveBus under eventKey.
     */
    public void fetchCenterInfo(String userId, String eventKey) {
        addDisposable(api.e(userId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<UserInfoEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<UserInfoEntity> response) {
                if (response != null && response.getCode() == 200) {
                    LiveBus.getInstance().post2(eventKey, response.getData());
                } else {
                    LiveBus.getInstance().post2(eventKey, (UserInfoEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                LiveBus.getInstance().post2(eventKey, (UserInfoEntity) null);
            }
        }));
    }

    /**
     * Goes through postEvent rather than LiveBus directly. A 200 reply posts the
     * UserNobleInfoEntity; a non-200 code and a failure both post null.
     */
    public void fetchNobleInfo(String eventKey) {
        addDisposable(api.l().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<UserNobleInfoEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<UserNobleInfoEntity> response) {
                if (response != null && response.getCode() == 200) {
                    response.getData();
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (UserNobleInfoEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (UserNobleInfoEntity) null);
            }
        }));
    }

    /**
     * Sends the caller's id and posts a NobleBuyDialogEntity under eventKey.
     */
    public void fetchNobleBuyDialog(String eventKey, int id) {
        addDisposable(api.n(id).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<NobleBuyDialogEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<NobleBuyDialogEntity> response) {
                if (response != null && response.getCode() == 200) {
                    // A 200 reply without data posts nothing at all, while a non-200 code posts
                    // null. An observer waiting on eventKey therefore gets no reply in that one
                    // case.
                    if (response.getData() != null) {
                        postEvent(eventKey, response.getData());
                    }
                } else {
                    postEvent(eventKey, (NobleBuyDialogEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (NobleBuyDialogEntity) null);
            }
        }));
    }

    /**
     * Sends the eight values positionally, in parameter order. Seven of them are ints, so swapping
     * two at a call site still compiles and goes unnoticed.
     */
    public void submitOrder(int nid, int deduce, int money, int type, int days, int os, int useScore, String userId, String eventKey) {
        addDisposable(api.a(nid, deduce, money, type, days, os, useScore, userId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<OrderData>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<OrderData> response) {
                // A 200 reply posts the OrderData, which may itself be null. Any other code posts
                // null.
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, (Object) response.getData());
                } else {
                    postEvent(eventKey, (OrderData) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A failure only shows the reason as a short toast and posts nothing under
                // eventKey. Callers must not wait on the key for a reply in this case.
                ToastUtils.showShort(reason);
            }
        }));
    }


    /**
     * Sends code and reports the response's message text rather than its data. Every branch here
     * posts a String or null under eventKey.
     */
    public void fetchMessage(String eventKey, String code) {
        addDisposable(api.i(code).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, (String) response.getMessage());
                } else {
                    postEvent(eventKey, (String) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (String) null);
            }
        }));
    }

    /**
     * The observer receives BaseResponse objects rather than the bare ScoreProtectEntity, so it
     * reads the outcome through getCode().
     */
    public void fetchScoreProtect(String eventKey, int member_nobility_id) {
        addDisposable(api.a(member_nobility_id).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<ScoreProtectEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<ScoreProtectEntity> response) {
                // Posts the response unexamined, code included, so the observer must test
                // getCode() itself. A null response is posted as null.
                postEvent(eventKey, response);
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // Wraps the failure in a new BaseResponse carrying errorCode and reason, so
                // observers read success and failure through the same getCode() and getMessage()
                // pair. For example, a failure with code 500 and reason "timeout" arrives as a
                // response whose getCode() is 500 and whose getMessage() is "timeout".
                BaseResponse response = new BaseResponse();
                response.setCode(errorCode);
                response.setMessage(reason);
                postEvent(eventKey, response);
            }
        }));
    }

    /**
     * Sends isStealth and reports only a Boolean under eventKey.
     */
    public void setStealth(String eventKey, int isStealth) {
        addDisposable(api.b(isStealth).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                BaseResponse baseResp = (BaseResponse) response;
                // The payload is true only when a response exists and its code is 200. The
                // response body is not read.
                postEvent(eventKey, (baseResp != null && baseResp.getCode() == 200));
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // The reason is logged with a fixed prefix, then false is posted, then the reason
                // is shown as a toast. Observers get an answer on this path as well.
                LogUtil.error("fdfwwwwwmm" + reason);
                postEvent(eventKey, (false));
                ToastUtils.showShort(reason);
            }
        }));
    }

    /**
     * Sends type and posts the AutoGetDefaultResponseEntity on 200, or null for any other code or
     * a failure.
     */
    public void fetchAutoGetDefault(String eventKey, String type) {
        addDisposable(api.f(type).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<AutoGetDefaultResponseEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<AutoGetDefaultResponseEntity> response) {
                if (response != null && response.getCode() == 200) {
                    AutoGetDefaultResponseEntity data = response.getData();
                    postEvent(eventKey, data);
                } else {
                    postEvent(eventKey, (AutoGetDefaultResponseEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (AutoGetDefaultResponseEntity) null);
            }
        }));
    }

    /**
     * Reports the outcome only as a Boolean under eventKey. Nothing held locally, such as
     * AppContext.currentUser, is cleared in this method.
     */
    public void logout(String eventKey) {
        addDisposable(api.a().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                postEvent(eventKey, (response != null && response.getCode() == 200));
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (false));
            }
        }));
    }

    /**
     * Sends all seven profile fields in parameter order. nickName and sex are final because the
     * observer reads them again when the reply arrives.
     */
    public void updateUserProfile(final String nickName, final String location, final String province, String city, final String sex, String birthday, String headImage, String eventKey) {
        addDisposable(api.b(nickName, location, province, city, sex, birthday, headImage).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                // Only nickname and sex are copied into AppContext.currentUser. Location,
                // province, city, birthday and headImage are sent to the server but stay unchanged
                // in the local copy.
                if (response != null && response.getCode() == 200) {
                    // AppContext.currentUser is dereferenced without a null test, so it must be
                    // set before a 200 reply arrives.
                    AppContext.currentUser.setNickname(nickName);
                    AppContext.currentUser.setSex(sex);
                    // The local user is marked with is_perfect 1 and then saved through
                    // AccountManager. The save comes after all three setters, so the stored copy
                    // holds the new values.
                    AppContext.currentUser.setIs_perfect(1);
                    AccountManager.getInstance().saveUser(AppContext.currentUser);
                    postEvent(eventKey, (true));
                } else {
                    postEvent(eventKey, (false));
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A failure both toasts the reason and posts false. Unlike submitOrder, the caller
                // therefore always hears back on this path.
                ToastUtils.showShort(reason);
                postEvent(eventKey, (false));
            }
        }));
    }

    /**
     * First step of a two-step upload. It requests upload credentials with the fixed arguments
     * "jpg" and 1, whatever the file's real suffix, and then hands the first token and key to
     * uploadHeadImage together with the local path.
     */
    public void uploadAvatar(final String filePath, final String eventKey) {
        addDisposable(api.a("jpg", 1).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<QiniuTokenEntity>>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<List<QiniuTokenEntity>> response) {
                // Needs a 200 code and a non-empty list. Only element 0 is used and extra entries
                // are ignored; null data or an empty list falls to the else branch.
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    QiniuTokenEntity entity = response.getData().get(0);
                    // uploadHeadImage takes the token before the key, so the argument order
                    // matters here.
                    uploadHeadImage(entity.getToken(), entity.getKey(), filePath, eventKey);
                } else {
                    // The null is typed as a String, matching the path String that uploadHeadImage
                    // posts on the other branch.
                    postEvent(eventKey, (String) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (String) null);
            }
        }));
    }

    /**
     * Requests credentials for a single album photo and uploads the file directly. The Boolean
     * outcome is posted under eventKey and is decided by the status in the server's JSON reply.
     */
    public void uploadAlbumPhoto(final String filePath, int type, final String eventKey) {
        // Takes the text after the last dot: "/sdcard/a/pic.png" gives "png". If the path has no
        // dot, lastIndexOf returns -1, the substring starts at 0, and the whole path becomes the
        // suffix.
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
        Log.e("uploadSingleAlbum", "suffix= " + suffix);

        // Unlike uploadAvatar, the request carries the derived suffix, AppContext.getUserToken()
        // and the caller's type.
        addDisposable(api.a(suffix, AppContext.getUserToken(), type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object response) {

                        handleResponse((BaseResponse<List<QiniuTokenEntity>>) response);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    private void handleResponse(BaseResponse<List<QiniuTokenEntity>> response) {
                        if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                            // Only the first credential entry is used; its key is logged before
                            // the upload starts.
                            QiniuTokenEntity entity = response.getData().get(0);

                            Log.e("uploadSingleAlbum", "key=" + entity.getKey());

                            // The callback has two entry points. False can come from either one,
                            // but true is posted only from onUploadComplete, once the body's
                            // status has been read.
                            ImageUploader.getInstance().uploadFile(new File(filePath), entity.getKey(), entity.getToken(), new UploadResultCallback() {
                                @Override
                                public void onUploadResult(boolean ok) {
                                    // Only a failed result posts here. Success is left to
                                    // onUploadComplete, so the server's status, not the transport
                                    // result, decides whether true is posted.
                                    if (!ok) {
                                        postEvent(eventKey, (false));
                                    }
                                }

                                @Override
                                public void onUploadComplete(ResponseInfo info, JSONObject res) {
                                    // A reply that is not OK, or a null body, posts nothing from
                                    // this callback.
                                    if (info.isOK() && res != null) {
                                        try {
                                            LogUtil.errorWithTag("RRRRRR", "res==   " + res.toString());
                                            // 0: upload failed, 1: accepted, 2: rejected by content review
                                            int status = res.getInt("status");
                                            // getInt throws JSONException when "status" is missing
                                            // or not numeric, and the catch below then posts
                                            // false. For example, a body of {"status":2} takes
                                            // case 2 and posts false with a short toast.
                                            switch (status) {
                                                case 0:
                                                    postEvent(eventKey, (false));
                                                    // Shows a long toast saying the file failed to
                                                    // upload, after false has been posted.
                                                    ToastUtils.showLong("该文件上传失败");
                                                    break;
                                                case 1:
                                                    postEvent(eventKey, (true));
                                                    break;
                                                case 2:
                                                    postEvent(eventKey, (false));
                                                    // A content rejection gets its own short toast, so
                                                    // the user can tell it apart from a plain upload
                                                    // failure.
                                                    ToastUtils.showShort("上传图片违规");
                                                    break;
                                                // Any status other than 0, 1 or 2 posts nothing, and
                                                // the observer gets no reply.
                                                default:
                                                    break;
                                            }

                                        } catch (JSONException exception) {
                                            // The stack trace is printed and false is posted, so a
                                            // malformed body still produces an answer.
                                            exception.printStackTrace();
                                            postEvent(eventKey, (false));
                                        }
                                    }
                                }
                            });
                        } else {
                            // This branch posts a null String while the others post Booleans, so
                            // observers of this key must handle true, false and null.
                            postEvent(eventKey, (String) null);
                        }
                    }

                    @Override
                    public void onFailure(String reason, int errorCode) {
                        // False is posted before anything else. A non-empty reason is then shown
                        // as a toast; an empty one posts false silently.
                        postEvent(eventKey, (false));
                        if (!TextUtils.isEmpty(reason))
                            ToastUtils.showShort(reason);
                    }
                }));
    }


    public void uploadImageWithToken(final String filePath, final String eventKey, String type) {
        // Same flow as uploadAvatar, but the list-returning upload is used and type is passed
        // through with the request.
        addDisposable(api.a("jpg", type).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<QiniuTokenEntity>>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<List<QiniuTokenEntity>> response) {
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    QiniuTokenEntity entity = response.getData().get(0);
                    // uploadAlbumFile posts the list returned by ImageUploader. On this path the
                    // payload is therefore a List from the uploader, or the null String from the
                    // branches here.
                    uploadAlbumFile(entity.getToken(), entity.getKey(), filePath, eventKey);
                } else {
                    postEvent(eventKey, (String) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (String) null);
            }
        }));
    }

    /**
     * Passes all seven strings unchanged. status and the two isDelete flags are strings and are
     * not checked here.
     */
    public void modifyAutoResponse(final String eventKey, String type, String responseText, String responseImage, String responseThird, String status, String isDeleteText, String isDeleteImage) {
        addDisposable(api.modifyAutoResponse(type, responseText, responseImage, responseThird, status, isDeleteText, isDeleteImage).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    // A 200 reply posts eventKey itself as the payload, a non-null String, which
                    // observers can tell apart from the null String posted for other codes.
                    postEvent(eventKey, eventKey);
                } else {
                    postEvent(eventKey, (String) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A non-empty reason only produces a toast and posts nothing. An empty or null
                // reason posts false, so this key can carry a String, null or false.
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }else {
                    postEvent(eventKey, (false));
                }
            }
        }));
    }

    /**
     * The map is sent as given; its keys and value types are not checked here. The outcome is
     * reported as a Boolean.
     */
    public void updateUserByMap(final String eventKey, HashMap<String, Object> params) {
        addDisposable(api.a(params).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                // True only for a non-null response with code 200. The body is not read.
                postEvent(eventKey, response != null && response.getCode() == 200);
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // As in modifyAutoResponse, a failure with a non-empty reason shows a toast and posts
                // no event.
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }else {
                    postEvent(eventKey, (false));
                }
            }
        }));
    }

    /**
     * Sends the two member ids and reports only whether the reply had code 200. Any relation data
     * in the body is not read.
     */
    public void queryRelation(final String eventKey, String memberId, String targetId) {
        addDisposable(api.c(memberId, targetId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                postEvent(eventKey, (response != null && response.getCode() == 200));
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A failure posts false, the same as a non-200 code.
                postEvent(eventKey, (false));
            }
        }));
    }

    /**
     * Posts the List<RoomManagerEntity> on 200. A non-200 code and a failure both post a typed
     * null.
     */
    public void fetchRoomManagers(final String eventKey) {
        addDisposable(api.c().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<RoomManagerEntity>>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<List<RoomManagerEntity>> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (List<RoomManagerEntity>) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (List<RoomManagerEntity>) null);
            }
        }));
    }

    /**
     * Sends memberId and roomId.
     */
    public void cancelRoomManager(final String eventKey, String memberId, int roomId) {
        addDisposable(api.b(memberId, roomId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                // A 200 reply posts the whole BaseResponse, so observers can read its message. Any
                // other code posts null.
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, (BaseResponse) response);
                } else {
                    postEvent(eventKey, (BaseResponse) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A failure posts nothing under eventKey and only shows a non-empty reason as a
                // toast.
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Posts the TrueLoveInfoEntity on 200 and null for other codes. A failure only shows a toast,
     * so the observer gets no reply in that case.
     */
    public void fetchTrueLoveInfo(final String eventKey, String userId) {
        addDisposable(api.j(userId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse<TrueLoveInfoEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<TrueLoveInfoEntity> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (TrueLoveInfoEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends userId and the caller's page number unchanged. Results are posted like
     * fetchTrueLoveInfo, with a TrueLoveListEntity on 200.
     */
    public void fetchTrueLoveList(final String eventKey, String userId, int page) {
        addDisposable(api.d(userId, page).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<TrueLoveListEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<TrueLoveListEntity> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (TrueLoveListEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Takes no user id and posts a List<RankListBean> on 200, or null for other codes. A failure
     * only shows a toast.
     */
    public void fetchMyTrueLoveList(final String eventKey) {
        addDisposable(api.d().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<RankListBean>>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<List<RankListBean>> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (List<RankListBean>) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends uid and title. On 200 the whole response is posted so its message can be shown; other
     * codes post null.
     */
    public void editFanTitle(final String eventKey, String uid, String title) {
        addDisposable(api.e(uid, title).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, (BaseResponse) response);
                } else {
                    postEvent(eventKey, (BaseResponse) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends uid. The data is posted as an untyped Object, so observers must know its type
     * themselves.
     */
    public void buyTrueLove(final String eventKey, String uid) {
        addDisposable(api.k(uid).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    // The server's message is shown as a toast before the data is posted, so a
                    // success message also reaches the user. An empty message shows nothing.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (Object) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends uid and type, and posts the whole response on 200 or null for other codes. A failure
     * only shows a toast.
     */
    public void setRepresent(final String eventKey, String uid, int type) {
        addDisposable(api.c(uid, type).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, (BaseResponse) response);
                } else {
                    postEvent(eventKey, (BaseResponse) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Has no onNoNetWork override. Only code 200 posts the StoreTip; other codes and failures post
     * nothing under eventKey.
     */
    public void fetchStoreTip(final String eventKey) {
        addDisposable(api.j().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse<StoreTip>) response);
            }

            private void handleResponse(BaseResponse<StoreTip> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Second step of uploadAvatar: sends the local file with the key and token from the first
     * step, then reports the uploader's path.
     */
    private void uploadHeadImage(String upToken, String key, String filePath, String eventKey) {
        // ImageUploader.uploadImage receives the key before the token, the reverse of this
        // method's own parameter order.
        ImageUploader.getInstance().uploadImage(new File(filePath), key, upToken, new UploadUrlCallback() {

            @Override
            public void onUrlResult(boolean success, String path) {
                if (success) {
                    // the local file is kept as the cached head image
                    AppContext.currentUser.setHeadimage(filePath);
                }
                // The post runs for both outcomes, with path set to whatever the uploader
                // reported. AppContext.currentUser is written only on success and must be non-null
                // then.
                postEvent(eventKey, path);
            }
        });
    }

    /**
     * Second step of uploadImageWithToken. It uses the list-returning upload and forwards its list
     * as the payload.
     */
    private void uploadAlbumFile(String upToken, String key, String filePath, String eventKey) {
        ImageUploader.getInstance().uploadImageWithList(new File(filePath), key, upToken, new UploadListCallback() {
            @Override
            public void onUploadListResult(boolean success, List list) {

                // The success flag is only logged. It does not change what is posted.
                if (success) {
                    Log.e("uploadlog", "ttt");
                } else {
                    Log.e("uploadlog", "fff");
                }
                // Posts the list for both outcomes, so observers judge the result from the list
                // itself.
                postEvent(eventKey, list);
            }
        });
    }

    /**
     * Delegates with a null callback, so the result arrives only as an event under key.
     * fetchAppInfo tests the callback for null before each use.
     */
    public void loadAppInfo(String key) {
        fetchAppInfo(key, null);
    }

    /**
     * Bypasses the Rx path: the request goes through HttpClientHelper with an OkHttp Callback, so
     * it is never added to addDisposable and cannot be cancelled from this class.
     */
    public void downloadApk(String url, Context context, DownloadTask.DownloadListener2 listener) {
        HttpClientHelper.getInstance().get2(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error reports null to the listener, the same value as an unsuccessful
                // status. The exception itself is not passed on.
                listener.onComplete(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful covers HTTP status 200 through 299. Any other status reports null
                // to the same listener.
                if (response.isSuccessful()) {
                    // The target file sits in the app-specific external files directory for
                    // pictures and has a fixed name, so every call uses the same path.
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fanqie.apk");
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.setListener(listener);
                    // The open response is handed to DownloadTask along with the target file and
                    // the listener set just above; reading the body happens outside this method.
                    downloadTask.execute(file, response);
                } else {
                    listener.onComplete(null);
                }

            }


        });
    }

    /**
     * Copies is_perfect and token from the current user onto the fetched entity before saving it.
     * The stored copy therefore keeps these local values instead of whatever the response carried.
     * Nothing happens if either user is null.
     */
    private void updateLocalUser(UserEntity user) {
        if (AppContext.getCurrentUser() != null && user != null) {
            user.setIs_perfect(AppContext.getCurrentUser().getIs_perfect());
            user.setToken(AppContext.getCurrentUser().getToken());
            AppContext.saveUserInfo(user);
        }
    }

    /**
     * Reports the result twice: as an event under eventKey and, when callback is non-null, through
     * ResultCallback.
     */
    public void fetchAppInfo(String eventKey, ResultCallback<AppInfoEntity> callback) {
        // Sends AppContext.channelName and a fixed "1". channelName is read when the request is
        // built, so it must be set before this call.
        addDisposable(api.d(AppContext.channelName, "1").compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse<AppInfoEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<AppInfoEntity> response) {
                if (response != null && response.getCode() == 200) {
                    // On every branch the event is posted before the callback runs, so both ways
                    // of listening see the same outcome.
                    postEvent(eventKey, response.getData());
                    if (callback != null) {
                        callback.onSuccess(response.getData());
                    }
                } else {
                    postEvent(eventKey, (AppInfoEntity) null);
                    if (callback != null) {
                        // A non-200 code gives the callback a fixed message saying the server data
                        // is abnormal, while onFailure passes on the real reason.
                        callback.onFailure("服务器数据异常！");
                    }
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (AppInfoEntity) null);
                if (callback != null) {
                    callback.onFailure(reason);
                }
            }
        }));
    }

    /**
     * Posts the UserInfoVoiceEntity on 200 and null for other codes. A failure only shows a toast.
     */
    public void fetchUserVoice(String userId, String eventKey) {
        addDisposable(api.t(userId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                // The raw BaseResponse is passed to a parameter typed
                // BaseResponse<UserInfoVoiceEntity> by unchecked conversion, so the data type is
                // never verified here.
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<UserInfoVoiceEntity> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (UserInfoVoiceEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Praises a moment. The direct reply goes to eventKey, and on 200 the change is also broadcast
     * so that other lists can update.
     */
    public void praiseDynamic(long momentsId, int memberId, String eventKey) {
        addDisposable(api.a(momentsId, memberId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<DynamicPraiseEntity> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                    // The broadcast runs only after a 200 reply, with state 1 for praised.
                    // momentsId + "" gives its decimal text, so 42 becomes "42".
                    postDynamicUpdate(1, momentsId + "");
                } else {
                    postEvent(eventKey, (DynamicPraiseEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
                // A failure shows a non-empty reason as a toast and then posts null, so the caller
                // always gets a reply here.
                postEvent(eventKey, (DynamicPraiseEntity) null);
            }
        }));
    }

    /**
     * Mirror of praiseDynamic for removing a praise. The only difference in handling is the state
     * sent in the broadcast.
     */
    public void cancelPraise(long momentsId, int memberId, String eventKey) {
        addDisposable(api.b(momentsId, memberId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<DynamicPraiseEntity> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                    // The broadcast carries state 0 for a removed praise, through the same
                    // postDynamicUpdate as praiseDynamic.
                    postDynamicUpdate(0, momentsId + "");

                } else {
                    postEvent(eventKey, (DynamicPraiseEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
                postEvent(eventKey, (DynamicPraiseEntity) null);
            }
        }));
    }

    /**
     * Builds the notice posted on EventKeys.dynamicPraiseChanged. It carries the moment id as text
     * and the praise state in the isFollow field, and goes through LiveBus directly rather than
     * postEvent.
     */
    private void postDynamicUpdate(int state, String id) {
        InformUpdateDataEntity inform = new InformUpdateDataEntity();
        // id is already a String, so String.valueOf returns its text unchanged.
        inform.setDynamicId(String.valueOf(id));
        inform.setIsFollow(state);
        LiveBus.getInstance()
                .post2(EventKeys.dynamicPraiseChanged, inform);
    }

    /**
     * Posts the whole BaseResponse on 200, leaving the data type to the observer. A non-200 code
     * and a failure both post a typed null.
     */
    public void fetchDynamic(long momentsId, String eventKey) {
        addDisposable(api.b(momentsId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response);
                } else {
                    postEvent(eventKey, (BaseResponse) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (BaseResponse) null);
            }
        }));
    }

    /**
     * Same contract as fetchDynamic, for the moment's comments: the whole response on 200,
     * otherwise null.
     */
    public void fetchDynamicComments(long momentsId, String eventKey) {
        addDisposable(api.c(momentsId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response);
                } else {
                    postEvent(eventKey, (BaseResponse) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (BaseResponse) null);
            }
        }));
    }

    /**
     * Same contract as fetchDynamic, for the moment's likes: the whole response on 200, otherwise
     * null.
     */
    public void fetchDynamicLikes(long momentsId, String eventKey) {
        addDisposable(api.d(momentsId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response);
                } else {
                    postEvent(eventKey, (BaseResponse) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (BaseResponse) null);
            }
        }));
    }

    /**
     * Sends uid and type. On 200 any server message is shown as a toast and the BlackStatusEntity
     * is posted.
     */
    public void setBlack(String uid, int type, String eventKey) {
        addDisposable(api.h(uid, type).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<BlackStatusEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
                // Logs the no-network case after the base handling. No event is posted here.
                LogUtil.error("onNoNetWork---");
            }

            private void handleResponse(BaseResponse<BlackStatusEntity> response) {
                // Only a 200 reply posts anything. Other codes post nothing, and a failure only
                // shows a toast.
                if (response != null && response.getCode() == 200) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                    postEvent(eventKey, response.getData());
                    LogUtil.error("onSuccess---");
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    public void fetchBlackList(String eventKey) {
        addDisposable(api.i().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {

                handleResponse((BaseResponse<List<BlackLisEntity>>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
                LogUtil.error("onNoNetWork---");
            }

            private void handleResponse(BaseResponse<List<BlackLisEntity>> response) {

                // Posts data without testing the code, so a non-200 reply reaches observers
                // carrying whatever data it holds.
                postEvent(eventKey, response.getData());

                LogUtil.error("onSuccess---");
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A failure posts a typed null.
                postEvent(eventKey, (List<BlackLisEntity>) null);
            }
        }));
    }

    /**
     * Posts the dress list on 200. Other codes post nothing, and a failure only shows a toast.
     */
    public void fetchDressList(int category, String eventKey) {
        addDisposable(api.h(category).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<DressBean>>) response);
            }

            private void handleResponse(BaseResponse<List<DressBean>> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Same handling as fetchDressList, with type as the only argument.
     */
    public void fetchDressListByType(int type, String eventKey) {
        addDisposable(api.i(type).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<DressBean>>) response);
            }

            private void handleResponse(BaseResponse<List<DressBean>> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Passes a fixed 30 after the caller's page. On 200 the DressCategory is posted; otherwise
     * nothing is posted.
     */
    public void fetchDressCategory(int type, int page, String eventKey) {
        addDisposable(api.a(type, page, 30).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<DressCategory>) response);
            }

            private void handleResponse(BaseResponse<DressCategory> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Same arguments and handling as fetchDressCategory, with a fixed 30 after page.
     */
    public void fetchDressCategoryByType(int type, int page, String eventKey) {
        addDisposable(api.b(type, page, 30).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<DressCategory>) response);
            }

            private void handleResponse(BaseResponse<DressCategory> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends the caller's page and posts the MutualFollowEntity on 200. Other codes post nothing.
     */
    public void fetchMutualFollow(int page, String eventKey) {
        addDisposable(api.j(page).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<MutualFollowEntity>) response);
            }

            private void handleResponse(BaseResponse<MutualFollowEntity> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends targetId and frameId. A failure with a non-empty reason is shown as a toast.
     */
    public void sendOrBuyFrame(String targetId, String frameId, String eventKey) {
        addDisposable(api.h(targetId,frameId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                response.getCode();
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }
    public void sendOrBuyBadge(String targetId, String badgeId, String eventKey) {
        addDisposable(api.i(targetId, badgeId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    // True is posted before any server message is shown as a toast. Other codes
                    // post nothing.
                    postEvent(eventKey, true);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // A 403 failure posts the error code on EventKeys.followForbidden instead of
                // showing a toast. Other failures show only a non-empty reason, and neither path
                // posts under eventKey.
                if (errorCode == 403) {
                    postEvent(EventKeys.followForbidden,errorCode);
                } else if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Same success handling as sendOrBuyBadge, for targetId and carId.
     */
    public void sendOrBuyCar(String targetId, String carId, String eventKey) {
        addDisposable(api.j(targetId, carId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, true);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // Same 403 routing as sendOrBuyBadge.
                if (errorCode == 403) {
                    postEvent(EventKeys.followForbidden,errorCode);
                } else if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    public void fetchDressCategoryPaged(int type, int category, int page, String eventKey) {
        // Also passes a fixed 30 after the caller's page.
        addDisposable(api.a(type, category, page, 30).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<DressCategory>) response);
            }

            private void handleResponse(BaseResponse<DressCategory> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Unlike the dress fetches, every branch here posts under eventKey: non-200 codes and failures
     * post null, and a failure also shows a toast.
     */
    public void fetchPackageList(int cid, int page, String eventKey) {
        addDisposable(api.c(cid, page).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<MyPackageBean>>) response);
            }

            private void handleResponse(BaseResponse<List<MyPackageBean>> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (List<MyPackageBean>) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (List<MyPackageBean>) null);
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Posts the MineDressCategory on 200. Other codes post nothing.
     */
    public void fetchMineDressCategory(int type, String eventKey) {
        addDisposable(api.k(type).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<MineDressCategory>) response);
            }

            private void handleResponse(BaseResponse<MineDressCategory> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends targetUserId and category and posts a list of UserResBean.ResBean on 200.
     */
    public void fetchUserResources(String targetUserId, int category, String eventKey) {
        addDisposable(api.i(targetUserId, category).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<UserResBean.ResBean>>) response);
            }

            private void handleResponse(BaseResponse<List<UserResBean.ResBean>> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Passes the caller's token string instead of reading AppContext.getUserToken() itself.
     */
    public void fetchNewDress(String token, String eventKey) {
        addDisposable(api.v(token).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<NewDressBean>) response);
            }

            private void handleResponse(BaseResponse<NewDressBean> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Posts the MineDressedBean on 200. Other codes post nothing, and a failure only shows a
     * toast.
     */
    public void fetchMineDressed(String eventKey) {
        addDisposable(api.k().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<MineDressedBean>) response);
            }

            private void handleResponse(BaseResponse<MineDressedBean> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends carId.
     */
    public void activeCar(int carId, String eventKey) {
        addDisposable(api.l(carId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                    postEvent(eventKey, true);
                    // Besides the caller's key, true is also posted on EventKeys.dressEquipped, so
                    // observers of that key are notified of the change too.
                    postEvent(EventKeys.dressEquipped, true);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends frameId. The success handling matches activeCar.
     */
    public void activeFrame(int frameId, String eventKey) {
        addDisposable(api.m(frameId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                    postEvent(eventKey, true);
                    // The second post goes to EventKeys.dressUnequipped, not to the key used by
                    // activeCar.
                    postEvent(EventKeys.dressUnequipped, true);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Sends the three badge strings in order, in a single request.
     */
    public void activeBadge(String badge1, String badge2, String badge3, String eventKey) {
        addDisposable(api.e(badge1, badge2, badge3).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                    postEvent(eventKey, true);
                    // The second post goes to EventKeys.itemPurchased.
                    postEvent(EventKeys.itemPurchased, true);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Posts the list of CustomerServiceEntity on 200. Other codes post nothing.
     */
    public void fetchCustomerService(String eventKey) {
        addDisposable(api.m().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<CustomerServiceEntity>>) response);
            }

            private void handleResponse(BaseResponse<List<CustomerServiceEntity>> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Uses LiveBus directly. A non-200 reply posts nothing, while a failure posts a typed null.
     */
    public void fetchAlbumList(String memberId, String eventKey) {
        addDisposable(api.z(memberId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<AlbumBean>>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<List<AlbumBean>> response) {
                if (response != null && response.getCode() == 200) {
                    LiveBus.getInstance().post2(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                LiveBus.getInstance().post2(eventKey, (List<AlbumBean>) null);
            }
        }));
    }

    /**
     * Sends photoId.
     */
    public void deletePhoto(int photoId, String eventKey) {
        addDisposable(api.o(photoId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse response) {
                if (response != null && response.getCode() == 200) {
                    // Success posts the Integer 1, not the response or a Boolean. A non-200 code
                    // posts nothing.
                    LiveBus.getInstance().post2(eventKey, 1);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
            }
        }));
    }

    /**
     * Sends userQq and content, and posts the whole response on 200.
     */
    public void submitFeedback(String eventKey, String userQq, String content) {
        addDisposable(api.k(userQq, content).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Takes no caller key: results go to EventKeys.guideShown.
     */
    public void bindInviteCode(String code) {
        addDisposable(api.y(code).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
                // True is posted for any reply that reaches onSuccess, whatever its code.
                postEvent(EventKeys.guideShown, true);
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
                // A failure shows a non-empty reason as a toast and then posts false on the same
                // fixed key.
                postEvent(EventKeys.guideShown, false);
            }
        }));
    }

    /**
     * Posts the list of MyRoomEntity on 200. Other codes and failures post nothing.
     */
    public void fetchMyRooms(String eventKey) {
        addDisposable(api.o().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<MyRoomEntity>>) response);
            }

            private void handleResponse(BaseResponse<List<MyRoomEntity>> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
            }
        }));
    }

    /**
     * Posts the list of ActivityCenterEntity on 200. Other codes and failures post nothing.
     */
    public void fetchActivityCenter(String eventKey) {
        addDisposable(api.p().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<List<ActivityCenterEntity>>) response);
            }

            private void handleResponse(BaseResponse<List<ActivityCenterEntity>> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
            }
        }));
    }

    public void fetchPrologue(String eventKey) {
        addDisposable(api.q().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<PrologueBean>) response);
            }

            private void handleResponse(BaseResponse<PrologueBean> response) {
                // Requires non-null data as well as a 200 code. The payload is the value of
                // getPrologue(), not the PrologueBean.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    postEvent(eventKey, response.getData().getPrologue());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
            }
        }));
    }

    /**
     * Sends topicId. A failure with a non-empty reason is shown as a toast.
     */
    public void followTopic(String topicId) {
        addDisposable(api.B(topicId).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse) response);
            }

            private void handleResponse(BaseResponse response) {
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * Every branch posts under eventKey: the TaskDataEntity on 200, otherwise null.
     */
    public void fetchTaskData(String eventKey) {
        addDisposable(api.r().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<TaskDataEntity>) response);
            }

            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            private void handleResponse(BaseResponse<TaskDataEntity> response) {
                if (response != null && response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                } else {
                    postEvent(eventKey, (TaskDataEntity) null);
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (TaskDataEntity) null);
            }
        }));
    }

    /**
     * Posts the CollectListEntity on 200. Other codes post nothing, and a failure only shows a
     * toast.
     */
    public void fetchCollectList(String eventKey) {
        addDisposable(api.s().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<CollectListEntity>) response);
            }

            private void handleResponse(BaseResponse<CollectListEntity> response) {
                if (response.getCode() == 200) {
                    postEvent(eventKey, response.getData());
                }
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(reason);
                }
            }
        }));
    }

    /**
     * All selectable labels by category (List<LabelListEntity>); null on failure.
     */
    public void fetchLabelList(final String eventKey) {
        // Uses the typed ApiObserver form, so onSuccess receives
        // BaseResponse<List<LabelListEntity>> without a cast. The (Object) cast gives the
        // ternary's result a single static type for postEvent.
        addDisposable(api.fetchLabelList().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse<List<LabelListEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<List<LabelListEntity>> response) {
                postEvent(eventKey, (Object) (response != null && response.getCode() == 200 ? response.getData() : null));
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (Object) null);
            }
        }));
    }

    /**
     * The labels the user has chosen (List<UserLabelListEntity>); null on failure.
     */
    public void fetchUserLabels(String uid, final String eventKey) {
        // uid must be decimal text: Long.parseLong throws NumberFormatException for anything else,
        // before any request is built. For example, "1024" becomes 1024L.
        addDisposable(api.fetchUserLabels(Long.parseLong(uid)).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse<List<UserLabelListEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<List<UserLabelListEntity>> response) {
                postEvent(eventKey, (Object) (response != null && response.getCode() == 200 ? response.getData() : null));
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                postEvent(eventKey, (Object) null);
            }
        }));
    }

    /**
     * Saves the chosen label ids (comma separated); the answer is posted as it came.
     */
    public void saveUserLabels(String labelIds, final String eventKey) {
        // labelIds is passed through unparsed, so building the comma-separated text is left to the
        // caller.
        addDisposable(api.updateUserLabel(labelIds).compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                postEvent(eventKey, (Object) response);
            }

            @Override
            public void onFailure(String reason, int errorCode) {
                // Wraps the failure in a BaseResponse with errorCode and reason, as
                // fetchScoreProtect does, so observers read both outcomes through getCode().
                BaseResponse response = new BaseResponse();
                response.setCode(errorCode);
                response.setMessage(reason);
                postEvent(eventKey, (Object) response);
            }
        }));
    }
}
