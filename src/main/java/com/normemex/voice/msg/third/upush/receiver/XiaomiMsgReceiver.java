/*
 * Handles Xiaomi push callbacks. The register result feeds the token to PushTokenManager for
 * upload, and a notification tap saves its ext extra in a static slot that getParams hands out
 * once and then clears to empty.
 */
package com.normemex.voice.msg.third.upush.receiver;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.normemex.voice.msg.third.upush.handler.PushTokenManager;

import java.util.List;

public class XiaomiMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiMsgReceiver";
    private String mRegId;
    private static String sExt = "";

    @Override
    public void onReceiveRegisterResult(
            Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first command argument is taken as the registration id. A null or empty
        // argument list gives null.
        String regId = ((arguments != null) && (arguments.size() > 0))
                ? arguments.get(0) : null;

        if ("register".equals(command) && (message.getResultCode() == 0L)) {
            mRegId = regId;
        }
        Log.d(TAG, "regId: " + mRegId);
        // The token is set and uploaded on every result, not only after a successful register. In
        // other cases mRegId keeps its earlier value on this instance, which is null if none was
        // stored.
        PushTokenManager.getInstance().setToken(mRegId);
        PushTokenManager.getInstance().uploadToken();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onNotificationMessageArrived ------>  miPushMessage: " + miPushMessage.toString());

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "onNotificationMessageClicked ------>  miPushMessage: " + miPushMessage.toString());
        sExt = miPushMessage.getExtra().get("ext");
    }

    public static String getParams() {
        String params = sExt;
        sExt = "";
        return params;
    }
}
