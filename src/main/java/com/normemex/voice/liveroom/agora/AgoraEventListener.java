/*
 * Receives engine events that AgoraManager's handler passes on, some reshaped: errors become small
 * codes, and the role change and connection state arrive in trimmed form.
 */
package com.normemex.voice.liveroom.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网引擎事件，由AgoraManager转给房间（RoomLiveManager2）
 */
public interface AgoraEventListener {

    /**
     * 1 引擎报错，2 进频道失败，3 切换角色失败
     */
    void onAgoraError(int code);

    /**
     * 采集音量已调整，isRecording为true表示开着麦
     */
    void onRecordingVolumeSet(boolean isRecording);

    /**
     * 角色变化：1 主播（在麦上），2 观众
     */
    void onClientRoleChanged2(int oldRole, int newRole);

    void onUserOffline(int uid, int reason);

    void onUserMuteAudio(int uid, boolean muted);

    void onUserJoined(int uid, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    /**
     * speakers and totalVolume come straight from the engine's volume report.
     */
    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    /**
     * Only the new state is passed on; AgoraManager drops the engine's reason code.
     */
    void onConnectionStateChanged(int state);

    void onAudioEvent(int eventType, Object... var);
}
