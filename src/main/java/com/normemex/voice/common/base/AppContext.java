/*
 * Holds process-wide app state in static fields: the logged-in user, playback and UI flags, device
 * and channel identifiers, and event keys. init must run first with the Application, because it
 * fills application, appContext and context, loads the mute flag and stored user, configures
 * LiveBus and resolves the channel; initShuMeiSdk later reads appContext. setCurrentUser,
 * saveUserInfo and updateAccountToken also pass the user to AccountManager, so the stored copy
 * follows currentUser, while most setters only assign a field, some after logging the value. No
 * field is volatile or guarded by a lock, so a reader sees whatever was last assigned from any
 * thread.
 */
package com.normemex.voice.common.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tencent.bugly.crashreport.CrashReport;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.FindFriendListEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.data.repository.AccountManager;
import com.normemex.voice.common.utils.ChannelUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper.AppConfigPrefs;

import java.util.List;

public class AppContext {
    private static final String TAG = "AppMemContext";

    public static UserInfoVoiceEntity voiceUserInfo;
    public static boolean isInitialized=false;
    public static String organizationId;
    public static boolean isChatOpen;
    public static boolean isNotificationOn;
    public static int appState;
    public static boolean isForeground;
    /**
     * Empty-string defaults here and below let callers concatenate or compare before anything
     * assigns them; fields without an initializer start as null, false or 0.
     */
    public static String first_rid="";
    /**
     * -1 means no playback status or position has been set yet; setPlayStatus and setPlayPosition
     * replace it.
     */
    public static int playStatus=-1;
    public static int playPosition=-1;
    public static int pendingInt;
    public static String pendingText;
    public static boolean isMuted=false;
    public static boolean isPaused;
    public static boolean isSpeaking;
    public static boolean isLoading;
    public static boolean isLocked=false;
    public static boolean isVibrateOn=true;
    public static boolean isSoundOn=true;
    public static String lastRoute="";
    public static boolean isReady=true;
    public static boolean isRefreshing=false;
    public static String pendingAvatar="";
    public static boolean isRecording=false;
    public static String currentTag;
    public static UserEntity currentUser;

    public static String extraInfo="";
    public static String pendingToken="";
    public static Application application;
    public static List<FindFriendListEntity> findFriendList;
    public static String pendingUrl="";
    public static int scrollPosition;

    public static int retryCount;
    public static int musicStatus;
    public static String deviceId;
    public static boolean isNetworkAvailable;
    public static int pendingCount;
    /**
     * Each key is generated once when the class loads and stays fixed for the process, so posters
     * and observers that read the same field share one key.
     */
    public static final String chatKeyPrimary = IdGenerator.generateShortId("chat");
    public static final String chatKeySecondary = IdGenerator.generateShortId("chat");
    public static final String chatKeyTertiary = IdGenerator.generateShortId("chat");
    public static final String platformType = "1";
    public static String appStatusMessage="";
    public static boolean isUpgradeRequired = false;
    public static boolean isPending = false;
    public static String appMessage="";
    /**
     * Default channel name, kept only until init replaces it with the value ChannelUtils reads
     * from the app context.
     */
    public static String channelName="fanqie_android";
    public static String homeTitle = "HOME_TITLE";
    public static Context appContext;


    public static String titleTabKey = "title_tab";
    public static String titleKey = "title";
    /** 大厅分类标签缓存的文件名和键 */
    public static final String SP_FILE_NAME = homeTitle;
    public static final String SP_KEY_ROOM_CATEGORY = titleTabKey;
    /** appContext的另一个名字，init时赋值 */
    public static Context context;
    /** 主持人是否在麦上 */
    public static boolean isLiveBusInit;
    /** 从房间里打开的私聊 */
    public static boolean chatFromRoom;
    public static boolean keepRoom;
    /** 交友页是否有"扩列"(在线)标签 */
    public static boolean isOnlineEnabled;

    /**
     * Returns an empty string when no user is loaded, otherwise the token stored on currentUser.
     */
    public static String getUserToken(){
        String token = "";
        if(currentUser != null){
            token = currentUser.getToken();
        }
        return token;
    }
    public static UserEntity getCurrentUser(){
        if(currentUser != null){
            return currentUser;
        }
        return null;
    }
    /**
     * Yields 0 when no user is loaded, so a caller cannot tell a missing user from a user whose
     * is_anchor value is 0.
     */
    public static int getAnchorStatus(){
        int status = 0;
        if(currentUser != null){
            status = currentUser.getIs_anchor();
        }
        return status;
    }

