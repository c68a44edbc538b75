/*
 * A callback that receives per-speaker audio volume info from the Agora RTC engine.
 */
package com.normemex.voice.liveroom.ui.callback;

import io.agora.rtc.IRtcEngineEventHandler;

public interface AudioVolumeListener {

  /**
   * 音量回调
   */
  void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] allspeakers);
}
