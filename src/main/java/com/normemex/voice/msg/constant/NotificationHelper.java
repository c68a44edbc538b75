/*
 * Creates NotificationCompat builders for three fixed notification channels, two high-importance
 * and one low. Each named builder passes its id/name pair to a priority helper, which calls
 * createChannelBuilder. On Android 8.0 and above, that call registers the channel with the given
 * NotificationManager before returning a builder bound to the channel id.
 */
package com.normemex.voice.msg.constant;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    // 定义通知渠道
    private static final String ACT_ID_KEY = "actId";
    private static final String ACT_NAME_KEY = "actName";
    private static final String ANCHOR_ID_KEY = "anchorId";
    private static final String ANCHOR_NAME_KEY = "anchorName";
    private static final String GAME_ID_KEY = "gameId";
    private static final String GAME_NAME_KEY = "gameName";


    /**
     * Below Android 8.0 no channel is created and level is not used, so the builder has no
     * channel. On 8.0+, registering an id that already exists does not add a second channel, so
     * this can run before each notification.
     */
    public static NotificationCompat.Builder createChannelBuilder(Context context, String channelId, String channelName, NotificationManager notificationManager, int level) {
        NotificationCompat.Builder builder;
        // 检查设备的API级别，如果是Android 8.0或更高版本，则创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel channel = new NotificationChannel(channelId, channelName, level);
            channel.setDescription("通知渠道的描述1");
            channel.enableLights(true);

            // 注册通知渠道
            notificationManager.createNotificationChannel(channel);
            // The application context is used so the builder does not keep a reference to an
            // Activity passed in as context.
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        } else {
            // API级别低于O时不使用通知渠道
            builder = new NotificationCompat.Builder(context.getApplicationContext());
        }



        return builder;
    }

    public static NotificationCompat.Builder buildLowPriorityBuilder(Context context, String channelId, String channelName, NotificationManager notificationManager) {
        NotificationCompat.Builder builder;
        // On 8.0+ the level is a channel importance; below it a NotificationCompat priority is
        // passed, which createChannelBuilder does not use there.
        builder = createChannelBuilder(context, channelId, channelName, notificationManager, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NotificationManager.IMPORTANCE_LOW : NotificationCompat.PRIORITY_LOW);

        return builder;

    }


    public static NotificationCompat.Builder buildHighPriorityBuilder(Context context, String channelId, String channelName, NotificationManager notificationManager) {
        NotificationCompat.Builder builder;
        builder = createChannelBuilder(context, channelId, channelName, notificationManager, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NotificationManager.IMPORTANCE_HIGH : NotificationCompat.PRIORITY_LOW);

        return builder;

    }

    /**
     * The same string constants serve as both the channel id and the user-visible channel name.
     */
    public static NotificationCompat.Builder buildActBuilder(Context context, NotificationManager notificationManager) {
        return buildHighPriorityBuilder(context, ACT_ID_KEY, ACT_NAME_KEY, notificationManager);
    }

    public static NotificationCompat.Builder buildAnchorBuilder(Context context, NotificationManager notificationManager) {
        return buildHighPriorityBuilder(context, ANCHOR_ID_KEY, ANCHOR_NAME_KEY, notificationManager);
    }

    public static NotificationCompat.Builder buildGameBuilder(Context context, NotificationManager notificationManager) {
        return buildLowPriorityBuilder(context, GAME_ID_KEY, GAME_NAME_KEY, notificationManager);
    }
}
