/*
 * Captures the ext parameter of a tapped vivo push notification in a static slot, which getParams
 * returns once and then clears. The registration id is only logged.
 */
package com.normemex.voice.msg.third.upush.receiver;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.normemex.voice.common.utils.LogUtil;

public class VIVOPushMessageReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VIVOPushMessageReceiver";
    private static String sExt = "";
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageClicked");
        // Kept static so the static getParams can read it after this callback returns. If the
        // params map has no ext key, null is stored and later returned.
        sExt = (String) msg.getParams().get("ext");
        LogUtil.debugWithTag(TAG, sExt);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.e(TAG, "onReceiveRegId = " + regId);
    }

    public static String getParams() {
        String params = sExt;
        sExt = "";
        return params;
    }
}
