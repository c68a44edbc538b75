/*
 * Records microphone audio to a file and plays one audio source at a time, each through a single
 * Android media object held in a field. startRecord builds a new MediaRecorder per take and
 * stopRecord tears it down; the recording flag keeps a second start from replacing an active
 * recorder. togglePlay loads a source only while playbackFinished is true, then flips between
 * start and pause; the completion listener and the error path set that flag back so the next call
 * loads again. stopPlay and releaseAll free the objects and null the fields, and the start calls
 * create new ones, so the instance stays usable.
 */
package com.normemex.voice.user.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;

import java.io.IOException;

public class VoiceRecordPlayer {
    @SuppressLint("StaticFieldLeak")
    private static volatile VoiceRecordPlayer INSTANCE;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private boolean playbackFinished;
    private boolean initialized;
    private boolean recording;
    private Context context;
    private boolean enabled;
    private final long startTime = 0;
    public static final String TAG = "y";
    
    // 状态管理
    private boolean finishedUi;
    
    // 录音相关
    private RxTimer audioConfig;
    
    
    /**
     * Starts in the finished state so the first togglePlay loads its source.
     */
    public VoiceRecordPlayer() {
        player = new MediaPlayer();
        playbackFinished = true;
    }

    /**
     * 开始录制音频
     * @param filePath 文件保存路径
     */
    public void startRecord(String filePath) {
        LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi:filepath=====" + filePath);
        // A second call while recording returns here, leaving the running recorder and its file
        // untouched.
        if (recording) {
            return;
        }
        initRecorder();

        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
            // recording turns true only once start succeeds; a failed prepare or start is logged
            // and leaves it false.
            recording = true;
            LogUtil.errorWithTag("RecordVoiceActivity", "showRecordFinishUi: 2020/3/31+ 开始录制声音");
        } catch (IOException e) {
            LogUtil.errorWithTag("RecordVoiceActivity", "startRecord record fail:+ " + e.toString());
        } catch (IllegalStateException e) {
            LogUtil.errorWithTag("RecordVoiceActivity", "startRecord record fail:+ " + e.toString());
        }
    }

    /**
     * 初始化录音设置
     */
    private void initRecorder() {
        // MediaRecorder needs this order: audio source, then output format, then encoder and its
        // parameters, with the output file set by startRecord before prepare; the result is mono
        // AAC at 128 kbps and 44.1 kHz in an MPEG-4 container.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioEncodingBitRate(128000);
        recorder.setAudioSamplingRate(44100);
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // Does nothing unless a recording is under way.
        if (recorder != null && recording) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // If stop throws, the recorder is still released and the flag cleared, so a later
                // startRecord can begin again.
                recorder.stop();
                recorder.reset();
                recorder.release();
                recording = false;
                recorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (recording) {
                    recorder.release();
                    recording = false;
                    recorder = null;
                }
            }
        }
    }

    /**
     * 播放或暂停指定路径的音频文件
     * @param index 条目标识，为空时不播放
     * @param url 音频文件路径
     */
    public void togglePlay(String index, String url) {
        // index serves only as this guard; nothing below reads it.
        if (TextUtils.isEmpty(index) || TextUtils.isEmpty(url)) {
            return;
        }
        
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            
            // While a clip is loaded, playing or paused, this block is skipped and url is not
            // read, so a call with a different url pauses or resumes the loaded clip instead of
            // switching.
            if (playbackFinished) {
                LogUtil.errorWithTag(TAG, "isFinishPlay");
                playbackFinished = false;

                player.setDataSource(url);
                // prepare is synchronous and blocks the caller until the source, local or remote,
                // is ready.
                player.prepare();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            playbackFinished = true;
                            // reset returns the player to idle, where setDataSource is allowed
                            // again on the next load.
                            mp.reset();
                        } catch (Exception e) {
                            LogUtil.error("onCompletion e =");
                        }

                    }
                });

            }
            // Right after a load the player is not playing, so a loading call always starts
            // playback.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Marks finished and resets so the next call starts a fresh load instead of toggling a
            // half-prepared player.
            playbackFinished = true;
            if (player != null) {
                player.reset();
            }
            LogUtil.errorWithTag(TAG, e.getMessage());
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            // togglePlay creates a new player on its next call.
            player = null;
            playbackFinished = true;
        }
    }

    /**
     * 释放所有音频资源
     */
    public void releaseAll() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        playbackFinished = true;
    }


    // 标记为完成状态
    private void markFinished() {
        finishedUi = true;
    }

    // 检查是否完成
    public boolean isFinished() {
        return finishedUi;
    }
}
