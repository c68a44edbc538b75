/*
 * Reads and sets the volume of one AudioManager stream, music unless setStreamType picks another,
 * and works in whole percent of that stream's maximum index. Setters return this for chaining, and
 * the step and flags they store feed the step methods. The percent methods turn a percent into an
 * index with ceil or floor, write it and return the percent read back, which rounding can make
 * differ from the request.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.media.AudioManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 按百分比调节指定音频流音量的工具
 */
public class VolumeHelper {

    private final String TAG = "AudioMngHelper";

    private final boolean enabled;
    private final AudioManager audioManager;

    /**
     * Source-only marker annotations with no list of values, so they document parameters but
     * reject nothing at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface VolumeFlag {}

    public static final int STREAM_VOICE_CALL = AudioManager.STREAM_VOICE_CALL;
    public static final int STREAM_SYSTEM = AudioManager.STREAM_SYSTEM;
    public static final int STREAM_RING = AudioManager.STREAM_RING;
    public static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;
    public static final int STREAM_ALARM = AudioManager.STREAM_ALARM;
    public static final int STREAM_ALARM_ALT = 4;

    private int streamType = STREAM_MUSIC;
    private int flags = 0;
    private int volumeStep = 2; // increase/decrease volume step

    public VolumeHelper(Context context) {
        enabled = true;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(streamType);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(streamType);
    }

    public int getVolumePercent() {
        // Integer arithmetic truncates, so index 8 of a maximum of 15 gives 53.
        return getCurrentVolume() * 100 / getMaxVolume();
    }

    public VolumeHelper setVolumeStep(int i) {
        this.volumeStep = i;
        return this;
    }

    public VolumeHelper setStreamType(@StreamType int streamType) {
        this.streamType = streamType;
        return this;
    }

    public VolumeHelper setFlags(@VolumeFlag int flags) {
        this.flags = flags;
        return this;
    }

    public VolumeHelper increaseVolume() {
        // Moves one system volume step, independent of volumeStep.
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flags);

        return this;
    }

    public VolumeHelper decreaseVolume() {
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, flags);

        return this;
    }

    /**
     * percent = 0~100
     */
    public int setVolumePercent(int percent) {
        // With a maximum of 15, 50 percent gives ceil(7.5) = 8, which reads back as 53.
        int i = (int) Math.ceil(percent * getMaxVolume() * 0.01);
        if (i <= 0) {
            i = 0;
        }

        if (i >= 100) {
            i = 100;
        }
        // Passes no flags, unlike the step methods, which pass the stored flags.
        audioManager.setStreamVolume(streamType, i, 0);
        return getVolumePercent();
    }

    public int increaseByStep() {
        // The step is added to the current percent before converting back to an index. With a
        // maximum of 15 at 53 percent, (2+53)*0.15 = 8.25 rounds up to 9, which reads back as 60.
        int i = (int) Math.ceil((volumeStep + getVolumePercent()) * getMaxVolume() * 0.01);
        if (i <= 0) {
            i = 0;
        }
        if (i >= 100) {
            i = 100;
        }
        audioManager.setStreamVolume(streamType, i, flags);

        return getVolumePercent();
    }

    public int decreaseByStep() {
        // floor lowers the index. With a maximum of 15 at 53 percent, (53-2)*0.15 = 7.65 gives 7,
        // which reads back as 46.
        int i = (int) Math.floor((getVolumePercent() - volumeStep) * getMaxVolume() * 0.01);
        if (i <= 0) {
            i = 0;
        }
        if (i >= 100) {
            i = 100;
        }

        audioManager.setStreamVolume(streamType, i, flags);
        return getVolumePercent();
    }
}
