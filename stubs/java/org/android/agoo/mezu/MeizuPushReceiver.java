// Stand-in for the Umeng Meizu channel MeizuPushReceiver: the app's receiver (declared in the
// manifest for ACTION_REGISTER) gets the registration result; by default it reports the push id as
// MZ_TOKEN.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import org.android.agoo.control.NotifManager;

public class MeizuPushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    static final String EXTRA_PUSH_ID = "pushId";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER.equals(intent.getAction())) {
            onRegisterStatus(context, new RegisterStatus("200", intent.getStringExtra(EXTRA_PUSH_ID)));
        }
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        NotifManager manager = new NotifManager();
        manager.init(context);
        manager.reportThirdPushToken(registerStatus.getPushId(), "MZ_TOKEN", true);
    }
}
