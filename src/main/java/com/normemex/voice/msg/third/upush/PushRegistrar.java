/*
 * Registers the app with the Umeng push agent and then with each vendor channel: Xiaomi, Huawei,
 * vivo, Meizu and OPPO. register first sets the intent service class and starts Umeng
 * registration; its asynchronous callback stores the device token in AppContext.pendingToken. It
 * then turns on notification lights and calls registerAllChannels. startPush is a separate call
 * that signals app start to the agent. vivo and OPPO register only in the main process and only on
 * devices their SDKs report as supported. vivo's turn-on callback reports the vivo regId to
 * NotifManager and to PushTokenManager.
 */
package com.normemex.voice.msg.third.upush;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.vivo.push.PushClient;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.msg.third.upush.handler.PushTokenManager;
import com.normemex.voice.msg.third.upush.receiver.OppoPushReceiver;
import com.normemex.voice.msg.third.upush.service.UmengNotificationService;

import org.android.agoo.control.NotifManager;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoMsgParseImpl;
import org.android.agoo.vivo.VivoBadgeReceiver;
import org.android.agoo.vivo.VivoMsgParseImpl;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * Process-wide singleton; callers reach it through getInstance.
 */
public class PushRegistrar {

    public static final String TAG = "b";

    private static PushRegistrar instance = new PushRegistrar();

    private PushRegistrar() {

    }

    /**
     * Returns the shared instance, which is created when the class loads.
     */
    public static PushRegistrar getInstance() {
        if (instance == null) {
            instance = new PushRegistrar();
        }

        return instance;
    }

    public void register(final Application context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The service class is set before register, so it is already in place when registration
        // starts.
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);


        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                Log.e(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                // The token is only stored here; until this callback runs, pendingToken keeps
                // whatever value it held before.
                AppContext.pendingToken = deviceToken;
            }
            @Override
            public void onFailure(String s, String s1) {
                // On failure the two strings from the SDK are only logged; no token is stored and
                // no retry is made.
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        mPushAgent.setNotificationPlayLights(1);

        // Vendor channels are registered right after the Umeng register call, without waiting for
        // its callback, so they run whether Umeng registration succeeds or not.
        registerAllChannels(context);
    }

    /**
     * 启动友盟推送
     */
    public void startPush(Application application) {
        Log.e(TAG, "startPush：-------->  ");
        PushAgent.getInstance(application).onAppStart();
    }


    private void registerAllChannels(Application app) {
        // The brand is only logged, not used to pick channels: every channel's register call runs
        // on every device, and the vivo and OPPO paths check support themselves.
        Log.e(TAG, "brand:" + Build.BRAND);

        MiPushRegistar.register(app, PushConfig.XIAOMI_APP_ID, PushConfig.XIAOMI_APP_KEY);


        HuaWeiRegister.register(app);

        registerVivo(app);

        MeizuRegister.register(app, PushConfig.MEIZU_APP_ID, PushConfig.MEIZU_APP_KEY);

        // OPPO credentials are passed as literals here rather than read from PushConfig.
        registerOppo(app, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

    }


    private void registerOppo(Context context, String appKey, String appSecret) {
        // Catching Throwable also covers errors such as NoClassDefFoundError from the OPPO SDK, so
        // any failure here is logged and never escapes register.
        try {

            // Secondary processes return before touching the OPPO SDK.
            if (!UtilityImpl.isMainProcess(context)) {
                ALog.i("OppoPush", "not in main process, return");
                return;
            }

            // Registration and the click listener are added only when the isSupportPush check passes;
            // otherwise it just logs.
            if (com.heytap.mcssdk.PushManager.isSupportPush(context)) {
                BaseNotifyClickActivity.addNotifyListener(new OppoMsgParseImpl());
                OppoPushReceiver callback = new OppoPushReceiver();
                ALog.i("OppoPush", "register oppo begin ");
                com.heytap.mcssdk.PushManager.getInstance().register(context, appKey, appSecret, callback);
            } else {
                //不支持OPPO Push
                ALog.i("OppoPush", "not support oppo push");
            }
        } catch (Throwable e) {
            ALog.e("OppoPush", "register error", e);
        }
    }


    /**
     * Vivo 推送注册
     *
     * @param context
     */
    private void registerVivo(Context context) {
        // A null context returns at once, before any SDK call.
        if (context == null) {
            return;
        }
        try {
            // 仅主进程可以执行注册操作
            if (!UtilityImpl.isMainProcess(context)) {
                ALog.i("VivoRegister", "not in main process, return");
                return;
            }

            if (PushClient.getInstance(context).isSupport()) {
                ALog.d("VivoRegister", "register start");
                BaseNotifyClickActivity.addNotifyListener(new VivoMsgParseImpl());
                PushClient.getInstance(context).initialize();
                // The turn-on result arrives later as a state code and is handled by
                // onVivoTurnOnPush with the same context.
                PushClient.getInstance(context).turnOnPush(state -> onVivoTurnOnPush(context, state));
                //注册vivo角标广播
                VivoBadgeReceiver mPushReceiver=new VivoBadgeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("msg.action.ACTION_MPM_MESSAGE_BOX_UNREAD");
                // Registered with LocalBroadcastManager, so only in-process local broadcasts
                // carrying this action reach the badge receiver.
                LocalBroadcastManager.getInstance(context).registerReceiver(mPushReceiver, filter);


            } else {
                ALog.e("VivoRegister", "this device is not support vivo push");
            }
        } catch (Throwable e) {
            ALog.e("VivoRegister", "register", e);
        }
    }

    private static void onVivoTurnOnPush(Context context, int status) {
        ALog.d("VivoRegister", "turnOnPush", "state", status);
        // Only state 0 is treated as success; any other state is ignored apart from the log line
        // above.
        if (status == 0) {
            String regId = PushClient.getInstance(context).getRegId();
            // An empty or null regId means nothing is reported or uploaded.
            if (!TextUtils.isEmpty(regId)) {
                NotifManager notifManager = new NotifManager();
                notifManager.init(context.getApplicationContext());
                // 上报vivo token
                notifManager.reportThirdPushToken(regId, "VIVO_TOKEN", "1.0.4", true);

                // The regId is stored in PushTokenManager before uploadToken is called.
                PushTokenManager.getInstance().setToken(regId);
                PushTokenManager.getInstance().uploadToken();
            }
        }
    }
}
