// Stand-in for the Xiaomi MiPush SDK PushMessageReceiver: the app's receiver (declared in the
// manifest for ACTION) gets command results and notification arrivals/clicks. deliver(...) is the
// entry that broadcasts one to it (MiPushRegistar and tests use it).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String EXTRA_KIND = "mipush_kind";
    private static final String EXTRA_PAYLOAD = "mipush_payload";

    public static void deliver(Context context, MiPushCommandMessage result) {
        send(context, "command", result);
    }

    /** A notification message; clicked false = it arrived, true = the user tapped it. */
    public static void deliver(Context context, MiPushMessage message, boolean clicked) {
        send(context, clicked ? "clicked" : "arrived", message);
    }

    private static void send(Context context, String kind, java.io.Serializable payload) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_PAYLOAD, payload));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Object payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if ("command".equals(kind)) {
            // Every command result lands here whatever its command; MiPush sends other commands to
            // onCommandResult.
            onReceiveRegisterResult(context, (MiPushCommandMessage) payload);
        } else if ("arrived".equals(kind)) {
            onNotificationMessageArrived(context, (MiPushMessage) payload);
        } else if ("clicked".equals(kind)) {
            onNotificationMessageClicked(context, (MiPushMessage) payload);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
