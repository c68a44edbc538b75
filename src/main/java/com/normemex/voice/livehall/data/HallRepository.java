package com.normemex.voice.livehall.data;

import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.livehall.data.api.RoomApi;

/**
 * Base for the live-hall data layer: builds the Retrofit service once per instance and forwards
 * results to LiveBus through several postEvent overloads.
 */
public class HallRepository extends BaseRepository {

    protected RoomApi roomApi;

    public HallRepository() {
        roomApi = RetrofitClient.getInstance().createService(RoomApi.class);
    }

    /**
     * 发送一个LiveBus事件
     *
     * @param owner 事件发起者
     * @param value 事件携带的数据
     */
    protected void postEvent(Object owner, Object value) {
        // Posts with a null key, so the event is matched by owner alone.
        postEvent(owner, null, value);
    }

    /**
     * 直接发布LiveBus事件
     *
     * @param key   事件
     * @param value 事件携带的数据
     */
    protected void postEvent(String key, Object value) {
        LiveBus.getInstance().post(key, value);
    }

    /** Lets postEvent(key, null) pick a key overload (the two below it would tie). */
    protected void postEvent(String key, String value) {
        postEvent(key, (Object) value);
    }

    /**
     * 发送一个LiveBus事件
     *
     * @param owner 事件发起者
     * @param value 事件携带的数据
     */
    protected void postEvent(Object owner, String value) {
        // The cast to Object selects the (Object, Object) overload; without it this call would
        // resolve back to itself and recurse until the stack overflows.
        postEvent(owner, (Object) value);
    }

    /**
     * 发送一个LiveBus事件
     *
     * @param owner 事件发起者
     * @param key   事件
     * @param value 事件传递的值
     */
    protected void postEvent(Object owner, String key, String value) {
        // The cast sends this call to the (Object, String, Object) overload instead of back to
        // this one.
        postEvent(owner, key, (Object) value);
    }

    /**
     * 发送一个LiveBus事件
     *
     * @param owner 事件发起者
     * @param key   事件
     * @param value 事件传递的值
     */
    protected void postEvent(Object owner, String key, Object value) {
        LiveBus.getInstance().post(owner, key, value);
    }

}
