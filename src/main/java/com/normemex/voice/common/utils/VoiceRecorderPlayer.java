/*
 * Records microphone audio to one file in the app's files directory and plays audio from a given
 * path or URL. It runs as one shared instance that holds at most one MediaRecorder and one
 * MediaPlayer. Each start call stores its callback, and the stop, timeout, completion and failure
 * paths free the media object and report a Boolean result to that callback. When the network flag
 * is on, a session start calls ComponentRouter.disableAudio and sets AppContext's notification
 * flag, and the session end reverses both, so the flag keeps the two calls paired.
 */
package com.normemex.voice.common.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.links.ComponentRouter;

import java.io.File;

public class VoiceRecorderPlayer {
    private static final VoiceRecorderPlayer INSTANCE = new VoiceRecorderPlayer();

    private static final String TAG = "e";

    private static final int MIN_DURATION_MS = 3000;
    private static final int DELAY_MS = 500;

    /**
     * A Handler built with no Looper binds to the Looper of the thread that creates the singleton,
     * so the recording timeout runs on that thread.
     */
    private final Handler handler = new Handler();


    private VoiceRecorderPlayer() {
    }


    public static VoiceRecorderPlayer getInstance() {
        return INSTANCE;
    }


    /**
     * Evaluated when the singleton is built, so AppContext.appContext must be non-null before this
     * class is first used. Every recording writes to this one path.
     */
    private final String recordFilePath = AppContext.appContext.getFilesDir().getAbsolutePath()
            + File.separator + "audio_temp.mp3";

    private RecordCallback recordCallback;
    private RecordCallback playCallback;

    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;

    public void startRecord(RecordCallback callback) {
        recordCallback = callback;
        try {
            // MediaRecorder needs the audio source before the output format, and the format before
            // the output file and encoder, all before prepare and start. Any other order throws
            // and falls into the catch.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(recordFilePath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            mediaRecorder.prepare();
            mediaRecorder.start();

            // Clears any earlier timeout before arming a new one, so only the latest recording
            // carries the 61 s limit.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On timeout the recording is freed and reported as successful, and the
                    // callback is cleared so a later stop does not report twice.
                    releaseRecorder();
                    onRecordStopped(true);
                    recordCallback = null;
                    ToastUtils.showShort("已达到最大语音长度");

                }
            }, 61000L);

            // The flag check keeps a second session from disabling audio again while it is already
            // off.
            if (AppContext.isNetworkAvailable && !AppContext.isNotificationOn) {
                ComponentRouter.disableAudio();
                AppContext.setIsNotificationOn(true);
            }

        } catch (Exception e) {
            // On failure the callback receives false but stays stored.
            LogUtil.errorWithThrowable(TAG, "startRecord failed", e);
            releaseRecorder();
            onRecordStopped(false);
        }
    }

    public void stopRecord() {
        // Reports true even when nothing was recording. The callback is cleared only after it has
        // been notified.
        releaseRecorder();
        onRecordStopped(true);
        recordCallback = null;

    }

    private void releaseRecorder() {
        // Removing handler messages here cancels the pending timeout on every path that frees the
        // recorder.
        handler.removeCallbacksAndMessages(null);
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.release();
        mediaRecorder = null;
    }

    public void startPlay(String url, RecordCallback callback) {
        playCallback = callback;
        try {
            // The player is reused across calls. A stopped session leaves the field null, so the
            // next call builds a new one.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }

            // A reused player is reset to the idle state above before its data source is set. On
            // any failure the catch releases it and reports failure.
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                onPlayComplete2(mediaPlayer);
            });

            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                onPrepared(mediaPlayer);

            });
            // prepareAsync returns at once, and playback begins only when the prepared listener
            // calls start.
            mediaPlayer.prepareAsync();

            ComponentRouter.closeVoiceWithEvent("user_info_play_event");

            if (AppContext.isNetworkAvailable && !AppContext.isNotificationOn) {
                ComponentRouter.disableAudio();
                AppContext.setIsNotificationOn(true);
            }

        } catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "startPlay failed", e);
            ToastUtils.showShort("语音文件已损坏或不存在");

            releasePlayer();
            onPlayStopped(false);
        }
    }


    private void onPlayComplete2(MediaPlayer mediaPlayer) {
        // Natural completion frees the player first and then reports true.
        releasePlayer();
        onPlayStopped(true);
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
    }


    public interface PlayCallback {

        void onPlayStateChanged(boolean isPlaying);

    }

    /**
     * Works like the two-argument version, but also tells playListener true just before playback
     * starts. This class never calls playListener with false.
     */
    public void startPlay(String url, RecordCallback callback, PlayCallback playListener) {
        playCallback = callback;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                onPlayComplete(mediaPlayer);
            });

            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                onPrepared(playListener, mediaPlayer);

            });
            mediaPlayer.prepareAsync();

            ComponentRouter.closeVoiceWithEvent("user_info_play_event");

            if (AppContext.isNetworkAvailable && !AppContext.isNotificationOn) {
                ComponentRouter.disableAudio();
                AppContext.setIsNotificationOn(true);
            }

        } catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "startPlay failed", e);
            ToastUtils.showShort("语音文件已损坏或不存在");

            releasePlayer();
            onPlayStopped(false);
        }
    }


    private void onPlayComplete(MediaPlayer mediaPlayer) {
        releasePlayer();
        onPlayStopped(true);
    }

    private void onPrepared(PlayCallback listener, MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onPlayStateChanged(true);
        }
        this.mediaPlayer.start();
    }

    /**
     * A manual stop reports false, which tells it apart from natural completion, and then drops
     * the callback.
     */
    public void stopPlay() {
        releasePlayer();
        onPlayStopped(false);
        playCallback = null;
    }

    private void releasePlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public interface RecordCallback {
        void onRecordResult(Boolean state);

    }


    private void onPlayStopped(boolean result) {
        if (playCallback != null) {
            playCallback.onRecordResult(result);
        }
        // Also nulls the field on failure paths, so the next play creates a new player.
        mediaPlayer = null;

        if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
            ComponentRouter.enableAudio();
            AppContext.setIsNotificationOn(false);
        }


    }

    private void onRecordStopped(boolean result) {
        if (recordCallback != null) {
            recordCallback.onRecordResult(result);
        }
        mediaRecorder = null;

        if (AppContext.isNetworkAvailable && AppContext.isNotificationOn) {
            ComponentRouter.enableAudio();
            AppContext.setIsNotificationOn(false);
        }

    }

    public String getRecordPath() {
        return recordFilePath;
    }

    public String getFilePath() {
        return recordFilePath;
    }

    /**
     * Opens the recorded file in a separate player to read its length. Under 3000 ms counts as 0,
     * otherwise 500 ms is added, so 4200 becomes 4700 and 2900 becomes 0.
     */
    public int getDuration() {
        if (TextUtils.isEmpty(recordFilePath)) {
            return 0;
        }
        int duration = 0;
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(recordFilePath);
            // prepare is synchronous and blocks the calling thread while the file is parsed. Any
            // error leads to 0.
            player.prepare();
            duration = player.getDuration();
            if (duration >= MIN_DURATION_MS) {
                duration += DELAY_MS;
            } else {
                duration = 0;
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "getDuration failed", e);
            duration = 0;
        }

        return duration > 0 ? duration : 0;
    }

    private String path;
    private int state;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
