/*
 * Holds one process-wide on/off flag in a mutable static field, false until assigned.
 */
package com.normemex.voice.nschat.lib.codec;

/**
 * 标记器
 */
public class AppFlags {
    public static boolean enabled;
}
