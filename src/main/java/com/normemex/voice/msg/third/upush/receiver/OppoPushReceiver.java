/*
 * Receives the OPPO push registration result. On success it hands the registration id both to the
 * app's PushTokenManager for upload and to the agoo NotifManager as a third-party token.
 */
package com.normemex.voice.msg.third.upush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.callback.PushAdapter;
import com.taobao.accs.utl.ALog;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.msg.third.upush.handler.PushTokenManager;

import org.android.agoo.control.NotifManager;

public class OppoPushReceiver extends PushAdapter {

    @Override
    public void onRegister(int code, String registerID) {
        // Code 0 is the success case. Any other code only logs the code and id, and no token is
        // stored or reported.
        if (code == 0) {
            ALog.i("OppoPush", "onRegister regid=" + registerID);
            PushTokenManager.getInstance().setToken(registerID);
            PushTokenManager.getInstance().uploadToken();
            reportPushToken(AppContext.appContext,registerID);
        } else {
            ALog.e("OppoPush", "onRegister code=" + code + ",regid=" + registerID);
        }
    }

    private static void reportPushToken(Context context, String token) {
        if (TextUtils.isEmpty(token) || context == null) {
            return;
        }
        // A new NotifManager is built for each report and is initialised with the application
        // context rather than the caller's context.
        NotifManager manager = new NotifManager();
        manager.init(context.getApplicationContext());
        manager.reportThirdPushToken(token, "OPPO_TOKEN", false);

    }
}
