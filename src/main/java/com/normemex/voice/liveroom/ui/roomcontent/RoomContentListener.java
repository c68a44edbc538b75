/*
 * Names the room content's audio-volume listener, adding nothing to AudioVolumeListener.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import com.normemex.voice.liveroom.ui.callback.AudioVolumeListener;

public interface RoomContentListener extends AudioVolumeListener {
}
