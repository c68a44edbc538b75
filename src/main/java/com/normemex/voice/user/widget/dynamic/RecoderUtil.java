package com.normemex.voice.user.widget.dynamic;

import com.normemex.voice.common.utils.RxTimer;

/**
 * The clock of the voice panel: a first tap starts a recording and counts its seconds, the next tap
 * stops it; later taps play the recording back, counting the seconds down. Each step is reported to
 * the callback.
 */
public class RecoderUtil {
    /** A clip may not run longer than this many seconds. */
    public static final int MAX_SECONDS = 60;

    /**
     * The values are ordered: VoiceCircleView treats every state from STATE_RECORDED upward
     * (RECORDED and PLAYING) as "a recording exists".
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORDED = 2;
    public static final int STATE_PLAYING = 3;

    private final RecoderCallback callback;
    private final RxTimer timer = new RxTimer();
    private int state = STATE_IDLE;
    private long seconds;

    public RecoderUtil(RecoderCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public long getSeconds() {
        return seconds;
    }

    /** Starts a new recording, dropping an earlier one. */
    public void startRecording() {
        // A clock still counting from an earlier recording or playback is cancelled first, so a
        // re-record leaves only the new clock ticking.
        timer.cancel();
        seconds = 0;
        state = STATE_RECORDING;
        callback.start();
        // The first tick comes after one second, so tick(1) means one whole second recorded. The
        // clip stops itself at tick(60).
        timer.startPeriodicDelayedInt(1000, 1000, number -> {
            seconds++;
            callback.tick(seconds);
            if (seconds >= MAX_SECONDS) stopRecording();
        });
    }

    public void stopRecording() {
        // Both the MAX_SECONDS stop and a tap can reach here; only the first call cancels and
        // reports stop.
        if (state != STATE_RECORDING) return;
        timer.cancel();
        state = STATE_RECORDED;
        callback.stop(seconds);
    }

    /** Plays the recording back, or stops the playback under way. */
    public void togglePlay() {
        if (state == STATE_PLAYING) {
            timer.cancel();
            state = STATE_RECORDED;
            callback.resume();
            callback.reset();
            return;
        }
        // The countdown starts from the seconds just recorded. Once number reaches 1 the state
        // returns to STATE_RECORDED, so the next tap plays again.
        state = STATE_PLAYING;
        callback.resume();
        timer.startCountdown(seconds, number -> {
            callback.countdown(number);
            if (number <= 1) {
                state = STATE_RECORDED;
                callback.reset();
            }
        });
    }

    /** What a tap on the record button does in the current state. */
    public void onTap() {
        // Taps walk IDLE, then RECORDING, then RECORDED; from there they toggle between RECORDED
        // and PLAYING.
        if (state == STATE_IDLE) {
            startRecording();
        } else if (state == STATE_RECORDING) {
            stopRecording();
        } else {
            togglePlay();
        }
    }

    /**
     * After release the next tap starts a new recording; seconds keeps the old length until then.
     */
    public void release() {
        timer.cancel();
        state = STATE_IDLE;
    }
}
