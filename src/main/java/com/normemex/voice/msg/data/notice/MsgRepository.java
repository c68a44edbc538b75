/*
 * Issues the messaging module's HTTP calls through a Retrofit-built MsgApi and hands results to
 * listeners through LiveBus instead of returning them. Every fetch follows one pattern: it builds
 * the call, composes it with SchedulerTransformer.applySchedulers, subscribes an ApiObserver and
 * passes the subscription to addDisposable. Results are keyed either by a caller-given key or by
 * fixed EventKeys constants. Methods differ in whether a failed or non-200 reply posts null, posts
 * nothing or shows a toast, so each listener must match its method. Only fetchTimUserSign changes
 * shared state: it writes the IM signature onto AppContext.currentUser and may start the IM login.
 */
package com.normemex.voice.msg.data.notice;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.normemex.voice.common.data.model.RelationMessageApplyEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.constant.EventKeys;
import com.normemex.voice.msg.data.api.MsgApi;
import com.normemex.voice.msg.data.model.TeaseEntity;
import com.normemex.voice.msg.data.model.TruthQuestionEntity;
import com.normemex.voice.msg.third.txim.TxImManager;

import java.util.List;

public class MsgRepository extends BaseRepository {

    /**
     * Requested from the RetrofitClient singleton in the constructor, so it is set before any
     * fetch method runs.
     */
    protected MsgApi api;

    public MsgRepository() {
        if(api == null){
            api = RetrofitClient.getInstance().createService(MsgApi.class);
        }
    }

    /**
     * All four postValue overloads end in LiveBus.post4(owner, key, value); this one posts o with
     * a null key.
     */
    protected void postValue(Object owner, Object o) {
        postValue(owner, null, o);
    }

    /**
     * The cast sends the call to postValue(Object, Object) rather than back into this method. The
     * string is then posted as the value with a null key, so postValue(this, "done") becomes
     * post4(this, null, "done").
     */
    protected void postValue(Object owner, String key) {
        postValue(owner, (Object) key);
    }

    /**
     * The cast selects the Object overload, so this method does not call itself.
     */
    protected void postValue(Object owner, String key, String o) {
        postValue(owner, key, (Object) o);
    }

    /**
     * Single exit point of the overloads, so every post from this repository goes through
     * LiveBus.post4.
     */
    protected void postValue(Object owner, String key, Object o) {
        LiveBus.getInstance().post4(owner, key, o);
    }

