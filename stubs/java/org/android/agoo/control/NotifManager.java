// Stand-in for the Umeng push SDK 6.x (agoo) NotifManager: vendor tokens reported to the push
// service, kept in memory by token type (reported()).
package org.android.agoo.control;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NotifManager {
    private static final Map<String, String> REPORTED = new HashMap<>();
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void reportThirdPushToken(String token, String type, boolean force) {
        reportThirdPushToken(token, type, "", force);
    }

    public void reportThirdPushToken(String token, String type, String version, boolean force) {
        synchronized (REPORTED) {
            REPORTED.put(type, token);
        }
    }

    public static Map<String, String> reported() {
        synchronized (REPORTED) {
            return new HashMap<>(REPORTED);
        }
    }
}
