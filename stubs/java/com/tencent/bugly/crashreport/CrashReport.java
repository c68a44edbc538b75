// Stand-in for Tencent Bugly CrashReport (crash reporting service, can't reach it here): records
// the app id and every reported exception in memory (caught()).
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private static final List<Throwable> CAUGHT = new ArrayList<>();
    private static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }

    /**
     * Kept in memory; real Bugly uploads it.
     */
    public static void postCatchedException(Throwable t) {
        synchronized (CAUGHT) {
            CAUGHT.add(t);
        }
    }

    public static List<Throwable> caught() {
        synchronized (CAUGHT) {
            return new ArrayList<>(CAUGHT);
        }
    }
}
