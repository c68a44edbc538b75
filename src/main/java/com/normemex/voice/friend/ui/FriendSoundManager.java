/*
 * Manages voice audio for the friend feature through one shared instance. A MediaRecorder writes
 * microphone input to a file as AAC in an MPEG-4 container. A MediaPlayer plays a file path and
 * posts true on LiveBus under a caller key when playback finishes. A SoundPool holds one raw sound
 * effect. The isRecording and isIdle flags block a second start while one is active. The effect
 * needs loadSounds first, because the pool's load callback is what sets soundReady and only then
 * does playSound make a sound.
 */
package com.normemex.voice.friend.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.friend.R;

import java.io.IOException;

public class FriendSoundManager implements SoundPool.OnLoadCompleteListener {

    public static final String TAG = "b";

    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile FriendSoundManager instance;

    private final ArrayMap<Integer, Integer> soundIdMap = new ArrayMap<>();
    private final long startTime;
    private RxTimer helper;
    private Context context;
    /**
     * True when the player may take a new path; playAudio clears it, and completion, stopPlaying,
     * releaseAll or a failed setup set it back.
     */
    private boolean isIdle;
    /**
     * Set once a load has been requested, so repeated loadSounds calls do not queue the same
     * resource again.
     */
    private boolean soundLoaded;
    /**
     * Set by onLoadComplete; playSound does nothing until it is true.
     */
    private boolean soundReady;
    private SoundPool soundPool;
    /**
     * SoundPool sample id returned by load and used by play and stop.
     */
    private int soundId;
    private MediaRecorder recorder;
    private boolean isPending;
    private boolean isRecording;
    private MediaPlayer player;

    public FriendSoundManager() {
        this.startTime = 0L;
        this.player = new MediaPlayer();
        this.isIdle = true;
    }

    /**
     * Creates the shared manager on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each building one. After release clears the
     * field, the next call builds a new manager.
     */
    public static FriendSoundManager getInstance() {
        if (instance == null) {
            synchronized (FriendSoundManager.class) {
                if (instance == null) {
                    instance = new FriendSoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while a recording runs. A new recorder is built on every start. If prepare or
     * start throws, the error is only logged and isRecording stays false, so stopRecording will
     * return early.
     */
    public void startRecording(String filepath) {
        LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi:filepath=====" + filepath);
        if (isRecording)
            return;
        // Source, then format, then encoder must be set in this order before setOutputFile and
        // prepare, as MediaRecorder requires.
        prepareRecorder();
        recorder.setOutputFile(filepath);
        try {
            recorder.prepare();
            recorder.start();
            isRecording = true;
            LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi: 2020/3/31+ 开始录制声音");
        } catch (IOException ex) {
            LogUtil.errorWithTag("RecordVoiceActivity", "startRecord record fail:+ " + ex.toString());
        } catch (IllegalStateException e) {
            LogUtil.errorWithTag("RecordVoiceActivity", "startRecord record fail:+ " + e.toString());
        }
    }

    private void prepareRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    /**
     * Returns early unless a recording is active. Listeners and the preview display are cleared
     * before stopping. stop may throw a RuntimeException, which the catch blocks only print.
     */
    public void stopRecording() {
        if (recorder == null || !isRecording)
            return;
        recorder.setOnErrorListener(null);
        recorder.setOnInfoListener(null);
        recorder.setPreviewDisplay(null);
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            // If stop throws, these two lines are skipped and the finally block releases the
            // recorder and clears isRecording instead.
            isRecording = false;
            recorder = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            isRecording = false;
        }
    }

    /**
     * Builds the pool once. API 21 and above use the builder with media usage attributes, and
     * older devices use the constructor on the music stream. Both allow 16 simultaneous streams
     * and register this object for load callbacks.
     */
    public void initSoundPool() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(16)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else {
                soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
            }
            soundPool.setOnLoadCompleteListener(this);
        }
    }

    /**
     * Plays the audio at the given path; when playback completes, {@code true} is posted on the bus under {@code key}.
     */
    public void playAudio(final String key, String path) {
        // With an empty key or path nothing is played and nothing is posted.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path))
            return;
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // A call made while a path is still playing is dropped, not queued.
            if (isIdle) {
                LogUtil.errorWithTag(TAG, "isFinishPlay");
                isIdle = false;
                // setDataSource needs the player in its idle state, which a new player or the
                // reset in the completion listener provides.
                player.setDataSource(path);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Toggles on prepare: a player already playing is paused, otherwise
                        // playback starts.
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.start();
                        }
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            // Posts before reset, so the observer of key learns of completion;
                            // reset lets the next setDataSource be accepted.
                            LiveBus.getInstance().post2(key, true);
                            isIdle = true;
                            mp.reset();
                        } catch (Exception e) {
                            LogUtil.error("onCompletion e =");
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            isIdle = true;
            LogUtil.errorWithTag(TAG, e.getMessage());
        }
    }

    /**
     * Releases the player and nulls it, so playAudio creates a new one next time. stop throws when
     * the player was never prepared; that case is logged, and reset and release still run.
     */
    public void stopPlaying() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                LogUtil.errorWithTag(TAG, "stopPlaying: " + e.toString());
            }
            player.reset();
            player.release();
            player = null;
            isIdle = true;
        }
    }

    /**
     * Posts true under key before stopping, so observers get the same signal as a natural
     * completion even when playback is cut short.
     */
    public void notifyPlayFinished(String key) {
        LiveBus.getInstance().post2(key, true);
        stopPlaying();
    }

    /**
     * Frees recorder and player without stopping the recorder first. The sound pool and the shared
     * instance are left in place.
     */
    public void releaseAll() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        isRecording = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                LogUtil.errorWithTag(TAG, "releaseAll: " + e.toString());
            }
            player.release();
            player = null;
        }
        isIdle = true;
    }

    /**
     * Creates the pool if needed and queues the raw sound once. Loading is asynchronous, so
     * soundReady becomes true only later through onLoadComplete. The application context is passed
     * to load rather than the caller's context.
     */
    public void loadSounds(Context context) {
        if (soundPool == null) {
            initSoundPool();
        }

        if (!soundLoaded) {
            soundId = soundPool.load(context.getApplicationContext(), R.raw.friend_load, 1);
            soundLoaded = true;
        }
    }

    /**
     * Plays at 0.3 volume on both channels, priority 16, no loop, normal rate. A call made before
     * the load callback is skipped without notice. The context argument is only stored.
     */
    public void playSound(Context context) {
        this.context = context;
        if (soundPool == null) {
            initSoundPool();
        }
        if (soundReady) {
            soundPool.play(soundId, 0.3f, 0.3f, 16, 0, 1.0f);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (this.soundPool == null) {
            return;
        }
        onSoundLoaded();
    }

    /**
     * Stops the loaded sound, frees the pool and clears the shared instance, so getInstance then
     * builds a new manager with fresh flags. Recorder and player are not released here.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
            soundPool = null;
        }
        instance = null;
    }

    private void onSoundLoaded() {
        soundReady = true;
    }

    public boolean isSoundReady() {
        return soundReady;
    }

}
