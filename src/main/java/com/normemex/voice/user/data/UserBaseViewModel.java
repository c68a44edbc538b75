/*
 * Gives user-module data classes a UserApi service built from the shared RetrofitClient, plus
 * postEvent overloads that all end in LiveBus. Overloads with an Object first argument go to
 * postWithTag, using a null tag when none is given. Overloads with a String first argument go to
 * plain post.
 */
package com.normemex.voice.user.data;

import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.user.data.api.UserApi;

public class UserBaseViewModel extends BaseRepository {

    protected UserApi api = RetrofitClient.getInstance().createService(UserApi.class);

    /**
     * 以 type 作为事件 Key 发送事件，tag 为 null
     *
     * @param type 事件的 what，与事件的 Key 相同
     * @param data 事件的数据
     */
    protected void postEvent(Object type, Object data) {
        postEvent(type, null, data);
    }

    /**
     * @param type event-what
     * @param data event-data
     */
    protected void postEvent(Object type, String data) {
        // Casting to Object makes this resolve to the (Object, Object) overload instead of calling
        // itself again.
        postEvent(type, (Object) data);
    }


    protected void postEvent(Object type, String tag, String datum) {
        postEvent(type, tag, (Object) datum);
    }

    protected void postEvent(Object type, String tag, Object datum) {
        LiveBus.getInstance().postWithTag(type, tag, datum);
    }

    /**
     * A String first argument selects this overload over the Object ones. A caller that wants the
     * postWithTag route with a String key must therefore cast the key to Object.
     */
    protected void postEvent(String tag, Object datum) {
        LiveBus.getInstance().post(tag, datum);
    }

    protected void postEvent(String tag, String datum) {
        postEvent(tag, (Object) datum);
    }


}
