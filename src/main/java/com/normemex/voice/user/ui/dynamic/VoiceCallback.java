/*
 * Callback contract keyed by targetId, reporting playback progress, ready sample data, failure
 * with a message and code, and completion.
 */
package com.normemex.voice.user.ui.dynamic;

public interface VoiceCallback {
    void onProgress(int targetId,long currentPosition);
    void onDataReady(int targetId, long position,int sampleRate,int[] compressedBytes,int count ,int max);
    void onFailed(int targetId,String message, int code);
    void onFinished(int targetId,long totalDuration);
}
