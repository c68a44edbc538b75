/*
 * Static logging front end over android.util.Log that sends every message through one shared
 * threshold, level, which each gated method compares with its own constant before writing.
 * Messages can carry a bracketed thread-name prefix, and most methods replace a null or empty
 * message with a fixed placeholder text. The overloads at the end only forward to the earlier
 * methods, so the gating rules live there.
 */
package com.normemex.voice.common.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    public static final String TAG = "NineShow";

    public static boolean fileLogEnabled = false;
    /**
     * When true, messages get the calling thread's name in brackets with no space after it, for
     * example [main]text.
     */
    public static boolean showThreadName = false;
    public static boolean debugEnabled = false;

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_ERROR = 2;
    public static final int LEVEL_NONE = 8;

    /**
     * Threshold for the gated methods: a method logs when level is at or below its constant. With
     * level = LEVEL_INFO (1), info and error print (1 <= 1, 1 <= 2) while debug is skipped (1 <= 0
     * fails); the default LEVEL_NONE (8) exceeds every constant, so all gated calls are silent.
     */
    public static int level = LEVEL_NONE;

    public static void setLevel(int level) {
        LogUtil.level = level;
    }

    public static void setSwitches(boolean enableDebug, boolean fileLog) {
        debugEnabled = enableDebug;
        fileLogEnabled = fileLog;
    }

    public static void info(final String msg) {
        if (level <= LEVEL_INFO) {
            final String logMsg = emptyToPlaceholder(msg);
            Log.i(TAG, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
        }
    }

    public static void infoWithTag(final String tag, final String msg) {
        if (level <= LEVEL_INFO) {
            final String logMsg = emptyToPlaceholder(msg);
            Log.i(tag, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
        }
    }

    /**
     * Unlike the other info methods, this one prefixes the simple class name of obj instead of a
     * thread name and logs an empty message as is; obj must not be null.
     */
    public static void infoWithClass(final Object obj, final String tag, final String msg) {
        if (level <= LEVEL_INFO) {
            Log.i(tag, "[" + obj.getClass().getSimpleName() + "]" + msg);
        }
    }

    public static void infoFormat(final String tag, final String format, final Object... args) {
        if (level <= LEVEL_INFO) {
            // Uses the default locale; a format that does not match args throws from
            // String.format, and an empty result is logged without the placeholder.
            final String logMsg = String.format(format, args);
            Log.i(tag, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
        }
    }

    public static void debugWithTag(final String tag, final String msg) {
        if (level <= LEVEL_VERBOSE) {
            final String logMsg = emptyToPlaceholder(msg);
            Log.d(tag, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
        }
    }

    public static void debug(final String msg) {
        if (level <= LEVEL_VERBOSE) {
            final String logMsg = emptyToPlaceholder(msg);
            Log.d(TAG, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
        }
    }

    public static void error(final String msg) {
        if (level <= LEVEL_ERROR) {
            final String logMsg = emptyToPlaceholder(msg);
            Log.e(TAG, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
        }
    }

    public static void errorWithTag(final String tag, final String msg) {
        if (level <= LEVEL_ERROR) {
            final String logMsg = emptyToPlaceholder(msg);
            Log.e(tag, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
        }
    }

    public static void errorWithThrowable(final String tag, final String msg, final Throwable throwable) {
        if (level <= LEVEL_ERROR) {
            final String logMsg = emptyToPlaceholder(msg);
            Log.e(tag, showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg, throwable);
        }
    }

    private static String currentThreadName() {
        return Thread.currentThread().getName();
    }

    /**
     * Checks no level, so it writes under the BF tag even when level is LEVEL_NONE.
     */
    public static void errorWithBfTag(final String msg) {
        final String logMsg = emptyToPlaceholder(msg);
        Log.e("BF", showThreadName ? "[" + currentThreadName() + "]" + logMsg : logMsg);
    }

    private static String emptyToPlaceholder(String text) {
        // TextUtils.isEmpty is true for both null and zero length, so a null message is logged as
        // the placeholder instead of failing.
        return TextUtils.isEmpty(text) ? "输出内容为空" : text;
    }

    // Call shapes used by callers: (tag, message) overloads and short names of the methods above.
    public static void info(final String tag, final String msg) {
        infoWithTag(tag, msg);
    }

    public static void debug(final String tag, final String msg) {
        debugWithTag(tag, msg);
    }

    public static void error(final String tag, final String msg) {
        errorWithTag(tag, msg);
    }

    /**
     * Uses the shared TAG, so it behaves exactly like error(msg).
     */
    public static void errorWithTag(final String msg) {
        errorWithTag(TAG, msg);
    }

    public static void e(final String tag, final String msg) {
        errorWithTag(tag, msg);
    }

    public static void log(final String msg) {
        info(msg);
    }
}
