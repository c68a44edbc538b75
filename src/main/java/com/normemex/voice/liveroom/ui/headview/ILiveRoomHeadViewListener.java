/*
 * Head-view callback type that adds nothing to AudioVolumeListener.
 */
package com.normemex.voice.liveroom.ui.headview;

import com.normemex.voice.liveroom.ui.callback.AudioVolumeListener;

public interface ILiveRoomHeadViewListener extends AudioVolumeListener {

}
