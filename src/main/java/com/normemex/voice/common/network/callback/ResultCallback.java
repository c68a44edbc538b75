package com.normemex.voice.common.network.callback;

/**
 * Result of a request made with HttpHelper.enqueue, delivered on the main thread: the parsed
 * answer, or a message saying why there is none.
 */
public interface ResultCallback<T> {

    /**
     * For HttpHelper.enqueue, exactly one of these is called per request.
     */
    void onSuccess(T result);

    void onFailure(String message);
}
