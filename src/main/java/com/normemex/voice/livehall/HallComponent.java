/*
 * onCall switches on the action name, then on kpm: a_get_fg sends a fragment in its own result and
 * returns, while a_start_act and a_task open a screen, show the build-room dialog or hand the
 * request to one lazily created HallRepository, then share one empty success at the end.
 * shouldActionRunOnMainThread forces screen and dialog work onto the main thread.
 */
package com.normemex.voice.livehall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.normemex.voice.application.ActivityManager;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.livehall.data.remote.HallRepository;
import com.normemex.voice.livehall.ui.activitys.PlanListWebViewActivity;
import com.normemex.voice.livehall.ui.activitys.TaskListActivity;
import com.normemex.voice.livehall.ui.fragment.HallHomeFragment;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.livehall.ui.widget.BuildRoomWidgets;


/**
 * Routes calls under the name "cp_hall" by action name, using the "kpm" parameter as a
 * sub-action. Every handled call is answered at once; the room-lock requests report later on the
 * LiveBus key the caller passes.
 */
public class HallComponent implements IComponent, IMainThread {

    /**
     * Created on first use by repository() and reused for every later lock, password and
     * build-room call of this component instance.
     */
    private HallRepository repository;

    @Override
    public String getName() {
        return "cp_hall";
    }

    @Override
    public boolean onCall(CC cc) {
        LogUtil.error("call id = " + cc.getCallId() + " - act name = " + cc.getActionName() + "cp name = " + cc.getComponentName());
        // A missing kpm reads as null, and TextUtils.equals(null, x) is false for any non-null x,
        // so such a call matches none of the named sub-actions.
        String kpm = (String) cc.getParamItem("kpm");
        switch (cc.getActionName()) {
            case "a_get_fg":
                if (TextUtils.equals(kpm, "hall")) {
                    CC.sendCCResult(cc.getCallId(), CCResult.success("dt_hall_fg", new HallHomeFragment()));
                } else if (TextUtils.equals(kpm, "voice")) {
                    CC.sendCCResult(cc.getCallId(), CCResult.success("dt_voice_fg", HallPartyFragment.Companion.newInstance()));
                }
                // Returns before the shared success below, so a fragment call gets one result, the
                // one carrying the fragment.
                return false;
            case "a_start_act":
                if (TextUtils.equals(kpm, "immersive_bar_web_activity")) {
                    PlanListWebViewActivity.open(host(cc), (String) cc.getParamItem("kpm2"));
                } else if (TextUtils.equals(kpm, "key_jump_task_activity")) {
                    Context ctx = host(cc);
                    CommUtils.startActivity(ctx, new Intent(ctx, TaskListActivity.class));
                } else {
                    return false;
                }
                break;
            case "a_task":
                if (TextUtils.equals(kpm, "action_room_lock_status")) {
                    // requestLockStatus takes (key, rid): the caller's event key, and the room id
                    // in kpm2.
                    repository().requestLockStatus((String) cc.getParamItem("key_status_event"), (String) cc.getParamItem("kpm2"));
                } else if (TextUtils.equals(kpm, "action_verification_room_password")) {
                    repository().verifyRoomPassword((String) cc.getParamItem("key_room_password_event"), (String) cc.getParamItem("kpm2"),
                            (String) cc.getParamItem("key_room_password"));
                } else if (TextUtils.equals(kpm, "key_task_build_room")) {
                    // Without a view model the dialog loads and checks through the repository.
                    Activity activity = (Activity) cc.getParamItem("kpm2");
                    // kpm2 must be a FragmentActivity here; any other object fails the cast with a
                    // ClassCastException. The dialog shares this component's repository, so its
                    // loads post on the fixed HallKeys keys.
                    new BuildRoomWidgets.BuildRoomDialog((FragmentActivity) activity)
                            .setRepository(repository())
                            .create()
                            .show();
                } else {
                    return false;
                }
                break;
            default:
                return false;
        }
        // This success carries no data and only acknowledges the call; request answers arrive
        // later as LiveBus posts.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private HallRepository repository() {
        if (repository == null) {
            repository = new HallRepository();
        }
        return repository;
    }

    /** The context to open a screen from (ActivityManager.screenHost). */
    private static Context host(CC cc) {
        return ActivityManager.getInstance().screenHost(cc.getContext());
    }

    /**
     * Screens and the build-room dialog run on the main thread.
     */
    @Override
    public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        // && binds tighter than ||, so this reads: every a_start_act, or an a_task whose kpm is
        // key_task_build_room.
        if (TextUtils.equals(actionName, "a_start_act")
                || TextUtils.equals(actionName, "a_task") && TextUtils.equals((String) cc.getParamItem("kpm"), "key_task_build_room")) {
            return true;
        }
        // null answers neither yes nor no, leaving the thread choice for every other action to CC.
        return null;
    }
}
