/*
 * Base repository for live-room data. The constructor builds a LiveRoomApi client from the
 * RetrofitClient singleton, and the helpers push results onto the LiveBus event bus: object tags
 * go through post4 with a key that may be null, and string tags go through post2. showPageState
 * reuses the same route, sending the code as data, or, when an error message is given, sending the
 * code as the key and the message as the data.
 */
package com.normemex.voice.liveroom.data;

import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.liveroom.data.api.LiveRoomApi;

/**
 * 做一些最基础的封装 提供一些简单使用的方法
 */
public class RoomBaseRepository extends BaseRepository {

    protected LiveRoomApi apiService;

    public RoomBaseRepository() {
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().createService(LiveRoomApi.class);
        }
    }

    protected void postData(Object tag, Object data) {
        postData(tag, null, data);
    }

    public void absPostData(String tag, Object data) {
        LiveBus.getInstance().post2(tag, data);
    }

    protected void showPageState(Object tag, String code) {
        postData(tag, code);
    }

    protected void showPageState(Object tag, String code, String errorMsg) {
        postData(tag, code, errorMsg);
    }

    protected void postData(Object tag, String key, Object data) {
        LiveBus.getInstance().post4(tag, key, data);
    }
}
