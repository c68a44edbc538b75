// Stand-in for the Agora RTC SDK 3.x RtcEngine (native voice engine, can't run here). It keeps the
// channel state and reports through the handler on the main looper: joinChannel reports
// onJoinChannelSuccess, leaveChannel onLeaveChannel, setClientRole onClientRoleChanged. With volume
// indication on, it reports the local speaker (uid 0) every interval while joined as a broadcaster
// and not muted; the level follows the recording signal volume (no microphone here). Audio mixing
// start/pause/resume/stop report their state changes (a missing local file fails).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.rtc.live.LiveTranscoding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RtcEngine {
    private static RtcEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler eventHandler;
    private final List<String> publishUrls = new ArrayList<>();
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean localMuted;
    private boolean remoteMuted;
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private int indicationInterval;
    private int mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
    private int mixingVolume = 100;
    private String mixingFile;
    private LiveTranscoding transcoding;

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (channel == null || indicationInterval <= 0) {
                return;
            }
            if (!localMuted && clientRole == Constants.CLIENT_ROLE_BROADCASTER) {
                IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
                local.uid = 0;
                // With no microphone the level comes only from the recording volume: the default
                // 100 gives 100*255/400 = 63, 400 gives 255, and 0 gives volume 0 with vad 0.
                local.volume = Math.min(255, recordingVolume * 255 / 400);
                local.vad = local.volume > 0 ? 1 : 0;
                local.channelId = channel;
                eventHandler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, local.volume);
            }
            handler.postDelayed(this, indicationInterval);
        }
    };

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (TextUtils.isEmpty(appId) || handler == null) {
            throw new IllegalArgumentException("appId and handler are required");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        // Both arguments are ignored here, unlike the SDK, which applies them.
        return 0;
    }

    public int setClientRole(final int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        final int old = clientRole;
        clientRole = role;
        if (old != role && channel != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    eventHandler.onClientRoleChanged(old, role);
                }
            });
        }
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // Given uid 0, the SDK has its server assign one; here it is the uptime in milliseconds
        // masked to a non-negative int.
        uid = optionalUid != 0 ? optionalUid : (int) (SystemClock.uptimeMillis() & 0x7fffffff);
        joinedAt = SystemClock.elapsedRealtime();
        final int joinedUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                // Reported straight as CONNECTED; the SDK first reports CONNECTING, and here
                // elapsed is always 0.
                eventHandler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                eventHandler.onJoinChannelSuccess(channelName, joinedUid, 0);
            }
        });
        restartVolumeTicks();
        return 0;
    }

    /** Leaves the current channel (if any) and joins channelName with the same uid. */
    public int switchChannel(String token, String channelName) {
        int keepUid = uid;
        leaveChannel();
        return joinChannel(token, channelName, null, keepUid);
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        stopAudioMixing();
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        // Fixed at 1 here; the SDK counts the users in the channel.
        stats.users = 1;
        channel = null;
        handler.removeCallbacks(volumeTick);
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onLeaveChannel(stats);
                eventHandler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
            }
        });
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        indicationInterval = interval;
        restartVolumeTicks();
        return 0;
    }

    private void restartVolumeTicks() {
        handler.removeCallbacks(volumeTick);
        if (channel != null && indicationInterval > 0) {
            handler.postDelayed(volumeTick, indicationInterval);
        }
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteMuted = muted;
        return 0;
    }

    /** volume 0-400 (100 = as recorded). */
    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        playbackVolume = volume;
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean speaker) {
        return 0;
    }

    /**
     * Nothing plays, and loopback, replace and cycle are ignored, so mixing stays PLAYING until
     * paused or stopped. The SDK reports STOPPED on its own once all cycles end.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        boolean remote = filePath != null && (filePath.startsWith("http://") || filePath.startsWith("https://"));
        boolean exists = remote || (filePath != null && new File(filePath).isFile());
        mixingFile = exists ? filePath : null;
        if (exists) {
            reportMixing(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_STARTED_BY_USER);
        } else {
            reportMixing(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
        }
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING) {
            reportMixing(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER);
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingState == Constants.AUDIO_MIXING_STATE_PAUSED) {
            reportMixing(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER);
        }
        return 0;
    }

    public int stopAudioMixing() {
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING || mixingState == Constants.AUDIO_MIXING_STATE_PAUSED) {
            mixingFile = null;
            reportMixing(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        }
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingVolume = volume;
        return 0;
    }

    private void reportMixing(final int state, final int reason) {
        mixingState = state;
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onAudioMixingStateChanged(state, reason);
            }
        });
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        this.transcoding = transcoding;
        return 0;
    }

    /**
     * URLs only go into a list: nothing is pushed and no streaming callback comes, where the SDK
     * reports the publishing state.
     */
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (TextUtils.isEmpty(url)) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (!publishUrls.contains(url)) {
            publishUrls.add(url);
        }
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        publishUrls.remove(url);
        return 0;
    }

    public int getConnectionState() {
        return channel != null ? Constants.CONNECTION_STATE_CONNECTED : Constants.CONNECTION_STATE_DISCONNECTED;
    }
}
