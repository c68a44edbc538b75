/*
 * Hooks the Meizu push registration callback so the received push id reaches the shared token
 * manager.
 */
package com.normemex.voice;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * Forwards the push id from each registration callback to PushTokenManager and refreshes registration
 * with it.
 */
public class MeizuCustomPushReceiver extends MeizuPushReceiver {
    private static final String TAG = "MeizuCustomPushReceiver";
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.i(TAG, "onRegisterStatus token = " + registerStatus.getPushId());
        // The push id is stored with setToken before uploadToken runs, and uploadToken takes no
        // argument of its own.
        com.normemex.voice.msg.third.upush.handler.PushTokenManager.getInstance().setToken(registerStatus.getPushId());
        com.normemex.voice.msg.third.upush.handler.PushTokenManager.getInstance().uploadToken();
    }
}
