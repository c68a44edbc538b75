/*
 * Receives uploadFile results; on success, onUploadComplete gets the raw SDK response before
 * onUploadResult(true).
 */
package com.normemex.voice.user.event;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UploadResultCallback {
    void onUploadComplete(ResponseInfo info, JSONObject jsonObject);

    void onUploadResult(boolean isSuccess);
}
