/*
 * Routes component calls, chosen by action name and then by a "kpm" parameter, to UI work. That
 * work is dismissing the floating window, showing a room-lock countdown dialog, opening the splash
 * or main tab screen with push or offline-message extras, or posting a close event on logout.
 * shouldActionRunOnMainThread marks only the two a_task cases for the main thread. The login and
 * user-data routes wait for another component's callback and reply to the caller through
 * CC.sendCCResult, while onCall itself returns false on every path.
 */
package com.normemex.voice;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IComponentCallback;
import com.billy.cc.core.component.IMainThread;
import com.normemex.voice.application.ActivityManager;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.floatwindow.FloatWindowUtil;
import com.normemex.voice.floatwindow.LiveRoomLockDialogs.LockTipsDialog;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;
import com.normemex.voice.user.ui.activity.BlankActivity;

public class PushRouteComponent implements IComponent, IMainThread {
    @Override
    public boolean onCall(final CC cc) {
        LogUtil.error("ComponetFq");
        int offlineType;
        // kpm is read for every action but only a_task and a_start_act consult it; an unknown kpm
        // or action falls through with no effect.
        String kpm = (String) cc.getParamItem("kpm");
        switch (cc.getActionName()) {
            case "a_task":
                if (TextUtils.equals(kpm, "go_dismiss_float")) {
                    FloatWindowUtil.getInstance().dismissWindow();
                } else if (TextUtils.equals(kpm, "room_lock")) {
                    String rid = (String) cc.getParamItem("key_fq_rid");
                    showRoomLockDialog(rid);
                }
                break;
            case "action_start_splash_activity":
                startSplashOffline(cc);
                break;
            case "a_start_act":
                if (TextUtils.equals(kpm, "with_user_data")) {
                    startMainTabWithUserData(cc);
                } else if (TextUtils.equals(kpm, "visitor_2_maintab")) {
                    startMainTabAsVisitor(cc);
                } else if (TextUtils.equals(kpm, "with_login")) {
                    startMainTabAfterLogin(cc);
                } else if (TextUtils.equals(kpm, "blank_act")) {
                    CommUtils.startIntent(cc.getContext(), BlankActivity.getStartIntent(cc.getContext(), (String) cc.getParamItem("k_room")));
                } else if (TextUtils.equals(kpm, "notify_2_maintab")) {
                    // The cast unboxes an Integer, so a missing key_offline_type throws
                    // NullPointerException; -1 selects the plain push route and any other value
                    // the offline route.
                    offlineType = (Integer) cc.getParamItem("key_offline_type");
                    if (offlineType == -1) {
                        startMainTabWithNotify(cc);
                    } else {
                        startMainTabOffline(cc, offlineType);
                    }
                }
                break;
            // Logout only posts true under close_main on LiveBus; this component does nothing else
            // for it.
            case "a_logout":
                /*退出登陆*/
                LiveBus.getInstance().post3("close_main", true);
                break;
        }
        return false;
    }


    /**
     * The top activity is cast to FragmentActivity, so any other kind of top activity raises
     * ClassCastException. The dialog is shown, then its countdown is started with 30, then the
     * target room id is set.
     */
    private void showRoomLockDialog(String rid) {
        LockTipsDialog dialog = new LockTipsDialog((FragmentActivity) ActivityManager.getInstance().getTopActivity());
        dialog.show();
        dialog.startCountdown(30L);
        dialog.setTargetId(rid);
    }

    @Override
    public String getName() {
        return "cp_fq";
    }

    @Override
    public Boolean shouldActionRunOnMainThread(String s, CC cc) {
        // Only the two a_task cases, which touch the floating window or a dialog, return true;
        // every other action gets null, not false.
        if (TextUtils.equals(s, "a_task")) {
            String kpm = (String) cc.getParamItem("kpm");
            if (TextUtils.equals(kpm, "go_dismiss_float")) {
                return true;
            } else if (TextUtils.equals(kpm, "room_lock")) {
                return true;
            }
        }
        return null;
    }

