/*
 * Base for data repositories. Each instance gets an UnlockApi service from the shared
 * RetrofitClient. The post helpers all route through postKeyedEvent to LiveBus.post4, with a null
 * key for unkeyed events.
 */
package com.normemex.voice.data;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.data.api.UnlockApi;

/**
 * The superclass has the same simple name, so it is written fully qualified.
 */
public class BaseRepository extends com.normemex.voice.arch.mvvm.base.BaseRepository {

    protected UnlockApi unlockApi;

    public BaseRepository() {
        if (unlockApi == null)
            unlockApi = RetrofitClient.getInstance().createService(UnlockApi.class);
    }


    protected void postEvent(Object event, Object value) {
        postKeyedEvent(event, null, value);
    }

    protected void postEventValue(Object event, String value) {
        postEvent(event, (Object) value);
    }

    protected void postKeyedStringEvent(Object event, String key, String value) {
        postKeyedEvent(event, key, (Object) value);
    }

    protected void postKeyedEvent(Object event, String key, Object value) {
        LiveBus.getInstance().post4(event, key, value);
    }


}
