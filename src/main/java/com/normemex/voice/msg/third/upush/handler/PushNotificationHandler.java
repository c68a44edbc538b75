/*
 * Builds and posts system notifications from two sources: Umeng push JSON handled by
 * showNotification, and Tencent IM messages handled by showImMessageNotification. There are also
 * cancel helpers and a vibration helper. The single instance is created through a holder class.
 * The IM path caches a NotificationManager in a field, while the other methods look one up each
 * time. Each kind of notification posts under one fixed id, so a newer one replaces the older one
 * of that kind. Taps go to broadcast receivers through PendingIntents whose request codes come
 * from the clock.
 */
package com.normemex.voice.msg.third.upush.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Vibrator;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.CacheManager;
import com.normemex.voice.common.utils.sp.SpCache;
import com.normemex.voice.common.utils.SpUtils;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.UiEventKeys;
import com.normemex.voice.msg.data.model.NotificeDetailsEntiry;
import com.normemex.voice.msg.data.model.NotificeEntiry;
import com.normemex.voice.msg.data.notice.NoticeRepository;
import com.normemex.voice.msg.notification.MsgNotificationCompatUtils;
import com.normemex.voice.msg.notification.NotificationSettingUtils;
import com.normemex.voice.msg.third.upush.receiver.MsgNotificationClickReceiver;
import com.normemex.voice.msg.third.upush.receiver.NotificationClickReceiver;

public class PushNotificationHandler {

    private static final String TAG = "PushMsgHandleManager";

    /**
     * Values put in the "msgType" extra for MsgNotificationClickReceiver: friend chat versus
     * system message.
     */
    public static final int MSG_TYPE_FRIEND = 1001;
    public static final int MSG_TYPE_SYSTEM = 1002;

    /**
     * Notification ids shared by the posting and cancel methods; posting again under the same id
     * replaces what is on screen.
     */
    private static final int NOTIFY_ID_DEFAULT = 1101;
    private static final int NOTIFY_ID_CHAT = 1102;
    private static final int NOTIFY_ID_NOTICE = 1103;
    private static final int NOTIFY_ID_RESERVED = 1104;
    private static final int NOTIFY_ID_UNREAD = 1105;

    /**
     * Fetched lazily on the first IM notification and reused afterwards.
     */
    private NotificationManager notificationManager;

    /**
     * Created once together with the singleton and handed out through getConversationStore.
     */
    private final NoticeRepository conversationStore = new NoticeRepository();

    public static PushNotificationHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PushNotificationHandler() {

    }

    public NoticeRepository getConversationStore() {
        return conversationStore;
    }

    /**
     * 解析推送内容并显示通知
     *
     * @param context
     * @param response 推送消息的json
     */
    public void showNotification(Context context, final String response) {


        if (!TextUtils.isEmpty(response)) {
            LogUtil.errorWithTag(TAG, response);
        }
        // Read before the enable check so it can be copied into the click intent as
        // "pushAppstatus".
        boolean pushStatus = SpCache.getInstance().getBoolean("SP_Notification_Status");
        // Either the system-level notification setting or the cached push flag is enough to go on;
        // if both are off, nothing happens.
        if (NotificationSettingUtils.isNotificationEnabled(context) || CacheManager.getInstance().isPushEnabled()) {
            NotificeEntiry notificeEntity = GsonUtils.fromJson(response, NotificeEntiry.class);
            // A response that parses to null, or has no body, is ignored.
            if (notificeEntity == null || notificeEntity.getBody() == null) {
                return;
            }
            String custom = notificeEntity.getBody().getCustom();
            // Parsing has two stages: the body's custom field is itself a JSON string, which
            // becomes the details model. A null result means no notification.
            NotificeDetailsEntiry notificeModel = GsonUtils.fromJson(custom, NotificeDetailsEntiry.class);
            if(notificeModel!=null){
                NotificationManager mManager= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // 1.创建Intent 和 Intent接收者
                Intent intent = new Intent(context,NotificationClickReceiver.class);
                intent.putExtra("pushAppstatus",pushStatus);
                intent.putExtra("url", notificeModel.getUrl());
                int msgType = notificeModel.getMsgtype();
                intent.putExtra("msgtype", msgType);
                intent.putExtra("rid", notificeModel.getRid());
                intent.setAction("notification_clicked");
                // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent. Because
                // each call gets a new request code, earlier notifications keep their own url,
                // msgtype and rid.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, generateRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification  notification  = MsgNotificationCompatUtils.createBuilder(context, mManager)
                        .setTicker(notificeEntity.getBody().getTicker())
                        .setSmallIcon(R.mipmap.fq_logo)
                        .setContentTitle(notificeModel.getTitle())
                        .setContentText(notificeModel.getText())
                        .setAutoCancel(true) //设置通知被点击一次是否自动取消
                        .setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();

                // Vibration is set on the built Notification's field. The pattern waits 1000 ms,
                // vibrates for 500 ms and then pauses for 2000 ms.
                if(notificeEntity.getBody().getPlay_vibrate()){
                    notification.vibrate=new long[]{1000,500,2000};
                }else{
                    notification.vibrate=null;
                }
                // Only msgtype 2 is posted, always under NOTIFY_ID_NOTICE. Other types build a
                // notification that is never shown.
                if(mManager!=null&&msgType==2) {
                    mManager.notify(NOTIFY_ID_NOTICE, notification);
                }
            }

        }

    }