    private void startMainTabAfterLogin(final CC cc) {
        ComponentRouter.openWithLogin(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult cr) {
                // The callback's own cc parameter shadows the outer one, so the screen start and
                // the reply use the CC handed back to the callback.
                CCResult cr2 = null;
                // On failure cr2 stays null and null is still sent, so the caller gets a reply
                // either way.
                if (cr.isSuccess()) {
                    LogUtil.error("login2MainTab   11111");
                    cr2 = CCResult.success();
                    startMainTabWithNotify(cc);
                }
                LogUtil.error("login2MainTab   2");
                CC.sendCCResult(cc.getCallId(), cr2);
            }
        });
    }

    private void startMainTabWithUserData(final CC cc) {
        ComponentRouter.openWithUserData(new IComponentCallback() {
            @Override
            public void onResult(final CC cc, CCResult cr) {
                CCResult cr2 = null;
                if (cr.isSuccess()) {
                    cr2 = CCResult.success();
                    startMainTabWithNotify(cc);
                }
                CC.sendCCResult(cc.getCallId(), cr2);
            }
        });
    }

    /**
     * 带push参数的启动方式
     */
    private void startMainTabWithNotify(CC cc) {
        LogUtil.error("startMainTabActivity   2");
        // If key_json_dt is absent, null is put as notify_json.
        String jsonData = (String) cc.getParamItem("key_json_dt");
        Intent intent = new Intent(cc.getContext(), MainTabActivity2.class);
        intent.putExtra("notify_json", jsonData);
        CommUtils.startIntent(cc.getContext(), intent);
    }

    /**
     * 游客模式
     */
    private void startMainTabAsVisitor(CC cc) {
        LogUtil.error("startMainTabActivity   2");
        Intent intent = new Intent(cc.getContext(), MainTabActivity2.class);
        intent.putExtra("is_visitor", true);
        CommUtils.startIntent(cc.getContext(), intent);
    }

    private void startMainTabOffline(CC cc, int offlineType) {
        LogUtil.error("startMainTabActivity   2");
        Intent intent = new Intent(cc.getContext(), MainTabActivity2.class);
        // Types 3 and 2 both pass key_json_dt as notify_json, type 4 passes the message nickname
        // and id, and any other type adds only offlineType.
        if (offlineType == 3) {
            String jsonData = (String) cc.getParamItem("key_json_dt");
            intent.putExtra("notify_json", jsonData);
        } else if (offlineType == 4) {
            String nickName = (String) cc.getParamItem("key_msg_nick_name");
            String id = (String) cc.getParamItem("key_msg_id");
            intent.putExtra("nickname", nickName);
            intent.putExtra("id", id);
        } else if (offlineType == 2) {
            String jsonData = (String) cc.getParamItem("key_json_dt");
            intent.putExtra("notify_json", jsonData);
        }
        intent.putExtra("offlineType", offlineType);
        CommUtils.startIntent(cc.getContext(), intent);
    }

    private void startSplashOffline(CC cc) {
        // Unboxing requires key_offline_type to be present. Unlike startMainTabOffline, type 1
        // carries notify_json and type 2 carries tabIndex from kpm2. For example offlineType 2
        // with kpm2 = 1 gives extras tabIndex=1 and offlineType=2.
        int offlineType = (Integer) cc.getParamItem("key_offline_type");
        Intent intent = new Intent(cc.getContext(), SplashActivity.class);
        Log.d("离线消息", "offlineType:" + offlineType);
        switch (offlineType) {
            case 1:
                intent.putExtra("notify_json", (String) cc.getParamItem("key_json_dt"));
                break;
            case 3:
                intent.putExtra("notify_json", (String) cc.getParamItem("key_json_dt"));
                break;
            case 4:
                intent.putExtra("nickname", (String) cc.getParamItem("key_msg_nick_name"));
                intent.putExtra("id", (String) cc.getParamItem("key_msg_id"));
                break;
            case 2:
                // kpm2 must be present and an Integer, or the cast and unboxing fail.
                intent.putExtra("tabIndex", ((Integer) cc.getParamItem("kpm2")).intValue());
                break;
        }
        intent.putExtra("offlineType", offlineType);
        CommUtils.startIntent(cc.getContext(), intent);
    }
}
