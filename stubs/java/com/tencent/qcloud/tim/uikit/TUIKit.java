// Stand-in for TUIKit 4.x TUIKit (a source module of Tencent IM, not in the tree): init hands the SDK
// config to TIMManager and listens for new messages, which it hands on to the IMEventListeners and
// to ConversationManagerKit; login logs into TIMManager. Callbacks run on the main looper.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only onConnected, onRefreshConversation and onNewMessages ever reach the listeners here. TUIKit
 * also hands them force-offline, sig-expiry and connection events, which this stub never raises.
 */
public class TUIKit {
    private static Context appContext;
    private static TUIKitConfigs configs;
    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static final TIMMessageListener MESSAGE_LISTENER = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            ConversationManagerKit.getInstance().refreshUnread();
            for (IMEventListener l : LISTENERS) {
                l.onNewMessages(msgs);
            }
            return false;
        }
    };

    public static void init(Context context, int sdkAppId, TUIKitConfigs kitConfigs) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        configs = kitConfigs != null ? kitConfigs : getConfigs();
        TIMSdkConfig sdkConfig = configs.getSdkConfig();
        if (sdkConfig == null) {
            sdkConfig = new TIMSdkConfig(sdkAppId);
            configs.setSdkConfig(sdkConfig);
        }
        TIMManager.getInstance().init(appContext, sdkConfig);
        TIMManager.getInstance().addMessageListener(MESSAGE_LISTENER);
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("TUIKit", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                // After the caller's callback, so listeners it adds there hear these.
                for (IMEventListener l : LISTENERS) {
                    l.onConnected();
                    l.onRefreshConversation(TIMManager.getInstance().getConversationList());
                }
                ConversationManagerKit.getInstance().refreshUnread();
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static TUIKitConfigs getConfigs() {
        if (configs == null) {
            configs = new TUIKitConfigs();
        }
        return configs;
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        LISTENERS.remove(listener);
    }
}
