/*
 * Single-method callback through which RoomLiveManager returns a result, possibly null, to its
 * caller.
 */
package com.normemex.voice.liveroom.ui.livenet;

public interface RoomCallback {
    void onResult(Object obj);
}
