// Stand-in for the Umeng push SDK 6.x PushAgent (vendor service, can't reach it here): register
// hands a device token (made once per process) to the callback on the main looper; deliver(...) is
// the entry a test uses to hand a push message (JSON body) to the app's message service class.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.android.agoo.common.AgooConstants;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private static String deviceToken;

    private final Context context;
    private Class<? extends UmengMessageService> serviceClass;
    private int notificationPlayLights;
    private boolean started;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        this.serviceClass = cls;
    }

    public void setNotificationPlayLights(int mode) {
        this.notificationPlayLights = mode;
    }

    /**
     * Always succeeds with a made-up token and never calls onFailure; the Umeng SDK gets the token
     * from its servers and can fail.
     */
    public void register(final IUmengRegisterCallback callback) {
        synchronized (PushAgent.class) {
            if (deviceToken == null) {
                deviceToken = UUID.randomUUID().toString().replace("-", "") + "umeng";
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public String getRegistrationId() {
        return deviceToken == null ? "" : deviceToken;
    }

    public void onAppStart() {
        started = true;
    }

    /** Hands a push message (its JSON body) to a new instance of the registered service class. */
    public static boolean deliver(Context context, String body) {
        PushAgent agent = getInstance(context);
        if (agent.serviceClass == null) {
            return false;
        }
        try {
            UmengMessageService service = agent.serviceClass.newInstance();
            Intent intent = new Intent().putExtra(AgooConstants.MESSAGE_BODY, body);
            service.onMessage(agent.context, intent);
            return true;
        } catch (Exception e) {
            throw new IllegalStateException("cannot deliver to " + agent.serviceClass, e);
        }
    }
}
