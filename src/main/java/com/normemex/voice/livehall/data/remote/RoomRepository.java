/*
 * Issues room requests through roomApi and reports each outcome as an event under a key. Every
 * method follows one path: the call goes through SchedulerTransformer.applySchedulers, is
 * subscribed with an ApiObserver, and the subscription is handed to addDisposable. A 200 response
 * delivers its payload. Non-200 codes deliver null, as do failures in every method except
 * verifyLock, so listeners must treat null as failure. The four static keys are shared by all
 * instances.
 */
package com.normemex.voice.livehall.data.remote;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.livehall.data.HallRepository;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.List;

public class RoomRepository extends HallRepository {

    /**
     * These fields are static, so the latest RoomRepository built sets them for every reader. A
     * key read before any construction is null.
     */
    public static String searchKey;

    public static String recommendAnchorKey;

    public static String isLockKey;

    public static String verifyLockKey;

    /**
     * Each key takes what IdGenerator.generateId returns for its seed text. Building a second
     * instance replaces all four, so any code still holding an earlier value no longer matches the
     * fields.
     */
    public RoomRepository() {
        searchKey = IdGenerator.generateId("srearch");
        recommendAnchorKey = IdGenerator.generateId("getRecommendAnchor");
        isLockKey = IdGenerator.generateId("isLock");
        verifyLockKey = IdGenerator.generateId("verifyLock");
    }

    /**
     * search_key, type and page go to the API unchanged. key only picks the event that carries
     * back the room list, or null.
     */
    public void searchRoom(String search_key, int type, int page, final String key) {
        addDisposable(roomApi.searchRooms(search_key, type, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<HomeRoomEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<HomeRoomEntity>> response) {
                        // A missing response, a non-200 code and a transport failure all produce
                        // the same null event for the listener.
                        if (response == null || response.getCode() != 200) {
                            postEvent ( key, null);
                        } else {
                            postEvent ( key, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent ( key, null);
                    }
                }));
    }

    /***
     * 加载更多推荐房间
     */
    public void loadMoreRecommend(final String key) {
        LogUtil.error ("getMoreRecommend = "+key);
        // The three arguments are fixed, so repeated calls send identical requests; key only
        // decides where the result goes.
        addDisposable(roomApi
                .getRecommendRooms(0,6,1)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<HomeRoomEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<HomeRoomEntity>> response) {
                        if (response == null || response.getCode() != 200) {
                            postEvent ( key, null);
                        } else {
                            postEvent ( key, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent ( key, null);
                    }
                }));
    }

    /***
     * 查询直播间锁状态
     */
    public void queryLockStatus(String eventKey, String room_id) {
        // Posts straight to LiveBus.post2 under eventKey instead of postEvent, carrying
        // LockStatusEntity data or null.
        addDisposable(roomApi
                .getLockStatus(room_id)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<LockStatusEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<LockStatusEntity> response) {
                        if (response == null || response.getCode() != 200) {
                            LiveBus.getInstance().post2(eventKey, null);
                        } else {
                            LiveBus.getInstance().post2(eventKey, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        LiveBus.getInstance().post2(eventKey, null);
                    }
                }));
    }

    /***
     * 验证直播间密码
     */
    public void verifyLock(String eventKey, String room_id, String password) {
        addDisposable(roomApi.verifyLock(room_id, password)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response == null || response.getCode() != 200) {
                            LiveBus.getInstance().post2(eventKey, null);
                        } else {
                            // On success the whole BaseResponse is posted, not its data, since the
                            // observer is typed as raw BaseResponse. A null event still means a
                            // non-200 code or a missing response.
                            LiveBus.getInstance().post2(eventKey, response);
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    // Failure only shows msg as a short toast when it is non-empty and posts
                    // nothing, so a listener on eventKey gets no event for a failed call.
                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }
                }));
    }

}