    /**
     * Takes the current time in milliseconds modulo 1,000,000, giving 0 to 999,999. For example,
     * 12,345,678 ms gives 345,678. The same code comes back every 1000 seconds.
     */
    public int generateRequestCode() {
        return (int) (System.currentTimeMillis() % 1000000);
    }

    public void vibrate(Context context) {
        // The preference defaults to true, so vibration happens unless the user has turned it off.
        if (!SpUtils.getBoolean("sp_en_able_msg_vibrator", true)) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        AudioAttributes audioAttrbutes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
        // The pattern waits 50 ms, vibrates for 200 ms, pauses for 50 ms, then vibrates for 200
        // ms. A repeat index of -1 plays it once, and the alarm usage attributes go with the
        // request.
        vibrator.vibrate(new long[]{50, 200, 50, 200}, -1, audioAttrbutes);

    }

    public void showImMessageNotification(Context context, TIMMessage message) {
        if (message == null) {
            return;
        }
        boolean pushStatus = SpCache.getInstance().getBoolean("SP_Notification_Status");

        LogUtil.debugWithTag("dddddddddddd", "spNotificationStatus:" + pushStatus);

        // When the stored status is true, no IM notification is built at all. Only a message from
        // the system sender posts the UI event, then the method returns.
        if (pushStatus) {
            if (message.getSender().equals("10000001")) {
            LiveBus.getInstance().post2(UiEventKeys.SYSTEM_MSG_RECEIVED, true);
            }

            return;

        }
        // The NotificationManager is cached on first use and reused by later IM notifications.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent intent;
        String title;
        String content;
        // Messages from this sender take the system branch: its content comes from the offline
        // push settings, not from the message elements.
        if (message.getSender().equals("10000001")) {
            LiveBus.getInstance().post2(UiEventKeys.SYSTEM_MSG_RECEIVED, true);

            TIMMessageOfflinePushSettings setting = message.getOfflinePushSettings();
            byte[] ext = setting.getExt();
            // The ext bytes are decoded with the platform default charset. An empty result returns
            // without a notification, but the UI event above has already been posted.
            String s = new String(ext);
            if (TextUtils.isEmpty(s))
                return;
            NotificeDetailsEntiry notificeDetailsEntiry = GsonUtils.fromJson(s, NotificeDetailsEntiry.class);
            LogUtil.debugWithTag("dddddddddddd", "enotificeDetailsEntiryxt:" + notificeDetailsEntiry);

            title = setting.getTitle();
            content = setting.getDescr();
            intent = new Intent(context, MsgNotificationClickReceiver.class);

            intent.putExtra("data", notificeDetailsEntiry);
            intent.putExtra("msgType", MSG_TYPE_SYSTEM);
        } else {

            title = message.getSenderNickname();
            // Only the first element is read. Text shows its text, an image shows a placeholder,
            // and any other type shows a generic line.
            TIMElem elem = message.getElement(0);
            TIMElemType type = elem.getType();
            if (type == TIMElemType.Text) {
                TIMTextElem textElem = (TIMTextElem) elem;
                content = textElem.getText();
            } else if (type == TIMElemType.Image) {
                content = "[图片]";
            } else {
                content = "您有一条新消息";
            }

            // The conversation peer becomes the "id" extra for the click receiver. An empty peer
            // stops the method before anything is posted.
            String sender = message.getConversation().getPeer();
            if (TextUtils.isEmpty(sender)) {
                return;
            }

            intent = new Intent(context, MsgNotificationClickReceiver.class);
            intent.putExtra("id", sender);
            intent.putExtra("nickname", message.getSenderNickname());
            intent.putExtra("msgType", MSG_TYPE_FRIEND);
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, generateRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = MsgNotificationCompatUtils.createBuilder(context, notificationManager).setAutoCancel(true).setSmallIcon(R.mipmap.fq_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        if (notificationManager != null) {
            // All IM notifications share NOTIFY_ID_CHAT, so only the latest chat notification
            // stays visible.
            notificationManager.notify(NOTIFY_ID_CHAT, notify);
        }

    }

    private int parseId(String rid) {
        return Integer.parseInt(rid);
    }


    public void cancelChatNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID_CHAT);
        }
    }

    /**
     * Removes every notification this app has posted, whatever code posted it.
     */
    public void cancelAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public void cancelNoticeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID_NOTICE);
        }
    }

    /**
     * Clears both the chat notification and the one under the unread id.
     */
    public void cancelChatAndUnread(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID_CHAT);
            manager.cancel(NOTIFY_ID_UNREAD);
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance then.
     */
    private static class SingletonHolder {
        private static final PushNotificationHandler INSTANCE = new PushNotificationHandler();
    }
}
