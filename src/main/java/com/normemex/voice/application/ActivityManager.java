/*
 * Keeps a list of activities in creation order through lifecycle callbacks that init registers,
 * and a started-minus-stopped counter that isBackground reads. Each start and resume either shows
 * the float window or hides it, depending on the activity's class name, but only while the network
 * is available. Stops also write whether the app is still in the foreground to LocalCache.
 * Resuming one of two login screens posts a delayed splash_finish event. Callers can get the
 * newest activity, pick a host context for opening screens, look activities up by position, or
 * finish them all.
 */
package com.normemex.voice.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LocalCache;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.floatwindow.FloatWindowUtil;

import java.util.LinkedList;

/**
 * 应用管理者
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * onActivityResumed compares against this class name to post splash_finish.
     */
    public static final String ONE_KEY_ACTIVITY_PATH = "cn.jiguang.verifysdk.CtLoginActivity";
    /**
     * 直播间的包名
     */
    public static final String ROOM_ACTIVITY_PATH = "com.normemex.voice.liveroom.ui.RoomActivity";
    /**
     * h5游戏弹窗的包名
     */
    public static final String LIVE_ROOM_H5_ACTIVITY__PATH = "com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity";

    /**
     * 穿山甲激励视频页面的包名
     */
    public static final String TT_REWARD_ACTIVITY_PATH = "com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity";

    /**
     * 跳转图片预览页面的包名
     */
    public static final String TENCENT_PHOTO_VIEW_ACTIVITY_PATH = "com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity";

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ActivityManager sInstance;
    /**
     * Activities are added on create and removed on destroy, so the last element is the most
     * recently created one that is still alive, not necessarily the resumed one.
     */
    private final LinkedList<Activity> mActivities;
    /**
     * A value of 0 means no activity is between onStart and onStop. Because the field is public
     * and static, other code can also change it.
     */
    public static int stateCount;

    private ActivityManager() {
        mActivities = new LinkedList<>();
    }

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param application 上下文
     */
    public void init(Application application) {
        // Only activities created after this call are tracked, so init must run before the first
        // activity is created.
        application.registerActivityLifecycleCallbacks(this);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
        // startUmPush runs on every activity creation while AppContext.isMuted is true, not just
        // once.
        if (AppContext.isMuted) {
            ComponentRouter.startUmPush();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The float window is handled on both start and resume, so it is shown again or hidden
        // each time an activity comes back.
        floatWindowActivityHandle(activity);
        //活动界面启动计数 +1计数
        stateCount++;
        // Set to true on every start, because at least one activity is visible at this point.
        LocalCache.getInstance().putBoolean("SP_Notification_Status", true);

    }

    @Override
    public void onActivityStopped(Activity activity) {
        //计数状态监听
        stateCount--;
        // The flag is written after the decrement. For example, a count of 1 goes to 0, so false
        // is stored.
        LocalCache.getInstance().putBoolean("SP_Notification_Status", !isBackground());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        floatWindowActivityHandle(activity);
        // Either login class name matches, and the check runs on every resume of those screens.
        if (TextUtils.equals(activity.getComponentName().getClassName(), ONE_KEY_ACTIVITY_PATH) ||
                TextUtils.equals(activity.getComponentName().getClassName(), "com.cmic.sso.sdk.activity.LoginAuthActivity")
        ) {
            // Posts the event 100 ms later rather than at once.
            LiveEventBus.get("splash_activity").postDelay("splash_finish", 100);
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by reference. If the activity is not in the list, the list is unchanged.
        mActivities.remove(activity);
    }

    /**
     * 获取栈顶的activity
     *
     * @return Activity
     */
    public Activity getTopActivity() {
        // LinkedList.getLast throws NoSuchElementException when no activity is tracked. screenHost
        // checks for the empty case before calling this.
        return mActivities.getLast();
    }

    /**
     * The context a component opens a screen from: the caller's activity, else the top activity (the
     * static openers call startActivity without FLAG_ACTIVITY_NEW_TASK), else the caller's context.
     */
    public Context screenHost(Context context) {
        // For example, an Application context with two tracked activities returns the one created
        // second. When the list is empty, the same context is returned.
        if (context instanceof Activity || mActivities.isEmpty()) {
            return context;
        }
        return getTopActivity();
    }

    /**
     * 根据Activity查询所在栈中位置
     *
     * @param activity activity
     * @return index
     */
    public int indexOf(Activity activity) {
        // Returns -1 when the activity is not tracked.
        return mActivities.indexOf(activity);
    }

    /**
     * 根据位置获取activity
     *
     * @param index index
     * @return activity
     */
    public Activity getActivity(int index) {
        return mActivities.get(index);
    }


    /**
     * 无动画化的关闭所有activity
     */
    public void finishAll() {
        // Goes from newest to oldest. finish only takes an activity out of the list later, in
        // onActivityDestroyed, so the indexes stay valid during the loop.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            activity.finish();
            // A transition of (0, 0) turns off the close animation for each finish.
            activity.overridePendingTransition(0, 0);
        }
    }

    public static boolean isBackground() {
        return stateCount == 0;
    }

    /**
     * The float window is shown on every screen except the room, its H5 games, reward video and
     * photo preview, where it is hidden. It is dismissed before showWindow so that only one window
     * exists.
     */
    private void floatWindowActivityHandle(Activity activity) {
        // Without a network, nothing is shown or dismissed, so the window stays as it was.
        if (AppContext.isNetworkAvailable) {
            if (!TextUtils.equals(activity.getComponentName().getClassName(), ROOM_ACTIVITY_PATH) &&
                    !TextUtils.equals(activity.getComponentName().getClassName(), LIVE_ROOM_H5_ACTIVITY__PATH) &&
                    !TextUtils.equals(activity.getComponentName().getClassName(), TT_REWARD_ACTIVITY_PATH) &&
                    !TextUtils.equals(activity.getComponentName().getClassName(), TENCENT_PHOTO_VIEW_ACTIVITY_PATH)) {
                FloatWindowUtil.getInstance().dismissWindow();
                FloatWindowUtil.getInstance().showWindow(activity);
            } else {
                LogUtil.errorWithTag("RoomChatFragment", "dissmiss------------");
                FloatWindowUtil.getInstance().dismissWindow();
            }
        }


    }
}
