// Stand-in for the Umeng analytics SDK 9.x MobclickAgent (vendor service, can't reach it here):
// records events and page/session calls in memory, in order; events() returns them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** One recorded call: an event id (or "page_start:X", "resume" ...) with its parameters. */
    public static class Event {
        public final String id;
        public final Map<String, String> params;
        public final long time;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = params;
            this.time = System.currentTimeMillis();
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static PageMode pageMode = PageMode.AUTO;
    private static long sessionContinueMillis = 30000;

    public static List<Event> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static void record(String id, Map<String, String> params) {
        EVENTS.add(new Event(id, params == null ? new HashMap<String, String>() : new HashMap<>(params)));
    }

    /**
     * The mode is only stored and nothing in this stub reads it, so page calls are recorded the
     * same way in every mode; in Umeng, AUTO collects activity pages by itself while MANUAL relies
     * on onPageStart and onPageEnd.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record(eventId, params);
    }

    public static void onResume(Context context) {
        record("resume", null);
    }

    public static void onPause(Context context) {
        record("pause", null);
    }

    public static void onPageStart(String page) {
        record("page_start:" + page, null);
    }

    public static void onPageEnd(String page) {
        record("page_end:" + page, null);
    }
}
