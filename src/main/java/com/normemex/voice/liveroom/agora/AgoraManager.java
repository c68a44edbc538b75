/*
 * Holds the app's single RTC engine and wraps its calls, most of which return at once while no
 * engine exists. init must run before the rest; release destroys the engine, and the next init
 * builds a fresh one in the audience role. The handler field receives every engine callback and
 * passes it on: to the registered event listener, to the mixing listener, or first to a pending
 * one-shot role callback. currentRole mirrors the last role the engine accepted, and
 * setClientRoleWithCallback compares against it to decide whether a role-change event will come.
 */
package com.normemex.voice.liveroom.agora;

import android.content.Context;

import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.common.utils.LogUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;

/**
 * 声网语音引擎的单例：建引擎、进出频道、上下麦（切换主播/观众角色）、采集音量，引擎回调转给
 * 房间的AgoraEventListener，伴奏状态转给AudioMixingListener。
 */
public class AgoraManager {

    private static final String TAG = "AgoraManager";
    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AgoraManager instance;

    /**
     * Null until init succeeds and again after release.
     */
    private RtcEngine engine;
    private AgoraEventListener eventListener;
    private AudioMixingListener mixingListener;
    /**
     * 一次setClientRoleWithCallback等待的角色变化回调
     */
    private RtcEventHandler roleCallback;
    /**
     * 引擎当前的角色，新建的引擎是观众
     */
    private int currentRole = Constants.CLIENT_ROLE_AUDIENCE;
    /**
     * One layout kept for the whole engine life; users added by addTranscodingUser accumulate
     * until removePushUrl empties it.
     */
    private final LiveTranscoding transcoding = new LiveTranscoding();

    /**
     * Events arriving while no listener is set are dropped.
     */
    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (eventListener != null) eventListener.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            if (eventListener != null) eventListener.onLeaveChannel(stats);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            // The field is read once and cleared before the call, so the callback itself may start
            // another role switch; a waiting callback takes the event instead of the room
            // listener.
            RtcEventHandler callback = roleCallback;
            if (callback != null) {
                roleCallback = null;
                callback.onClientRoleChanged(oldRole, newRole);
            } else if (eventListener != null) {
                eventListener.onClientRoleChanged2(oldRole, newRole);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            if (eventListener != null) eventListener.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if (eventListener != null) eventListener.onUserOffline(uid, reason);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            if (eventListener != null) eventListener.onUserMuteAudio(uid, muted);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (eventListener != null) eventListener.onAudioVolumeIndication(speakers, totalVolume);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // The engine's reason argument is not passed on.
            if (eventListener != null) eventListener.onConnectionStateChanged(state);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            if (mixingListener != null) mixingListener.onAudioMixingStateChanged(state, reason);
        }

