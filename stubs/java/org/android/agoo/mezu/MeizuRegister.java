// Stand-in for the Umeng Meizu channel MeizuRegister (Meizu push, can't run here): only on a Meizu
// device it makes a push id and hands it to the app's MeizuPushReceiver.
package org.android.agoo.mezu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        if (!"meizu".equalsIgnoreCase(Build.BRAND) && !"meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        // The push id is a fresh random UUID on each call, not one issued by Meizu's push service.
        context.sendBroadcast(new Intent(MeizuPushReceiver.ACTION_REGISTER).setPackage(context.getPackageName())
                .putExtra(MeizuPushReceiver.EXTRA_PUSH_ID, UUID.randomUUID().toString()));
    }
}
