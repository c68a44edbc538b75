// Stand-in for the Umeng Xiaomi channel MiPushRegistar (MiPush can't run here): only on a Xiaomi
// device it registers, reporting the reg id as MI_TOKEN and handing the "register" result to the
// app's PushMessageReceiver.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.android.agoo.control.NotifManager;

import java.util.Collections;
import java.util.UUID;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && !"xiaomi".equalsIgnoreCase(Build.BRAND)) {
            return;
        }
        // The reg id is a fresh random UUID on each call, not one issued by MiPush.
        String regId = UUID.randomUUID().toString();
        NotifManager manager = new NotifManager();
        manager.init(context);
        manager.reportThirdPushToken(regId, "MI_TOKEN", true);
        PushMessageReceiver.deliver(context, new MiPushCommandMessage("register", Collections.singletonList(regId), 0L));
    }
}