        @Override
        public void onError(int err) {
            LogUtil.errorWithTag(TAG, "onError " + err);
            // The engine's own code is only logged; the listener always gets 1.
            if (eventListener != null) eventListener.onAgoraError(1);
        }
    };

    private AgoraManager() {
    }

    public static AgoraManager getInstance() {
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                }
            }
        }
        return instance;
    }

    /**
     * 建引擎，已建过则不再建
     */
    public void init(Context context) {
        if (engine != null) {
            return;
        }
        try {
            // The application context keeps the engine from holding an activity; a failed create
            // leaves engine null, so later calls return early and init can be tried again.
            engine = RtcEngine.create(context.getApplicationContext(), APP_ID, handler);
            // A new engine starts as audience, so the mirror is reset to match.
            currentRole = Constants.CLIENT_ROLE_AUDIENCE;
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "RtcEngine.create " + e);
        }
    }

    public RtcEngine getEngine() {
        return engine;
    }

    public void setEventListener(AgoraEventListener listener) {
        this.eventListener = listener;
    }

    public void setMixingListener(AudioMixingListener listener) {
        this.mixingListener = listener;
    }

    public void setAudioProfile() {
        if (engine == null) return;
        engine.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_HIGH_QUALITY, Constants.AUDIO_SCENARIO_CHATROOM_ENTERTAINMENT);
    }

    public void setChannelProfileLive() {
        if (engine == null) return;
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
    }

    /**
     * 每500ms上报一次说话音量
     */
    public void enableVolumeIndication() {
        if (engine == null) return;
        engine.enableAudioVolumeIndication(500, 3, true);
    }

    public void joinChannel(String token, String channel, int uid) {
        if (engine == null) return;
        // A negative return means the engine refused the call; the listener gets error 2.
        if (engine.joinChannel(token, channel, null, uid) < 0 && eventListener != null) {
            eventListener.onAgoraError(2);
        }
    }

    public void switchChannel(String token, String channel) {
        if (engine == null) return;
        if (engine.switchChannel(token, channel) < 0 && eventListener != null) {
            eventListener.onAgoraError(2);
        }
    }

    public void leaveChannel() {
        if (engine == null) return;
        engine.leaveChannel();
    }

    /**
     * 频道是否已离开（没有引擎也算离开）
     */
    public boolean isChannelLeft() {
        return engine == null || engine.getConnectionState() == Constants.CONNECTION_STATE_DISCONNECTED;
    }

    /**
     * 上麦（主播）或下麦（观众）；要去的方向记下，切换失败时（onAgoraError 3）按它重试
     */
    public void setClientRole(boolean isBroadcaster) {
        if (engine == null) return;
        // The wanted state is saved before the engine call, so it stays saved even when the switch
        // fails and drives the retry.
        AppConfigPrefs.getInstance().saveApplyMicState(isBroadcaster ? 1 : 0);
        int role = isBroadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
        if (engine.setClientRole(role) < 0) {
            if (eventListener != null) eventListener.onAgoraError(3);
        } else {
            currentRole = role;
        }
    }

    /**
     * 切换角色，结果只交给callback：角色变了回调onClientRoleChanged，没有变化回调onCallResult
     */
    public void setClientRoleWithCallback(boolean isBroadcaster, RtcEventHandler callback) {
        if (engine == null) {
            // Negated so every failure reaches the callback as a code below 0, like a failed
            // setClientRole.
            callback.onCallResult(-Constants.ERR_NOT_READY);
            return;
        }
        int role = isBroadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
        // A role-change event is awaited only for a real change inside a joined channel; e.g.
        // audience to broadcaster while connected waits for onClientRoleChanged, but the same
        // request after leaving goes to onCallResult.
        boolean changes = currentRole != role && !isChannelLeft();
        roleCallback = changes ? callback : null;
        AppConfigPrefs.getInstance().saveApplyMicState(isBroadcaster ? 1 : 0);
        int code = engine.setClientRole(role);
        // Only an accepted call moves the mirror, so a failed switch keeps comparing against the
        // old role.
        if (code >= 0) currentRole = role;
        // On failure or no change the pending callback is cleared first, so a later engine event
        // cannot reach it a second time.
        if (code < 0 || !changes) {
            roleCallback = null;
            callback.onCallResult(code);
        }
    }

    /**
     * 开关采集：mute为true时音量0（闭麦），false时100
     */
    public void adjustRecordingVolume(boolean mute) {
        if (engine == null) return;
        // Reported only when the engine accepts the volume; the flag is true for an open mic.
        if (engine.adjustRecordingSignalVolume(mute ? 0 : 100) >= 0 && eventListener != null) {
            eventListener.onRecordingVolumeSet(!mute);
        }
    }

    /**
     * 把进频道的人加进旁路推流的合图
     */
    public void addTranscodingUser(int uid) {
        if (engine == null) return;
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        // Each user is sized to the whole canvas, using the layout's current width and height.
        user.width = transcoding.width;
        user.height = transcoding.height;
        transcoding.addUser(user);
        // The whole layout is sent again each time, not just the new user.
        engine.setLiveTranscoding(transcoding);
    }

    /**
     * 停止旁路推流：清空合图
     */
    public void removePushUrl() {
        if (engine == null) return;
        for (LiveTranscoding.TranscodingUser user : transcoding.getUsers()) {
            transcoding.removeUser(user.uid);
        }
        // Sending the emptied layout leaves no users in the mix.
        engine.setLiveTranscoding(transcoding);
    }

    /**
     * 销毁引擎；下次进房间init再建
     */
    public void release() {
        // A pending role callback is dropped so no event from a later engine reaches it.
        roleCallback = null;
        if (engine != null) {
            // destroy works on the engine itself, not on this reference; clearing the field lets
            // init build a new one.
            RtcEngine.destroy();
            engine = null;
        }
    }
}
