package com.normemex.voice.user.widget.dynamic;

/**
 * What a RecoderUtil reports while a voice clip is recorded (seconds counted up) and played back
 * (seconds counted down).
 */
public interface RecoderCallback {
    /** Recording began. */
    void start();

    /** Recording ended after tick seconds. */
    void stop(long tick);

    /** One more second recorded. */
    void tick(long tick);

    /** Playback of the recording began. */
    void resume();

    /** Seconds of playback left. */
    void countdown(long tick);

    /** Playback ended. */
    void reset();
}
