package com.normemex.voice.common.network;

/**
 * Second entry to the API services, used for the upload tokens; it serves them from the same
 * RetrofitClient, so the requests carry the same base URL and common parameters.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Delegates every call; whether services are cached is up to RetrofitClient.
     */
    public <T> T createService(Class<T> service) {
        return RetrofitClient.getInstance().createService(service);
    }
}
