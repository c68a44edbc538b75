/*
 * AgoraManager's handler passes the engine's state and reason code unchanged.
 */
package com.normemex.voice.liveroom.agora;

/**
 * 伴奏（混音）播放状态，state为引擎的AUDIO_MIXING_STATE_*
 */
public interface AudioMixingListener {

    void onAudioMixingStateChanged(int state, int errorCode);
}
