/*
 * Holds one shared OkHttpClient and sends asynchronous GET requests through it. The client is
 * built once, in the constructor that getInstance runs on first use.
 */
package com.normemex.voice.user.event;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientHelper {

    private static OkHttpClient client;
    private static HttpClientHelper instance;

    private HttpClientHelper() {
        client = new OkHttpClient().newBuilder()
                .build();
    }

    public static HttpClientHelper getInstance() {
        if (instance == null) {
            instance = new HttpClientHelper();
        }
        return instance;
    }

    public void post(String url, Callback callback) {

    }

    /**
     * enqueue returns at once, and OkHttp calls the callback on one of its own threads, not the
     * main thread.
     */
    public void get2(String url, Callback callback) {
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(callback);
    }
}
