/*
 * Receives uploadImageWithList results: two URLs on success, a null list on failure.
 */
package com.normemex.voice.user.event;

import java.util.List;

public interface UploadListCallback {
    void onUploadListResult(boolean isSuccess, List list);
}
