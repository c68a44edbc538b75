/*
 * Wraps the Umeng analytics SDK (UMConfigure, MobclickAgent) and a device-activation request in
 * one class. Setup uses instance methods on the singleton: preInitUmeng and initUmeng (also
 * reached through setChannel) register the app key, and start sets the session timeout and sends
 * the activation. Event reporting is static: most helpers build a HashMap of parameters and add
 * the current user's profile fields when AppContext has a user. They then pass the map to
 * MobclickAgent.onEvent with the application context. The short methods near the end only forward
 * to these helpers under other names.
 */
package com.normemex.voice.common.utils.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.bun.miitmdid.core.JLibrary;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.HttpHelper;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.callback.ResultCallback;
import com.normemex.voice.common.utils.DensityUtils2;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.OaidHelper;
import com.normemex.voice.common.utils.session.AppSession;
import com.normemex.voice.common.utils.prefs.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具
 */
public class EventTracker {
    /**
     * Sent as the os form field of each activation request.
     */
    public static final int deviceType = 1;
    public static final int defaultType = 0;
    public static final boolean debugFlag = false;/* 调试标识 */
    public static final int enabledFlag = 1;
    public static final String TAG = "StatisticsUtil";
    // 友盟统计
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    /**
     * Created when the class loads and returned by getInstance.
     */
    private static final EventTracker instance = new EventTracker();
    /**
     * Indexed by getConnStatusMessage: 0 is the fallback, and 1 to 5 follow the event codes
     * matched there.
     */
    private final String[] connStatusMessages = new String[]{"default message", "chat conn success", "chat conn fail", "live conn success", "live conn fail", "chat dis conn"};
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes, passed to MobclickAgent.setSessionContinueMillis in
     * configureSession.
     */
    public static final long sessionTimeoutMillis = 5 * 60 * 1000;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        if (instance != null) {
            return instance;
        }
        return new EventTracker();
    }

    public void initUmeng(String channel) {
        UMConfigure.setLogEnabled(false);
        LogUtil.error("initChannel = " + AppContext.appContext);
        // Uses the channel passed in, while preInitUmeng uses AppContext.channelName.
        UMConfigure.init(AppContext.appContext, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void preInitUmeng() {
        UMConfigure.preInit(AppContext.appContext, UMENG_APP_KEY, AppContext.channelName);
    }

    /**
     * 设备激活
     */
    public void activateDevice(Context context) {
        // A failure in JLibrary.InitEntry is only printed, and activation still goes ahead.
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On Android O (API 26) and later the OAID is fetched first and the request waits for its
        // callback. Older versions report at once with whatever AppContext.extraInfo already
        // holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fetchOaidAndActivate(context);
        } else {
            reportDeviceActivation();
        }
    }

    private void reportDeviceActivation() {
        // Sends the channel, an empty sub_channel and idfa, deviceType as os, the session mid and
        // device identifiers, and AppContext.extraInfo as the oaid field. HttpHelper parses the
        // reply into DeviceActiveEntity.
        HttpHelper.enqueue(RetrofitClient.getInstance().createService(DeviceActiveApi.class).deviceActivate(AppContext.channelName, "", deviceType, AppSession.getInstance().getMid(), "", AppSession.getInstance().deviceInfo.androidId, AppSession.getInstance().deviceInfo.imei, AppSession.getInstance().deviceInfo.mac, AppContext.extraInfo), DeviceActiveEntity.class, new ResultCallback<DeviceActiveEntity>() {
            @Override
            public void onSuccess(DeviceActiveEntity entity) {
                // A non-empty channel from the server is saved with AppPrefs.setActivateChannel;
                // an empty one leaves the saved value unchanged.
                if (!TextUtils.isEmpty(entity.getData().getChannel())) {
                    AppPrefs.getInstance().setActivateChannel(entity.getData().getChannel());
                }
            }

            // Failures store nothing and trigger no retry.
            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    private void fetchOaidAndActivate(Context context) {
        // The listener is registered before fetchOaid, so a result delivered during that call
        // still reaches it.
        OaidHelper.getInstance().setListener(new OaidHelper.OaidCallback() {
            @Override
            public void onOaidResult(boolean isSupport, String oaid) {
                // The OAID is stored only when it is supported and non-empty. The activation is
                // sent in every callback case, so devices without an OAID still activate.
                if (isSupport && !TextUtils.isEmpty(oaid)) {
                    AppContext.extraInfo = oaid;
                }
                reportDeviceActivation();
            }
        });
        OaidHelper.getInstance().fetchOaid(context);
    }

    /**
     * 配置统计会话
     */
    public void configureSession() {
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setSessionContinueMillis(sessionTimeoutMillis);
    }

    /**
     * 获取连接状态消息
     *
     * @param statusEventType 状态事件类型
     * @return 连接状态消息
     */
    public String getConnStatusMessage(final String statusEventType) {
        // Example: "7204" gives index 4, live conn fail. null or any unmatched code keeps 0,
        // default message, because equals is called on the constant, never on the input.
        int messageIndex = 0;
        if (EventCodes.eventCode7100.equals(statusEventType)) {
            messageIndex = 1;
        } else if (EventCodes.eventCode7104.equals(statusEventType)) {
            messageIndex = 2;
        } else if (EventCodes.eventCode7200.equals(statusEventType)) {
            messageIndex = 3;
        } else if (EventCodes.eventCode7204.equals(statusEventType)) {
            messageIndex = 4;
        } else if (EventCodes.eventCode7108.equals(statusEventType)) {
            messageIndex = 5;
        }

        // The length check stops an index past the array from throwing; with the six entries,
        // indexes 0 to 5 are all in range.
        return (connStatusMessages != null && connStatusMessages.length > messageIndex) ? connStatusMessages[messageIndex] : "";
    }

    public static void onEvent(Context context, String eventID) {
        MobclickAgent.onEvent(context, eventID);
    }

    public static void onEventWithParams(Context context, String eventID, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, eventID, params);
    }

    /**
     * 上报事件
     *
     * @param eventID 事件ID
     */
    public static void reportEventAndLog(String eventID) {
        /* 向友盟发送数据 */
        MobclickAgent.onEvent(AppContext.appContext, eventID);
        // reportEvent passes the ID on to reportEventWithObjects with a null map. The Umeng call
        // above is what sends the event.
        reportEvent(eventID);
    }

    public static void reportEventWithMap(String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(AppContext.appContext, eventId, map);
    }

    public static void reportEventWithUserInfo(String eventId) {
        reportEventWithUserInfo(eventId, "", "");
    }

    public static void reportEventWithUserInfo(String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        UserEntity user = AppContext.getCurrentUser();
        // Profile fields are added only when a user is logged in; otherwise the event carries at
        // most the extra pair.
        if (user != null) {
            map.put("model", DensityUtils2.getDeviceModel());
            map.put("time", TimeUtils.getNowString());
            map.put("is_anchor", user.getIs_anchor() + "");
            map.put("is_charge", user.getIs_charge() + "");
            map.put("age", user.getAge() + "");
            map.put("province", TextUtils.isEmpty(user.getProvince()) ? "" : user.getProvince());
            map.put("sex", TextUtils.isEmpty(user.getSex()) ? "" : user.getSex());
        }
        // The extra pair is put after the profile fields, so a key such as time replaces the
        // generated value. The pair is skipped when either part is empty, which is how the
        // one-argument overload adds nothing.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
        reportEventWithMap(eventId, map);
    }


    public static void reportEventWithOptionalPair(String eventId, String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap();
        // key1 is stored even when it is empty or null, since HashMap accepts a null key. Only the
        // second pair is optional, and value2 may be empty.
        map.put(key1, value1);
        if (!TextUtils.isEmpty(key2)) {
            map.put(key2, value2);
        }
        // Profile fields are added after the caller's pairs, so a caller key such as age is
        // overwritten by the user's value here. reportEventWithUserInfo works the other way round.
        addUserInfoAndReport(eventId, map);
    }

    public static void reportEventWithKeyValue(String eventId, String key1, String value1) {
        reportEventWithOptionalPair(eventId, key1, value1, "", "");
    }

    private static void addUserInfoAndReport(String eventId, HashMap<String, String> map) {
        UserEntity user = AppContext.getCurrentUser();
        if (user != null) {
            map.put("model", DensityUtils2.getDeviceModel());
            map.put("time", TimeUtils.getNowString());
            map.put("is_anchor", user.getIs_anchor() + "");
            map.put("is_charge", user.getIs_charge() + "");
            map.put("age", user.getAge() + "");
            map.put("province", TextUtils.isEmpty(user.getProvince()) ? "" : user.getProvince());
            map.put("sex", TextUtils.isEmpty(user.getSex()) ? "" : user.getSex());
        }
        reportEventWithMap(eventId, map);
    }

    /**
     * Activity生命周期:resume和pause两处调用，用于自动统计
     */
    public static void onActivityResume(Activity context) {
        MobclickAgent.onResume(context);
    }

    public static void onActivityPause(Activity context) {
        MobclickAgent.onPause(context);
    }

    /**
     * set page start
     *
     * @param context 某个页面
     */
    public static void startPageTrack(Object context) {
        // Uses the runtime class's simple name, so instances of one class share a page name, and
        // an anonymous class gives an empty string. endPageTrack derives the name the same way, so
        // calling both with one object pairs them.
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }

    /***
     * set page end
     *
     * @param context 某个页面
     */
    public static void endPageTrack(Object context) {
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
    }

    /**
     * set page start
     *
     * @param pageName 页面名称
     */
    public static void startPageTrackByName(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /***
     * set page end
     */
    public static void endPageTrackByName(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 消息校验，当前无后续处理
     */
    public void validateMessage(int messageCode, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

    }

    public static void reportEvent(String eventID) {
        reportEventWithObjects(eventID, null);
    }

    /**
     * 广告AD-类型-ID-类型
     *
     * @param type     广告类型
     * @param id       广告ID
     * @param position 广告位置
     */
    public static void reportAdEvent(int type, String id, int position) {
        // Example: type 2, id "abc", position 3 reports "AD-2-abc-3". The id is concatenated as
        // given, so null becomes "null".
        reportEventAndLog("AD-" + type + "-" + id + "-" + position);
    }

    /**
     * 统计STATICS-类型-ID-模块
     *
     * @param type     统计类型
     * @param id       统计ID
     * @param position 统计模块
     */
    public static void reportStaticsEvent(int type, String id, int position) {
        // Built like reportAdEvent: type 1, id "x", position 4 gives "STATICS-1-x-4".
        reportEventAndLog("STATICS-" + type + "-" + id + "-" + position);
    }

    public static void reportEventWithObjects(String eventID, Map<String, Object> maps) {
        // 当前不做处理
    }

    // Call shapes used by callers: overloads and other names of the methods above.
    public static void onEvent(String eventID) {
        // Reports with the application context and sends neither parameters nor user fields.
        onEvent(AppContext.appContext, eventID);
    }

    public static void onEvent(String eventId, String key, String value) {
        // Unlike onEvent(String), this path adds the user's profile fields after the pair.
        reportEventWithKeyValue(eventId, key, value);
    }

    public static void onCodeEvent(String eventID) {
        onEvent(eventID);
    }

    public static void track(String eventId) {
        // Adds profile fields only when a user is logged in, and no extra pair.
        reportEventWithUserInfo(eventId);
    }

    public static void track(String eventId, String key, String value) {
        reportEventWithUserInfo(eventId, key, value);
    }

    public static void track(String eventId, String key1, String value1, String key2, String value2) {
        reportEventWithOptionalPair(eventId, key1, value1, key2, value2);
    }

    /**
     * trackEvent(String), trackPoint, trackClick, trackClickEvent and trackPage all send a bare
     * event through reportEventAndLog, without user fields.
     */
    public static void trackEvent(String eventID) {
        reportEventAndLog(eventID);
    }

    public static void trackEvent(String eventId, String key1, String value1, String key2, String value2) {
        reportEventWithOptionalPair(eventId, key1, value1, key2, value2);
    }

    public static void trackWithValue(String eventId, String key, String value) {
        reportEventWithKeyValue(eventId, key, value);
    }

    public static void trackPoint(String eventID) {
        reportEventAndLog(eventID);
    }

    public static void trackClick(String eventID) {
        reportEventAndLog(eventID);
    }

    public static void trackClickEvent(String eventID) {
        reportEventAndLog(eventID);
    }

    public static void trackPage(String eventID) {
        reportEventAndLog(eventID);
    }

    public void setChannel(String channel) {
        initUmeng(channel);
    }

    public void start() {
        // The session timeout is set before the activation request starts. start does not
        // initialize Umeng itself; initUmeng or setChannel does that.
        configureSession();
        activateDevice(AppContext.appContext);
    }
}
