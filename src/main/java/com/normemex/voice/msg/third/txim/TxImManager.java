package com.normemex.voice.msg.third.txim;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.prefs.AppPrefs;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.UiEventKeys;
import com.normemex.voice.msg.data.notice.MsgRepository;
import com.normemex.voice.msg.third.upush.handler.PushTokenManager;
import com.normemex.voice.msg.third.upush.handler.PushNotificationHandler;

import java.util.HashMap;
import java.util.List;

/**
 * TUIKit 腾讯云通信
 */
public class TxImManager {
    private static final String TAG = "a";
    //登录返回 6208 后是否已重试过
    private boolean hasRetriedKick = false;
    //重试次数
    private int retryCount = 0;

    /**
     * Created when the class loads, so the constructor's TUIKit setup runs before any caller gets
     * the instance. getInstance only builds a new one if this field is null, and no shown code
     * sets it to null.
     */
    private static TxImManager INSTANCE = new TxImManager();
    private static final int SDK_APP_ID = 1400287745;
    private static final int MAX_RETRY_COUNT = 6;

    private TxImManager() {
        initTuiKit();
    }


    public static TxImManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TxImManager();
        }
        return INSTANCE;
    }

    private void initTuiKit() {
        //初始化TUIKit
        LogUtil.errorWithTag("SplashActivity", "initTuiKit: 2020/11/192222");
        TUIKitConfigs configs = TUIKit.getConfigs();

        TIMSdkConfig sdkConfig = new TIMSdkConfig(SDK_APP_ID);
        sdkConfig.enableLogPrint(true);
        configs.setSdkConfig(sdkConfig);
        //设置自定义面板
        CustomFaceConfig customFaceConfig = new CustomFaceConfig();
        configs.setCustomFaceConfig(customFaceConfig);
        //设置通用设置
        GeneralConfig generalConfig = new GeneralConfig();
        configs.setGeneralConfig(generalConfig);
        // The first two ids are matched again by literal value in onNewMessages, so they must stay
        // in step with those branches.
        configs.setForbidSenderId("10000010");
        configs.setForbidSenderId("10037305");
        configs.setForbidSenderId("10000001");
        TUIKit.init(AppContext.appContext, SDK_APP_ID, configs);
    }

    public void login() {
        //登录
        UserEntity mLoginAccount = AppContext.currentUser;
        LogUtil.error("---loginUser2TuiKit----- mLoginAccount = " + (mLoginAccount == null));
        if (mLoginAccount != null) {
            // While the user has no IM signature, this asks for a new one instead of logging in.
            // Because the check is "<= 6", counts 0 through 6 pass, so up to seven fetches happen
            // before login goes ahead with an empty signature. Either login callback resets the
            // count.
            if (TextUtils.isEmpty(mLoginAccount.getTxImSign()) && retryCount <= MAX_RETRY_COUNT) {
                LogUtil.error("---loginUser2TuiKit----- retry");
                retryCount++;
                new MsgRepository().fetchTimUserSign(true);
            } else {
                login(mLoginAccount);
                LogUtil.error("---loginUser2TuiKit----- id = " + mLoginAccount.getUid());
            }
        }

    }

    private void login(final UserEntity user) {
        TUIKit.login(user.getUid(), user.getTxImSign(), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, String errMsg) {
                // Resetting here gives the empty-signature fetch budget in login() a
                // fresh seven tries after each failed login.
                retryCount = 0;
                if (errCode == -1 || errCode == 6206) {
                    new MsgRepository().fetchTimUserSign(true);
                }
                // The 6208 retry happens at most once per manager, since hasRetriedKick is only
                // ever set to true. Codes -1 and 6206 only refetch the signature and do not log in
                // again here.
                if (errCode == 6208 && !hasRetriedKick) {
                    hasRetriedKick = true;
                    login(user);
                }
                LogUtil.errorWithTag("loginUser2TuiKit", "imLogin errorCode = " + errCode + ", errInfo = " + errMsg);


            }

            @Override
            public void onSuccess(Object data) {
                LogUtil.errorWithTag("loginUser2TuiKit", "--------onSuccess");
                retryCount = 0;
                // Runs on every successful login, including the one after a 6208 retry. Each run
                // calls registerListeners and adds another event listener and unread watcher;
                // nothing here removes earlier ones.
                syncUserInfo();
                //开启离线推送
                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                settings.setEnabled(true);
                Uri uri = Uri.parse("android.resource://" + AppContext.appContext.getPackageName() + "/" + R.raw.notifysong);
                settings.setC2cMsgRemindSound(uri);
                TIMManager.getInstance().setOfflinePushSettings(settings);
                PushTokenManager.getInstance().uploadToken();

                if (data != null) {
                    LogUtil.error("onSuccess = " + data.toString());
                }
            }
        });
    }

    public void setUserSig(String userSig) {
    }

    /**
     * 登出
     */
    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.error("--------logout4TuiKit  ---- onError");
            }

            @Override
            public void onSuccess() {
                LogUtil.error("--------logout4TuiKit  ---- onSuccess");

            }
        });
    }


    //更新资料
    public void updateProfile(String headImage, String nickName) {

        LogUtil.error("--------updateProfile");
        HashMap<String, Object> profileParam = new HashMap<>();
        // The avatar is only sent when it is non-empty and contains "fanqievv"; otherwise the IM
        // avatar is left as it was. The nickname is always sent, even when null or empty.
        if (!TextUtils.isEmpty(headImage) && headImage.contains("fanqievv")) {
            profileParam.put("Tag_Profile_IM_Image", headImage);
        }
        profileParam.put("Tag_Profile_IM_Nick", nickName);
        profileParam.put("Tag_Profile_IM_Location", "sz");

        // Location is always "sz" and friend requests are always set to allow anyone, whatever the
        // user has.
        profileParam.put("Tag_Profile_IM_AllowType", "AllowType_Type_AllowAny");
        TIMFriendshipManager.getInstance().modifySelfProfile(profileParam, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.error("--------modifySelfProfile err code = " + code + ", desc = " + desc);
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.error("--------modifySelfProfile success");
            }
        });
    }

    /**
     * 把当前用户资料同步到 IM，并注册监听。
     */
    private void syncUserInfo() {
        LogUtil.error("--------syncUserInfo");

        if (AppContext.currentUser != null) {
            updateProfile(AppContext.currentUser.getHeadimage(), AppContext.currentUser.getNickname());
        }

        registerListeners();
    }


    public void addIMEventListener(IMEventListener listener) {
        TUIKit.addIMEventListener(listener);
    }

    public void removeIMEventListener(IMEventListener listener) {
        TUIKit.removeIMEventListener(listener);
    }


    public void registerListeners() {
        getInstance().addIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                LogUtil.errorWithTag(TAG, "recv onForceOffline");
                ToastUtils.showShort("账号在其他地方登陆,请重新登录！");
                // Order: prepare logout, clear login state, log out the account, then close every
                // activity.
                ComponentRouter.exitLogin();
                ComponentRouter.dismissFloat();
                AccountManager.getInstance().logout();
                LifecycleUtils.finishAllActivities();
            }

            @Override
            public void onUserSigExpired() {
                // An expired signature only triggers a refetch; this listener does not log in
                // again itself.
                new MsgRepository().fetchTimUserSign(true);
                LogUtil.errorWithTag(TAG, "recv onUserSigExpired");
            }

            @Override
            public void onConnected() {
                LogUtil.errorWithTag(TAG, "recv onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtil.errorWithTag(TAG, "recv onDisconnected, code " + code + "|desc " + desc);
            }

            @Override
            public void onWifiNeedAuth(String name) {
                LogUtil.errorWithTag(TAG, "recv onWifiNeedAuth, wifi name " + name);
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                LogUtil.errorWithTag(TAG, "recv onRefreshConversation, size " + (conversations != null ? conversations.size() : 0));
                int size = conversations != null ? conversations.size() : 0;
                // Posts the number of conversations, not messages, under MESSAGE_COUNT; a null
                // list posts 0.
                LiveBus.getInstance().post2(UiEventKeys.MESSAGE_COUNT, size);

            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                LogUtil.errorWithTag(TAG, "recv onNewMessages, size " + (msgs != null ? msgs.size() : 0));
                // With vibration off, new messages get no unread counts, red dots or notifications
                // at all; only the log line above runs.
                if (!AppContext.isVibrateOn) {
                    return;
                }
                int size = msgs != null ? msgs.size() : 0;
                // Only the first message of the batch picks the branch, but size counts the whole
                // batch. Messages from system conversations are dropped.
                if (!CollectionUtils.isEmpty(msgs)) {
                    TIMMessage msg = msgs.get(0);
                    if (msg.getConversation().getType() == TIMConversationType.System) {
                        return;
                    } else if (msg.getSender().equals("10000010")) {
                        long l = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                                "10000010").getUnreadMessageNum();
                        // The unread count is a long and is narrowed to int for the bus.
                        LiveBus.getInstance().post2(LiveBusKeys.uiEvent11, (int) l);
                    } else if (msg.getSender().equals("10037305")) {
                        long l = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                                "10037305").getUnreadMessageNum();
                        LiveBus.getInstance().post2(LiveBusKeys.uiEvent10, (int) l);
                    } else if (TUIKit.getConfigs().getForbidSenderId().contains(msg.getSender())) {
                        PushNotificationHandler.getInstance().showImMessageNotification(AppContext.appContext, msgs.get(0));
                    } else {
                        LiveBus.getInstance().post2(UiEventKeys.MESSAGE_COUNT, size);
                        // The red-dot event is only posted when the unread flag changes from false
                        // to true.
                        if (!AppPrefs.getInstance().isUnreadMessage()) {
                            AppPrefs.getInstance().setUnreadMessage(true);
                            LiveBus.getInstance().post2(LiveBusKeys.uiEvent6, true);
                        }
                        PushNotificationHandler.getInstance().showImMessageNotification(AppContext.appContext, msgs.get(0));
                        PushNotificationHandler.getInstance().vibrate(AppContext.appContext);
                    }
                }


            }

            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem tipsElem) {
                LogUtil.errorWithTag(TAG, "recv onGroupTipsEvent, groupid: " + tipsElem.getGroupId() + "|type: " + tipsElem.getTipsType());
            }
        });

        LogUtil.errorWithTag("MessageCenterFragment", "addUnreadWatcher --------------- ");
        ConversationManagerKit.getInstance().addUnreadWatcher(new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                LogUtil.errorWithTag("MessageCenterFragment", "updateUnread: 2020/2/6count===" + count);
                AppPrefs.getInstance().setUnreadMessageCount(count);
                // Counts of 0 or below clear the flag. The red-dot event is still posted with true
                // whatever the count.
                AppPrefs.getInstance().setUnreadMessage(count < 1 ? false : true);
                //红点更新
                LiveBus.getInstance().post2(LiveBusKeys.uiEvent6, true);
                LiveBus.getInstance().post2(LiveBusKeys.uiEvent7, count);
            }
        });


    }

    /**
     * 加载会话列表
     */
    public void onEnterMainTab() {
        LogUtil.errorWithTag("MessageCenterFragment", "loadConversation --------------- ");
        ConversationManagerKit.getInstance().loadConversation(null,1);
        LogUtil.errorWithTag("MessageCenterFragment", "loadConversation ---------------t2 ");
    }
}
