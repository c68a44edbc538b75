/*
 * Receives uploadImage results: the response's src URL, or an empty string on failure.
 */
package com.normemex.voice.user.event;

public interface UploadUrlCallback {
    void onUrlResult(boolean isSuccess, String url);
}
