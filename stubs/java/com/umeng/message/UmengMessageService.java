// Stand-in for the Umeng push SDK 6.x UmengMessageService: the app's service that gets each push
// message (Intent extra AgooConstants.MESSAGE_BODY holds the message JSON). PushAgent.deliver hands
// a message to the class set with setPushIntentServiceClass.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {
    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
