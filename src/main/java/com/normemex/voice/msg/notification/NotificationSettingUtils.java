package com.normemex.voice.msg.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the system lets this app show notifications.
 */
public class NotificationSettingUtils {

    public static boolean isNotificationEnabled(Context context) {
        // This reflects only the app-wide switch; a single channel can be turned off while this
        // still returns true.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
