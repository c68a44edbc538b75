// Stand-in for the vivo push SDK PushClient (vivo's push service, can't run here): supported only on
// a vivo device; there turnOnPush makes a reg id, answers state 0 and hands the id to the app's
// receiver; elsewhere it answers 101 (not supported). Callbacks run on the main looper.
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        final int state;
        if (initialized && isSupport()) {
            if (regId == null) {
                // The reg id is a random UUID made locally, not one issued by vivo's server.
                regId = UUID.randomUUID().toString();
            }
            state = 0;
        } else {
            state = 101;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    OpenClientPushMessageReceiver.deliverRegId(context, regId);
                }
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        });
    }

    public String getRegId() {
        return regId;
    }
}
