// Stand-in for TUIKit 4.x component.AudioPlayer: records voice clips with MediaRecorder into the
// cache dir (stopping itself at 60 s) and plays a file or URL with MediaPlayer. Callbacks run on the
// main looper; a device that can't record or play reports false.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

public class AudioPlayer {
    public interface Callback {
        void onCompletion(Boolean success);
    }

    private static final int MAX_RECORD_MS = 60 * 1000;
    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private MediaPlayer player;
    private Callback recordCallback;
    private Callback playCallback;
    private String path;
    private long recordStart;
    private int duration;
    private boolean playing;

    private final Runnable recordLimit = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void startRecord(Callback callback) {
        stopPlay();
        stopRecord();
        recordCallback = callback;
        Context context = TUIKit.getAppContext();
        try {
            path = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".m4a").getPath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            handler.postDelayed(recordLimit, MAX_RECORD_MS);
        } catch (Exception e) {
            releaseRecorder();
            duration = 0;
            finish(recordCallback, false);
            recordCallback = null;
        }
    }

    /** Stops a running recording; its callback gets true and getDuration the length in ms. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(recordLimit);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        releaseRecorder();
        duration = ok ? (int) (System.currentTimeMillis() - recordStart) : 0;
        Callback cb = recordCallback;
        recordCallback = null;
        finish(cb, ok);
    }

    public void startPlay(String filePath, Callback callback) {
        stopPlay();
        playCallback = callback;
        playing = true;
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    endPlay(true);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    endPlay(false);
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            endPlay(false);
        }
    }

    /** Stops playback; its callback gets false. */
    public void stopPlay() {
        if (player != null || playing) {
            endPlay(false);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    private void endPlay(boolean success) {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
        playing = false;
        Callback cb = playCallback;
        playCallback = null;
        finish(cb, success);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
    }

    private void finish(final Callback cb, final boolean success) {
        if (cb != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onCompletion(success);
                }
            });
        }
    }
}
