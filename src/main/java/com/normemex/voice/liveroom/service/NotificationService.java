/*
 * Runs a foreground service that owns one RoomLiveManager2 and passes room commands to it from
 * in-process broadcasts. onCreate creates and initialises the manager, registers a
 * LocalActionReceiver for three actions, and then moves the service to the foreground with a
 * notification whose tap opens the system app-details settings. Senders put a "msg_type" extra on
 * each intent, and the receiver maps each pair of action and type to one manager call; "exit_room"
 * stops the service. onDestroy cancels the notification, unregisters the receiver and destroys the
 * manager, so the manager lives from onCreate to onDestroy.
 */
package com.normemex.voice.liveroom.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.AppUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.livenet.RoomLiveManager2;

public class NotificationService extends Service {
    public static final String NOTIFICATION_TAG = "com.normemex.voice.liveroom.service.UploadMusicService";
    private static final String TAG = "NotificationService";

    /**
     * Notification id used by startForeground and again by cancel in onDestroy; both calls must
     * use the same value so that the posted notification is the one that gets removed.
     */
    private final int NOTIFICATION = 1001;
    private NotificationManager notificationManager;

    /**
     * Assigned in onCreate and set to null in onDestroy; the receiver calls it without a null
     * check, so it must stay non-null for as long as the receiver is registered.
     */
    private RoomLiveManager2 roomLiveManager;
    private LocalBroadcastManager localBroadcastManager;
    private LocalActionReceiver localReceiver;

    /**
     * Per-instance guard, so the channel is created at most once for each service object; a new
     * service instance starts again at false.
     */
    boolean isCreateChannel = false;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundAudio";

    public NotificationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.errorWithTag(TAG, "---------------service onCreate---------------");
        LogUtil.errorWithTag("connectSocket", "service  -----  onCreate");
        if (roomLiveManager == null) {
            LogUtil.errorWithTag(TAG, "---------------创建manager---------------");
            roomLiveManager = new RoomLiveManager2();
        }
        // The service itself is passed as the Context for the engine.
        roomLiveManager.initEngine(this);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The three actions below are the only ones the receiver's switch handles; any action
        // added here needs a matching case there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.normemex.voice.send_message");
        intentFilter.addAction("com.normemex.voice.op_agora");
        intentFilter.addAction("com.normemex.voice.action");
        localReceiver = new LocalActionReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        // Moving to the foreground during creation puts the notification up before the first
        // onStartCommand runs.
        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.error("服务启动");
        // Each start request posts true on uiEventKey122, including repeated starts of a service
        // that is already running.
        LiveBus.getInstance().post3(EventKeys.uiEventKey122, true);
        // The default Service return value is kept, so restart behaviour after the process is
        // killed is the framework default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification() {
        LogUtil.errorWithTag(TAG, "---------------showNotification---------------");
        startForeground(NOTIFICATION, buildNotification());
    }

    private Notification buildNotification() {
        LogUtil.errorWithTag(TAG, "---------------buildNotification---------------");
        // Fetched lazily here and reused by onDestroy; if no notification was ever built the field
        // stays null, which is why onDestroy checks for null before cancel.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification.Builder builder;
        // 如果API>=26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName();

            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        // setOnlyAlertOnce keeps a rebuilt notification with the same id from alerting again, and
        // the content intent comes from createAppDetailsIntent.
        builder.setSmallIcon(R.mipmap.fq_logo)
                .setContentTitle("“泡泡CP”正在运行")
                .setContentText("点击按钮即可了解详情或停止应用")
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createAppDetailsIntent());

        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.errorWithTag(TAG, "service destroy");

        if (notificationManager != null) notificationManager.cancel(NOTIFICATION);

        // The receiver is unregistered before the manager is destroyed and set to null, so no
        // later broadcast can reach a null roomLiveManager.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
            localBroadcastManager = null;
            localReceiver = null;
        }
        if (roomLiveManager != null) {
            LogUtil.errorWithTag("RoomLiveManager", "--1 ----");
            roomLiveManager.destroy();
            roomLiveManager = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    /**
     * Builds the tap action, which opens the system details screen for this app; with request code
     * 0 and FLAG_CANCEL_CURRENT, each call cancels the earlier matching PendingIntent and creates
     * a new one.
     */
    private PendingIntent createAppDetailsIntent() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:<name>" URI, which Uri.fromParts
        // builds from the scheme and the package name.
        Uri uri = Uri.fromParts("package", AppUtils.getAppPackageName(), null);
        intent.setData(uri);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return contentIntent;
    }

    /**
     * Non-static inner class, so it can call the service's roomLiveManager and stopSelf directly.
     */
    private class LocalActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.errorWithTag(TAG, "---------------onReceive---------------");
            String action = intent.getAction();
            // msg_type may be absent; TextUtils.equals accepts null, so a missing type matches no
            // branch and the broadcast does nothing.
            String type = intent.getStringExtra("msg_type");
            switch (action) {
                case "com.normemex.voice.action":
                    if (TextUtils.equals(type, "exit_room")) {
                        LogUtil.errorWithTag(TAG, "---stopService------");
                        // stopSelf only asks for shutdown; the manager teardown happens later in
                        // onDestroy.
                        stopSelf();
                    }
                    if (TextUtils.equals(type, "startHeart")) {
                        roomLiveManager.refreshUserInfo();
                    }
                    if (TextUtils.equals(type, "stopHeart")) {
                        roomLiveManager.quitMic();
                    }
                    break;
                case "com.normemex.voice.send_message":
                    if (TextUtils.equals(type, "connectSocket")) {
                        // The room info arrives as a Serializable extra and is cast before
                        // initRoomData receives it.
                        RoomInfoEntity roomInfo = (RoomInfoEntity) intent.getSerializableExtra("msg_room_info");
                        roomLiveManager.initRoomData(roomInfo);
                    }
                    if (TextUtils.equals(type, "sendSingleSpeak")) {
                        String content = intent.getStringExtra("msg_content");
                        String emojid = intent.getStringExtra("msg_emojid");

                        roomLiveManager.sendRoomMessage(content, emojid);
                    }
                    if (TextUtils.equals(type, "sendSpeak2Other")) {
                        LogUtil.errorWithTag("say2b", "say2b---");
                        String content = intent.getStringExtra("msg_content");
                        String emojid = intent.getStringExtra("msg_emojid");
                        UserEntity userInfo = (UserEntity) intent.getSerializableExtra("msg_user");
                        roomLiveManager.sendSpeakToOther(content, emojid, userInfo);
                    }
                    if (TextUtils.equals(type, "send_emoj")) {
                        ExpressionEntity expression = (ExpressionEntity) intent.getSerializableExtra("msg_emoj");
                        roomLiveManager.sendExpression(expression);
                    }
                    break;
                case "com.normemex.voice.op_agora":
                    if (TextUtils.equals(type, "joinchannel")) {
                        // If the agora_join extra is missing, false is passed to
                        // joinOrSwitchChannel.
                        boolean join = intent.getBooleanExtra("agora_join", false);
                        roomLiveManager.joinOrSwitchChannel(join);
                    }
                    break;
            }
        }
    }
}