    /**
     * Exceptions from the identifier library are printed and swallowed, so a failure here does not
     * stop start-up.
     */
    public static void initIdentifier(Application mApplication){
        try{
            JLibrary.InitEntry(mApplication.getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void init(Application application) {
        AppContext.application=application;
        // appContext must be set before ChannelUtils.getChannel and initShuMeiSdk use it; context
        // is a second name for the same object.
        appContext=application.getApplicationContext();
        context=appContext;
        isMuted=AppConfigPrefs.getInstance().isMuted();
        // Restores the user persisted by AccountManager, or whatever it returns when nobody has
        // logged in.
        currentUser= AccountManager.getInstance().getUser();
        initLiveBus(application);
        channelName= ChannelUtils.getChannel(appContext);
        Log.e("AppMemContext","init ---- "+channelName);
    }

    private static void initLiveBus(Application application) {
        LiveBus.getInstance().config(application);
    }

    /**
     * Asks AccountManager rather than checking currentUser, so it reflects the stored login even
     * if currentUser has not been loaded.
     */
    public static boolean hasCachedUser() {
        return AccountManager.getInstance().isLogined2() ;
    }

    /**
     * Changes both the in-memory user and the stored copy; with no current user the token is
     * dropped and nothing is saved.
     */
    public static void updateAccountToken(String token) {
        LogUtil.error("updateAccountToken = "+token);
        if(currentUser != null) {
            AppContext.currentUser.setToken(token);
            AccountManager.getInstance().saveUser(AppContext.currentUser);
        }
    }

    public static void setCurrentUser(UserEntity data) {
        currentUser=data;
        AccountManager.getInstance().onUserLogin2(currentUser);
    }

    public static void loginUserToTxIm2() {
        AccountManager.getInstance().onProfileCompleted();
        LogUtil.error("---loginUserToTxIm()------");
    }

    /**
     * After saving, currentUser is reloaded from AccountManager instead of being set to userInfo,
     * so it holds whatever the manager returns for the saved user.
     */
    public static void saveUserInfo(UserEntity userInfo) {
        AccountManager.getInstance().saveUser(userInfo);
        currentUser= AccountManager.getInstance().getUser();
    }

    /**
     * Unlike updateAccountToken, this only updates the in-memory user; the new balances are not
     * passed to AccountManager.saveUser.
     */
    public static void updateAccountMoney(String money,String tokency) {
        if(currentUser != null) {
            currentUser.setMoney(money);
            currentUser.setTokencoin(tokency);
            LogUtil.errorWithTag("updateAccountMoney",currentUser.getMoney()+"-----"+currentUser.getTokencoin());
        }
    }


    //初始化数美
    public static void initShuMeiSdk() {
        // A device id already stored in preferences means the anti-fraud SDK is not created again
        // and the stored id is reused. For example, the first launch stores the SDK id, and the
        // second launch takes the else branch.
        if (TextUtils.isEmpty(AppConfigPrefs.getInstance().getDeviceId())) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            SmAntiFraud.create(AppContext.appContext.getApplicationContext(), option);
            deviceId = SmAntiFraud.getDeviceId();
            AppConfigPrefs.getInstance().saveDeviceId(SmAntiFraud.getDeviceId());

            String mUid = "";
            if (getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getUid())) {
                mUid = getCurrentUser().getUid();
            }
            // An empty id is reported to CrashReport as a caught exception together with the
            // user's uid, or an empty uid when none is loaded, so the case can be traced without
            // crashing.
            if (TextUtils.isEmpty(deviceId)) {
                CrashReport.postCatchedException(new RuntimeException("ShuMei verifyId is null!    mUid = " + mUid));
            }
            LogUtil.errorWithTag(TAG, "initShuMeiSdk数美id: 2020/11/3=========1===============" + deviceId);
        } else {
            deviceId = AppConfigPrefs.getInstance().getDeviceId();
            LogUtil.errorWithTag(TAG, "initShuMeiSdk数美id: 2020/11/3=========2===============" + deviceId);
        }
    }

    public static void setIsForeground(boolean isForeground) {
        AppContext.isForeground=isForeground;
    }

    public static void setDeviceId(String deviceId) {
        AppContext.deviceId=deviceId;
    }

    public static void setIsNetworkAvailable(boolean isNetworkAvailable) {
        AppContext.isNetworkAvailable =isNetworkAvailable;
    }

    public static void setAppMessage(String message) {
        LogUtil.errorWithTag(TAG, message);
        appMessage=message;
    }

    public static void setAppStatusMessage(String message) {
        LogUtil.errorWithTag(TAG, message);
        appStatusMessage=message;
    }

    public static void setMusicStatus(int musicPlayStatus) {
        LogUtil.errorWithTag(TAG, musicPlayStatus+"");
        musicStatus=musicPlayStatus;
    }

    public static void setScrollPosition(int pagePosition) {
        scrollPosition=pagePosition;
    }

    public static void setIsChatOpen(boolean chatOpen) {
        isChatOpen=chatOpen;
    }

    public static void setFindFriendList(List<FindFriendListEntity> data) {
        findFriendList=data;
    }

    public static void setVoiceUserInfo(UserInfoVoiceEntity entity) {
        voiceUserInfo = entity;
    }

    public static void setIsNotificationOn(boolean notificationOn) {
        isNotificationOn=notificationOn;
    }

    public static void setPlayStatus(int status) {
        LogUtil.errorWithTag(TAG,"setPlayMusicStatus Builder==设置播放状态"+" : 2020/4/23"+"===>"+status);
        playStatus=status;
    }
    public static void setPlayPosition(int position) {
        LogUtil.errorWithTag(TAG,"setPlayMusicStatus Builder==设置播放位置"+" : 2020/4/23"+"===>"+position);
        playPosition=position;
    }
}
