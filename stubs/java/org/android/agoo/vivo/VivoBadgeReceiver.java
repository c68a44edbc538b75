// Stand-in for the Umeng vivo channel VivoBadgeReceiver: takes an unread count (extra
// "notificationNum") and hands it to the vivo launcher's badge broadcast.
package org.android.agoo.vivo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class VivoBadgeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int count = intent.getIntExtra("notificationNum", 0);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent badge = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        badge.putExtra("packageName", context.getPackageName());
        badge.putExtra("className", launcher == null ? "" : launcher.getClassName());
        badge.putExtra("notificationNum", count);
        context.sendBroadcast(badge);
    }
}
