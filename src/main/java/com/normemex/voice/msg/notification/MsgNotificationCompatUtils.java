/*
 * Returns notification builders for the fixed "msg" channel. NotificationHelper creates the
 * channel with high priority through the given NotificationManager. Every caller shares this one
 * channel id and name, so changing either affects all message notifications.
 */
package com.normemex.voice.msg.notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.normemex.voice.msg.constant.NotificationHelper;

/**
 * Builders for chat and notice notifications, all on one high-importance "messages" channel.
 */
public class MsgNotificationCompatUtils {

    private static final String CHANNEL_ID = "msg";
    private static final String CHANNEL_NAME = "消息通知";

    public static NotificationCompat.Builder createBuilder(Context context, NotificationManager notificationManager) {
        return NotificationHelper.buildHighPriorityBuilder(context, CHANNEL_ID, CHANNEL_NAME, notificationManager);
    }
}
