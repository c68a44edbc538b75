package com.normemex.voice.common.network;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.callback.ResultCallback;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Call that answers raw JSON and hands the parsed answer to a ResultCallback on the main
 * thread. An answer whose envelope code is not 200, an HTTP error and an unreadable body count as
 * failures.
 */
public final class HttpHelper {

    /**
     * Gson is thread-safe, so one instance serves every response callback.
     */
    private static final Gson GSON = new Gson();

    private HttpHelper() {
    }

    /**
     * Every path ends in exactly one call to the callback, either onSuccess or onFailure, and then
     * returns.
     */
    public static <T> void enqueue(Call<ResponseBody> call, final Class<T> clazz, final ResultCallback<T> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onFailure("HTTP " + response.code() + " " + response.message());
                    return;
                }
                T result;
                // body.string() reads and closes the body, so it can be read only once. An
                // IOException comes from reading, and a RuntimeException from Gson on malformed
                // JSON.
                try {
                    result = GSON.fromJson(body.string(), clazz);
                } catch (IOException | RuntimeException e) {
                    // String.valueOf turns a missing message into the text "null" rather than
                    // passing null on.
                    callback.onFailure(String.valueOf(e.getMessage()));
                    return;
                }
                // Only BaseResponse answers carry a code. Any other class goes straight to
                // onSuccess.
                if (result instanceof BaseResponse && ((BaseResponse<?>) result).getCode() != 200) {
                    callback.onFailure(((BaseResponse<?>) result).getMessage());
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(String.valueOf(t.getMessage()));
            }
        });
    }
}
