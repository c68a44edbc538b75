/*
 * Sends user and room requests through UserApi and reports each result as a LiveBus event under a
 * key the caller supplies, rather than returning it. Every method runs its call through
 * SchedulerTransformer.applySchedulers(), subscribes an ApiObserver and registers the subscription
 * with addDisposable. In each observer, onSuccess hands the raw response to handleResponse, which
 * checks for code 200. Most methods post a fallback (null, false or -1) both for a non-200 code
 * and in onFailure, so listeners also hear about failures. Two cases post nothing:
 * verifyRoomLock's onFailure and fetchMutualFollowList's non-200 branch.
 */
package com.normemex.voice.user.data.repository;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.data.model.FollowState;
import com.normemex.voice.user.event.NumberUtils;

public class UserInfoViewModel extends UserBaseViewModel {

    /** 获取用户信息 */
    public void fetchUserInfo(String uid, String key) {
        addDisposable(api.getUserInfo(uid)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse<UserEntity> t) {
                    if (t != null && t.getCode() == 200) {
                        postEvent((Object) key, (Object) t.getData());
                    } else {
                        postEvent((Object) key, (Object) null);
                    }
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    postEvent((Object) key, (Object) null);
                }
            }));
    }

    /**
     * Posts Boolean true only when the response is non-null with code 200; a non-200 code and
     * onFailure both post false, so a listener cannot tell those two cases apart.
     */
    public void fetchStatus(String key) {
//        Api-用户状态
        addDisposable(api.getStatus()
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse t) {
                    postEvent((Object) key, (Object) (t != null && t.getCode() == 200));
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    postEvent((Object) key, (Object) false);
                }
            }));
    }

    /** 获取关注/被关注数目 */
    public void fetchFollowList(String page, String key) {
        addDisposable(api.getFollowList(page)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<FollowListBean>>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse<FollowListBean> t) {
                    if (t != null && t.getCode() == 200) {
                        postEvent((Object) key, (Object) t.getData());
                    } else {
                        postEvent((Object) key, (Object) null);
                    }
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    postEvent((Object) key, (Object) null);
                }
            }));
    }


    /**
     * The event value is an int: on code 200 it is originResultCode combined with the follow flag,
     * and in every other case it is -1.
     */
    public void followUser(String userId, int originResultCode, String key) {
        addDisposable(api.getFollowState(userId)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<FollowState>>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse<FollowState> t) {
                    if (t != null && t.getCode() == 200) {
                        FollowState state = t.getData();
                        // The is_follow value is shifted up 30 bits before NumberUtils.setHighBits
                        // merges it into originResultCode; for is_follow 1 the shifted value is 1
                        // << 30 = 1073741824.
                        postEvent((Object) key, (Object) NumberUtils.setHighBits(originResultCode, state.getIs_follow() << 30));
                    } else {
                        postEvent((Object) key, (Object) (-1));
                    }
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    postEvent((Object) key, (Object) (-1));
                }
            }));
    }


    /**
     * Calls sendUserRequest and on code 200 posts the caller's code back unchanged; -1 marks a
     * non-200 code or a failure, so a caller must keep code distinct from -1 to tell the outcomes
     * apart.
     */
    public void unfollowUser(String userId, int code, String key) {
        addDisposable(api.sendUserRequest(userId)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse>() {
                @Override
                public void onSuccess( BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse t) {
                    if (t != null && t.getCode() == 200) {
                        postEvent((Object) key, (Object) code);
                    } else {
                        postEvent((Object) key, (Object) (-1));
                    }
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    postEvent((Object) key, (Object) (-1));
                }
            }));
    }

    /**
     * Unlike the other methods, key is the first parameter here, and events go straight to
     * LiveBus.post instead of postEvent's postWithTag route; the payload is the LockStatusEntity
     * or null.
     */
    public void fetchLockStatus(final String key, String roomId) {
        addDisposable(api.getLockStatus(roomId)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<LockStatusEntity>>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse<LockStatusEntity> t) {
                    if (t != null && t.getCode() == 200) {
                        LiveBus.getInstance().post(key, t.getData());
                    } else {
                        LiveBus.getInstance().post(key, (Object) null);
                    }
                }

                @Override
                public void onFailure(final String msg, int errCode) {
                    LiveBus.getInstance().post(key, (Object) null);
                }

            }));
    }


    /**
     * On code 200 the whole BaseResponse is posted, not its data; a non-200 code posts null.
     */
    public void verifyRoomLock(final String key, String roomId, String pass) {
        addDisposable(api.verifyRoomLock(roomId, pass)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse t) {
                    if (t != null && t.getCode() == 200) {
                        LiveBus.getInstance().post(key, t);
                    } else {
                        LiveBus.getInstance().post(key, (Object) null);
                    }
                }

                // On failure a short toast shows msg when it is non-empty, and no event is posted,
                // so a listener on key receives nothing in this case.
                @Override
                public void onFailure(final String msg, int errCode) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(msg);
                    }

                }
            }));
    }

    /**
     * Same shape as fetchFollowList but calls getFansInfo, posting a FollowListBean on code 200
     * and null otherwise.
     */
    public void fetchFansInfo(String page, String key) {
        addDisposable(api.getFansInfo(page)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<FollowListBean>>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void onNoNetWork() {
                    super.onNoNetWork();
                }

                public void handleResponse(BaseResponse<FollowListBean> t) {
                    if (t != null && t.getCode() == 200) {
                        postEvent((Object) key, (Object) t.getData());
                    } else {
                        postEvent((Object) key, (Object) null);
                    }
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    postEvent((Object) key, (Object) null);
                }
            }));
    }


    /**
     * Calls getFollowDetail; it is the only method here without an onNoNetWork override.
     */
    public void fetchMutualFollowList(String page, String key) {
        addDisposable(api
            .getFollowDetail(page)
            .compose(SchedulerTransformer.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<FollowListBean>>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse(response);
                }

                // A non-null response without code 200 posts no event; only onFailure posts null.
                public void handleResponse(BaseResponse<FollowListBean> t) {
                    if (t != null && t.getCode() == 200) {
                        postEvent((Object) key, (Object) t.getData());
                    }
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    postEvent((Object) key, (Object) null);
                }
            }));
    }


}
