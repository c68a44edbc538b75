// Stand-in for the vivo push SDK OpenClientPushMessageReceiver: the app's receiver (declared in the
// manifest for ACTION) gets its reg id and notification clicks; deliver(...) is the entry that
// broadcasts a click to it (tests), deliverRegId the reg id (PushClient.turnOnPush).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    private static final String EXTRA_REG_ID = "vivo_reg_id";
    private static final String EXTRA_CLICKED = "vivo_clicked";

    /**
     * Not part of vivo's SDK: here the app broadcasts clicks to its own receiver.
     */
    public static void deliver(Context context, UPSNotificationMessage clicked) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_CLICKED, clicked));
    }

    public static void deliverRegId(Context context, String regId) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_REG_ID, regId));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (intent.hasExtra(EXTRA_CLICKED)) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra(EXTRA_CLICKED));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
