package com.normemex.voice.livehall.data.remote;

import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.livehall.data.model.HomeIndexEntity;

/**
 * Rooms of the anchors the user follows (HomeIndexEntity), posted on the caller's key or on
 * followListKey; a non-200 answer or a failed request posts null.
 */
public class FollowRepository extends com.normemex.voice.livehall.data.HallRepository {

    /**
     * Computed once when the class loads; every loadFollowList posts on this key.
     */
    public static final String followListKey = IdGenerator.generateId("followList");

    /** A page of followed rooms; type 1 keeps the live ones only. */
    public void requestRoomInfo(int type, int page, int pageSize, final String key) {
        // The call passes pageSize before page.
        addDisposable(roomApi.fetchFollowRooms(type, pageSize, page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<HomeIndexEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeIndexEntity> response) {
                        // Observers must treat null as failure: a non-200 answer and a failed
                        // request both post null. An offline failure goes to onNoNetWork instead
                        // and posts nothing.
                        postEvent(key, (Object) (response == null || response.getCode() != 200 ? null : response.getData()));
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(key, (Object) null);
                    }
                }));
    }

    public void loadFollowList(int type, int page, int pageSize) {
        requestRoomInfo(type, page, pageSize, followListKey);
    }
}