    /**
     * Fetches the user's IM signature. On code 200 it copies the signature onto the current user,
     * when one exists. When login is true it then starts the IM login, so the login runs only
     * after the new signature is stored.
     */
    public void fetchTimUserSign(boolean login) {
        LogUtil.error("getTimUserSign --- " + login);
        addDisposable(api.getUserSign().compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
            @Override
            protected void onNoNetWork() {
                super.onNoNetWork();
            }

            @Override
            public void onSuccess(BaseResponse<UserEntity> response) {
                // Non-200 replies and failures only log, so the current user keeps its old
                // signature and no login is attempted.
                if (response != null && response.getCode() == 200) {
                    LogUtil.error("getTimUserSign --- uid = " + response.getData().getUid());
                    if (AppContext.currentUser != null) {
                        AppContext.currentUser.setTxImSign(response.getData().getTxImSign());
                    }

                    if (login) {
                        TxImManager.getInstance().login();
                    }
                } else {
                    LogUtil.error("getTimUserSign ----- err");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                LogUtil.error("getTimUserSign ----- onFailure msg  = " + message + " code = " + code);

            }
        }));
    }

    /**
     * Posts the lock status under key. A non-200 reply and a failure both post null, so a listener
     * cannot tell a server refusal from a network error.
     */
    public void fetchLockStatus(String key, String rid) {
        addDisposable(api
            .getRoomLockStatus(rid)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<LockStatusEntity>>() {
                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();

                }

                @Override
                public void onSuccess(BaseResponse<LockStatusEntity> response) {
                    if (response != null && response.getCode() == 200) {
                        LiveBus.getInstance().post2(key, response.getData());
                    } else {
                        LiveBus.getInstance().post2(key, null);
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    LiveBus.getInstance().post2(key, null);
                }

            })
        );
    }

    /**
     * Posts the whole response under key whatever its code, since both branches of onSuccess post
     * it, so the listener must check getCode itself. A failure posts nothing and only shows the
     * message as a toast when it is non-empty.
     */
    public void verifyRoomLock(String key, String rid, String password) {
        addDisposable(api
            .verifyRoomLock(rid, password)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse>() {
                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    if (response != null && response.getCode() == 200) {
                        LiveBus.getInstance().post2(key, response);
                    } else {
                        LiveBus.getInstance().post2(key, response);
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message);
                    }
                }

            })
        );
    }

    /**
     * 查看关注状态
     *
     * @param toId 目标uid
     */
    public void fetchFollowState(String toId) {
        addDisposable(api
            .getFollowStatus(toId)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<FollowStateEntity>>() {
                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                @Override
                public void onSuccess(BaseResponse<FollowStateEntity> response) {
                    // The key is fixed, so the posted result carries no link to toId. Non-200
                    // replies and failures post null.
                    if (response != null && response.getCode() == 200) {
                        LiveBus.getInstance().post2(EventKeys.EVENT_KEY_FOLLOW_STATE, response.getData());
                    } else {
                        LiveBus.getInstance().post2(EventKeys.EVENT_KEY_FOLLOW_STATE, null);
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    LiveBus.getInstance().post2(EventKeys.EVENT_KEY_FOLLOW_STATE, null);
                }

            })
        );
    }

    /**
     * Requests getCommonPhrases for roomId and posts its data only on code 200. The data is typed
     * Object, so key becomes the owner argument of postValue(Object, Object) and LiveBus.post4
     * receives (key, null, data). Non-200 replies and failures post nothing.
     */
    public void fetchUserInfo(String key, String roomId) {
        addDisposable(api
            .getCommonPhrases(roomId)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (response.getCode() == 200) {
                        postValue(key, response.getData());
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                }

            }));
    }

    /**
     * Uses the same posting path as fetchUserInfo: on code 200 the question is posted with key as
     * owner and a null key, and any other outcome posts nothing.
     */
    public void fetchTruthQuestion(String key, String token) {
        addDisposable(api.getTruthPhrases(token)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<TruthQuestionEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<TruthQuestionEntity> response) {
                        if (response.getCode() == 200) {
                            TruthQuestionEntity data = response.getData();
                            postValue(key, data);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                    }
                }));
    }

    /**
     * Posts the profile only when the code is 200 and the data is non-null. A non-200 reply posts
     * nothing while a failure posts null, so listeners see null only for failures.
     */
    public void fetchUserProfile(String uid, String key) {
        addDisposable(api
            .getUserInfo(uid)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                @Override
                public void onSuccess(BaseResponse<UserEntity> response) {
                    if (response != null && response.getCode() == 200 && response.getData() != null) {
                        LiveBus.getInstance().post2(key, response.getData());
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    LiveBus.getInstance().post2(key, null);
                }

            })
        );
    }

    /**
     * 挑逗
     */
    public void fetchTease() {
        addDisposable(api
            .getTease()
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<TeaseEntity>>() {
                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                @Override
                public void onSuccess(BaseResponse<TeaseEntity> response) {
                    // Posts to the fixed EVENT_KEY_TEASE key only on code 200. Other replies and
                    // failures post nothing, so a listener simply never fires for them.
                    if (response != null && response.getCode() == 200) {
                        LiveBus.getInstance().post2(EventKeys.EVENT_KEY_TEASE, response.getData());
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                }
            }));
    }

    /**
     * Fetches the topic list as strings and posts it under EVENT_KEY_TOPICS only on code 200;
     * non-200 replies and failures are silent.
     */
    public void fetchTopics() {
        addDisposable(api
            .chooseTopic()
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<List<String>>>() {
                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                @Override
                public void onSuccess(BaseResponse<List<String>> response) {
                    if (response != null && response.getCode() == 200) {
                        LiveBus.getInstance().post2(EventKeys.EVENT_KEY_TOPICS, response.getData());
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                }
            }));
    }

    /**
     * Posts the relation info under key on code 200. Non-200 replies post nothing, and failures
     * only show a non-empty message as a toast.
     */
    public void fetchRelationInfo(String tuid, String key) {
        addDisposable(api
            .getRelationWith(tuid)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<RelationInfoEntity>>() {
                @Override
                public void onSuccess(BaseResponse<RelationInfoEntity> response) {
                    if (response.getCode() == 200) {
                        LiveBus.getInstance().post2(key, response.getData());
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message);
                    }
                }

            }));
    }

    /**
     * apply supplies the relation type and apply id, so it must be non-null before the call is
     * built; myId and action are passed through unchanged. On success the data is posted only for
     * code 200, but a non-empty server message is toasted for any code.
     */
    public void handleRelationApply(String myId, int action, RelationMessageApplyEntity apply, String key) {
        addDisposable(api
            .handleRelationChange(myId, apply.getR_type(), apply.getApply_id(), action)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (response.getCode() == 200) {
                        LiveBus.getInstance().post2(key, response.getData());
                    }
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(response.getMessage());
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message);
                    }
                }

            }));
    }


}
