package com.normemex.voice.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.normemex.voice.BuildConfig;
import com.normemex.voice.arch.mvvm.crypto.ParamsEncoder;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters every API request carries, as headers: the signed-in user's token and uid
 * (left out when nobody is signed in), channel, app version, device id, platform, the time of the
 * request and its signature.
 */
public class CommonParamsInterceptor implements Interceptor {

    private final Context context;

    public CommonParamsInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once so the timestamp header and the ncode signature carry the same value.
        long timestamp = System.currentTimeMillis();
        Request.Builder builder = chain.request().newBuilder();
        // Read per request, so signing in or out applies from the next call on.
        UserEntity user = AppContext.getCurrentUser();
        if (user != null) {
            addHeader(builder, "token", user.getToken());
            addHeader(builder, "uid", user.getUid());
        }
        addHeader(builder, "channel", AppContext.channelName);
        addHeader(builder, "version", BuildConfig.VERSION_NAME);
        addHeader(builder, "deviceId", AppContext.deviceId);
        addHeader(builder, "platform", AppContext.platformType);
        addHeader(builder, "timestamp", String.valueOf(timestamp));
        addHeader(builder, "ncode", sign(context, timestamp));
        return chain.proceed(builder.build());
    }

    /**
     * Null or empty values are skipped, so the header is left out rather than sent empty; header()
     * replaces a same-named one.
     */
    private static void addHeader(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }

    /**
     * The request signature for a time in milliseconds; the web pages send it with the same time.
     */
    public static String generateSign(long timestamp) {
        return sign(AppContext.appContext, timestamp);
    }

    private static String sign(Context context, long timestamp) {
        // Only the timestamp is signed, not the path, query or body.
        return ParamsEncoder.INSTANCE.encode(context, "timestamp=" + timestamp);
    }
}
