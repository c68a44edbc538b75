/*
 * Serves the user module's entry points: onCall reads the action name and the kpm parameter, then
 * hands out a new fragment, opens a screen, runs a background or network task, or posts a bus
 * event. Screen and task requests go through startActivity and runTask, which return false for a
 * kpm they don't know, so onCall returns before the shared success result. Network work goes
 * through a DynamicPresenter and a UserApiRepository that are created on first use and kept for
 * this instance. shouldActionRunOnMainThread asks for the main thread only for the actions that
 * touch views or the bus.
 */
package com.normemex.voice.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.normemex.voice.application.ActivityManager;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.user.data.model.DynamicPhotoEntity;
import com.normemex.voice.user.data.repository.DynamicPresenter;
import com.normemex.voice.user.data.repository.UserApiRepository;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.OneKeyLoginHelper;
import com.normemex.voice.user.ui.activity.BindingRelationshipActivity;
import com.normemex.voice.user.ui.activity.CheckUpdateAppFragment;
import com.normemex.voice.user.ui.activity.FeedBackActivity;
import com.normemex.voice.user.ui.activity.MyLabelEditActivity;
import com.normemex.voice.user.ui.activity.MyPackageActivity;
import com.normemex.voice.user.ui.activity.MyStoreActivity;
import com.normemex.voice.user.ui.activity.NoBindingRelationshipActivity;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.activity.ToolsStoreActivity;
import com.normemex.voice.user.ui.activity.UpdateBindPhoneActivity;
import com.normemex.voice.user.ui.activity.UserActivity;
import com.normemex.voice.user.ui.activity.WebViewActivity;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.dynamic.DeployActivity;
import com.normemex.voice.user.ui.dynamic.DynamicDeatilActivity;
import com.normemex.voice.user.ui.dynamic.FensFragment;
import com.normemex.voice.user.ui.dynamic.FollowFragment;
import com.normemex.voice.user.ui.dynamic.FriendsFragment;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.dynamic.PhotoViewActivity;
import com.normemex.voice.user.ui.dynamic.SquareFragment;
import com.normemex.voice.user.ui.mine.MineFragment2;
import com.normemex.voice.user.ui.mine.MineTrueLoveFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;
import com.normemex.voice.user.ui.pay.MyWalletActivity;
import com.normemex.voice.user.ui.pay.PayTranclateActivity;
import com.normemex.voice.user.ui.pay.RechargeActivity;
import com.normemex.voice.user.ui.pay.TransGoldActivity;

import java.util.ArrayList;

/**
 * Routes calls under the name "cp_user" by action name, using the "kpm" parameter as a
 * sub-action. The login, bind and profile flows hand the call id to their screens, which answer it
 * through ComponentRouter.handleResultSafely once the user is logged in; every other handled call
 * is answered at once.
 */
public class UserComponent implements IComponent, IMainThread {

    /** Event key for the current-user refresh; the result is only saved locally. */
    private static final String USER_INFO_KEY = "update_user_info";

    /**
     * Both fields are created lazily by presenter() and userRepository(). Read them only through
     * those methods, since they stay null until the first task needs them.
     */
    private DynamicPresenter presenter;
    private UserApiRepository userRepository;

    @Override
    public String getName() {
        return "cp_user";
    }

    @Override
    public boolean onCall(CC cc) {
        // Logged at error level for every call, unknown actions included.
        LogUtil.error("call id = " + cc.getCallId() + " - act name = " + cc.getActionName() + "cp name = " + cc.getComponentName());
        // May be null. The switches below map null to an empty string, and TextUtils.equals treats
        // null as unequal to every literal.
        String kpm = (String) cc.getParamItem("kpm");
        switch (cc.getActionName()) {
            // Handled without reading kpm; success is sent right after both enqueue calls return.
            case "a_init":
                // Car and PK draw-card resources are fetched nowhere else.
                AppResourceJobService.enqueueZuoJiaWork(cc.getContext());
                AppResourceJobService.enqueueDrawCardWork(cc.getContext());
                break;
            case "a_get_fg":
                // Answers through getFragment, which returns false in every case, so this path
                // never reaches the shared success at the end.
                return getFragment(cc, kpm);
            case "a_start_act":
                // These three flows return true right away and skip the success result below,
                // because the opened screen receives the call id and answers it later.
                if (TextUtils.equals(kpm, "with_login")) {
                    OneKeyLoginHelper.startOnekeyLogin(host(cc), cc.getCallId());
                    return true;
                } else if (TextUtils.equals(kpm, "with_bind")) {
                    // Unlike with_login, this goes through OneKeyLoginHelper.login, still passing
                    // the call id for the later answer.
                    OneKeyLoginHelper.login(host(cc), cc.getCallId());
                    return true;
                } else if (TextUtils.equals(kpm, "with_user_data")) {
                    Bundle bundle = new Bundle();
                    // The sub page finds the call id under the callId key of its arguments.
                    bundle.putString("callId", cc.getCallId());
                    SubPageActivity.startSubPageActivity(host(cc), UserDataFragment.class, bundle);
                    return true;
                } else if (!startActivity(cc, kpm)) {
                    return false;
                }
                break;
            case "a_task":
                // Same pattern as for screens: success is sent once runTask returns true, whatever
                // the task later reports through its own event key.
                if (!runTask(cc, kpm)) {
                    return false;
                }
                break;
            case "key_to_dynamic_follow":
                // SquareFragment switches to its follow tab on this event; the bus keeps the last
                // value, so it is dropped for later subscribers.
                LiveBus.getInstance().post2(EventKeys.eventKey13, true);
                LiveBus.getInstance().remove(EventKeys.eventKey13);
                break;
            default:
                // Unknown actions return false without sending any result.
                return false;
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        // Returns false after the result has been sent, for every handled action that reaches this
        // point.
        return false;
    }

    /**
     * Each kpm maps to a fragment class and a key: for example, kpm "fens" gives key "dt_fens_fg"
     * with a new FensFragment. An unknown or null kpm returns false and sends nothing.
     */
    private boolean getFragment(CC cc, String kpm) {
        Fragment fg;
        String key;
        if (TextUtils.equals(kpm, "follow")) {
            fg = new FollowFragment();
            key = "dt_follow_fg";
        } else if (TextUtils.equals(kpm, "fens")) {
            fg = new FensFragment();
            key = "dt_fens_fg";
        } else if (TextUtils.equals(kpm, "friend")) {
            fg = new FriendsFragment();
            key = "dt_friend_fg";
        } else if (TextUtils.equals(kpm, "square")) {
            fg = new SquareFragment();
            key = "dt_square_fg";
        } else if (TextUtils.equals(kpm, "mine")) {
            fg = new MineFragment2();
            key = "dt_mine_fg";
        } else {
            return false;
        }
        // A new fragment is built on every call; nothing here caches or reuses it.
        CC.sendCCResult(cc.getCallId(), CCResult.success(key, fg));
        return false;
    }

    /**
     * Opens the screen named by kpm; false for an unknown kpm.
     */
    private boolean startActivity(CC cc, String kpm) {
        // Every screen below starts from this context rather than from the raw call context.
        Context ctx = host(cc);
        // A null kpm is turned into an empty string because switching on a null String throws
        // NullPointerException. The empty string then reaches default and returns false.
        switch (kpm == null ? "" : kpm) {
            case "start_web_view":
                WebViewActivity.open(ctx, (String) cc.getParamItem("kpm2"), (String) cc.getParamItem("ad_title"));
                break;
            case "go_pay":
                MyWalletActivity.open(ctx);
                break;
            case "go_recharge":
                Intent recharge = new Intent(ctx, RechargeActivity.class);
                // The parameter has to be stored as a Long; an Integer would fail this cast.
                recharge.putExtra("key_recharge_need_count", (Long) cc.getParamItem("key_recharge_need_count"));
                CommUtils.startActivity(ctx, recharge);
                break;
            case "trans_gold":
                // Same rule: key_user_gold_count must be stored as a Long.
                TransGoldActivity.open(ctx, (Long) cc.getParamItem("key_user_gold_count"));
                break;
            case "go_adver":
                // Callers put "url", "title" and sometimes "liveroom"; the page reads its title
                // as "ad_title".
                Bundle adver = (Bundle) cc.getParamItem("open_notification_ulrtitle");
                // The bundle parameter must be present: its extras are copied onto the intent, and
                // its title is then added again under ad_title.
                Intent adverIntent = new Intent(ctx, AdvertiseActivity.class).putExtras(adver);
                adverIntent.putExtra("ad_title", adver.getString("title"));
                CommUtils.startActivity(ctx, adverIntent);
                break;
            case "go_pri_stat":
                // 1 = user agreement, 2 = privacy policy, the pages the login screens open.
                if ((Integer) cc.getParamItem("go_pri_stat") == 1) {
                    WebViewActivity.open(ctx, "https://h5.app.example/mobileapp/userAgreement/privacyPAgreement2", "用户协议");
                } else {
                    WebViewActivity.open(ctx, "https://h5.app.example/mobileapp/userAgreement/privacyPAgreement", "隐私政策");
                }
                break;
            case "go_follow_fragment":
                Bundle follow = new Bundle();
                // showType must be a non-null Integer; it becomes the sub page's only argument.
                follow.putInt("showType", (Integer) cc.getParamItem("go_follow_fragment"));
                SubPageActivity.startSubPageActivity(ctx, FollowFragment.class, follow);
                break;
            case "go_user_dynamic":
                // Opens the same screen as go_user_dynamic_2, but with the in-room value fixed at
                // 0.
                PersonDynamicActivity.Companion.open(ctx, (String) cc.getParamItem("key_dynamic_uid"), 0);
                break;
            case "go_user_dynamic_2":
                // Here both the uid and the in-room value come from the caller.
                PersonDynamicActivity.Companion.open(ctx, (String) cc.getParamItem("key_dynamic_uid"), (Integer) cc.getParamItem("key_dynamic_in_room"));
                break;
            case "go_user_dynamic_detail":
                Intent detail = new Intent(ctx, DynamicDeatilActivity.class);
                // The id arrives as an Integer and is widened to a long extra, so the detail
                // screen must read it as a long.
                detail.putExtra(DynamicDeatilActivity.DYNAMIC_ID, (long) (Integer) cc.getParamItem("key_dynamic_id"));
                detail.putExtra(DynamicDeatilActivity.DYNAMIC_FROM_TYPE, (Integer) cc.getParamItem("key_dynamic_go_type"));
                detail.putExtra(DynamicDeatilActivity.DYNAMIC_FROM_NAME, (String) cc.getParamItem("key_dynamic_replay_name"));
                detail.putExtra(DynamicDeatilActivity.DYNAMIC_FROM_UID, (String) cc.getParamItem("key_dynamic_replay_uid"));
                CommUtils.startActivity(ctx, detail);
                break;
            case "start_act_charge":
                Intent charge = new Intent(ctx, PayTranclateActivity.class);
                // Both values must be Integers; they are stored as int extras under the screen's
                // MONEY and TYPE keys.
                charge.putExtra(PayTranclateActivity.MONEY, (Integer) cc.getParamItem("one_bag_money"));
                charge.putExtra(PayTranclateActivity.TYPE, (Integer) cc.getParamItem("charge_type"));
                CommUtils.startActivity(ctx, charge);
                break;
            case "photoview":
                DynamicPhotoEntity photo = new DynamicPhotoEntity();
                // One URL serves as both the big and the thumb picture, giving a one-item list for
                // the viewer.
                photo.setPhotobigurl((String) cc.getParamItem("photo_url"));
                photo.setPhotothumburl((String) cc.getParamItem("photo_url"));
                ArrayList<DynamicPhotoEntity> photos = new ArrayList<>();
                photos.add(photo);
                Intent preview = new Intent(ctx, PhotoViewActivity.class);
                preview.putParcelableArrayListExtra(PhotoViewActivity.PHOTO_URLS, photos);
                CommUtils.startActivity(ctx, preview);
                break;
            case "user_tools_store":
                ToolsStoreActivity.Companion.open(ctx, null);
                break;
            case "key_jump_tools_store_fragment":
                // kpm2 is read as an Integer page index here, but as a String uid in the _uid and
                // binding cases.
                ToolsStoreActivity.Companion.openAtPage(ctx, (Integer) cc.getParamItem("kpm2"));
                break;
            case "key_jump_user_backpack_activity":
                CommUtils.startActivity(ctx, new Intent(ctx, MyPackageActivity.class));
                break;
            case "key_to_mine_dress":
                MyStoreActivity.Companion.open(ctx, null);
                break;
            case "key_jump_my_tools_fragment":
                // The tab to show: 0 badges, 1 frames, 2 cars.
                CommUtils.startActivity(ctx, new Intent(ctx, MyStoreActivity.class)
                        .putExtra("jump_fragment_pos", (Integer) cc.getParamItem("kpm2")));
                break;
            case "key_jump_my_true_love_fragment":
                // A null bundle gives the sub page no arguments.
                SubPageActivity.startSubPageActivity(ctx, MineTrueLoveFragment.class, null);
                break;
            case "key_jump_noble_store_fragment":
                CommUtils.startActivity(ctx, new Intent(ctx, NobleSpecialPowerActivity.class)
                        .putExtra("noble_selected", (Integer) cc.getParamItem("kpm2")));
                break;
            case "key_jump_noble_store_fragment_uid":
                CommUtils.startActivity(ctx, new Intent(ctx, NobleSpecialPowerActivity.class)
                        .putExtra("noble_friend_uid", (String) cc.getParamItem("kpm2")));
                break;
            case "key_jump_user_feedback_activity":
                CommUtils.startActivity(ctx, new Intent(ctx, FeedBackActivity.class));
                break;
            case "key_jump_user_activity":
                // Requires a logged-in user, since it opens the page for the current user's own
                // uid.
                UserActivity.open(ctx, AppContext.getCurrentUser().getUid());
                break;
            case "key_jump_bind_phone":
                // Same entry as the account page when no phone is bound yet.
                CommUtils.startActivity(ctx, new Intent(ctx, UpdateBindPhoneActivity.class).putExtra("bind_type", "1"));
                break;
            case "key_jump_label_activity":
                CommUtils.startActivity(ctx, new Intent(ctx, MyLabelEditActivity.class));
                break;
            case "key_jump_deploy_activity":
                CommUtils.startActivity(ctx, new Intent(ctx, DeployActivity.class));
                break;
            case "key_task_binding_relation_ship_activity":
                Intent bind = new Intent(ctx, BindingRelationshipActivity.class);
                // kpm2 carries the uid to bind with; key_user_s is passed on unchanged as the
                // second value.
                bind.putExtra(BindingRelationshipActivity.BIND_UID, (String) cc.getParamItem("kpm2"));
                bind.putExtra(BindingRelationshipActivity.BIND_UID_S, (String) cc.getParamItem("key_user_s"));
                CommUtils.startActivity(ctx, bind);
                break;
            case "key_task_no_binding_relation_ship_activity":
                CommUtils.startActivity(ctx, new Intent(ctx, NoBindingRelationshipActivity.class)
                        .putExtra(NoBindingRelationshipActivity.BIND_UID, (String) cc.getParamItem("kpm2")));
                break;
            default:
                return false;
        }
        // Reached only by a matched kpm, so onCall goes on to send success.
        return true;
    }

    /**
     * Runs the task named by kpm; false for an unknown kpm.
     */
    private boolean runTask(CC cc, String kpm) {
        switch (kpm == null ? "" : kpm) {
            case "checkJg":
                // The call is answered as soon as preLogin returns; the task reports nothing of
                // its own here.
                OneKeyLoginHelper.preLogin(cc.getContext());
                break;
            // When the call context isn't a FragmentActivity, nothing is added, yet the call still
            // reports success. Otherwise commitAllowingStateLoss lets the check start even if the
            // host has already saved its state.
            case "check_up_app":
                // Headless: it checks the version and shows the update dialog when one is due.
                if (cc.getContext() instanceof FragmentActivity) {
                    ((FragmentActivity) cc.getContext()).getSupportFragmentManager().beginTransaction()
                            .add(new CheckUpdateAppFragment(), "ua").commitAllowingStateLoss();
                }
                break;
            case "update_user_info":
                // Skipped when no user is logged in; the method still returns true, so the call
                // reports success.
                if (AppContext.getCurrentUser() != null) {
                    userRepository().fetchUser(AppContext.getCurrentUser().getUid(), USER_INFO_KEY);
                }
                break;
            case "add_follow":
                // The caller names the event key for the follow result in follow_live_bus, while
                // cancel_follow below always uses LiveBusKeys.UNFOLLOW_RESULT.
                presenter().updateFollowState((String) cc.getParamItem("kpm2"), (String) cc.getParamItem("follow_live_bus"));
                break;
            case "cancel_follow":
                presenter().cancelFollow((String) cc.getParamItem("kpm2"), LiveBusKeys.UNFOLLOW_RESULT);
                break;
            case "set_black":
                // 1 blocks, 2 unblocks; the result goes to the caller's event key.
                userRepository().setBlack((String) cc.getParamItem("kpm2"), (Integer) cc.getParamItem("key_set_black_type"),
                        (String) cc.getParamItem("event_set_black_type"));
                break;
            case "action_load_badge":
                AppResourceJobService.enqueueWork(cc.getContext());
                break;
            case "action_reload_badge":
                AppResourceJobService.enqueueReloadWork(cc.getContext(), (String) cc.getParamItem("kpm2"));
                break;
            case "action_reload_car":
                // kpm2 must be an Integer here, unlike action_reload_badge, where it is a String.
                AppResourceJobService.enqueueReloadCarWork(cc.getContext(), (Integer) cc.getParamItem("kpm2"),
                        (Boolean) cc.getParamItem("key_reload_car_is_img"));
                break;
            case "action_reload_video_gift":
                AppResourceJobService.enqueueReloadGiftWork(cc.getContext(), (Integer) cc.getParamItem("kpm2"),
                        (Integer) cc.getParamItem("gift_res_type"));
                break;
            case "key_task_enqueue_video_gift_work":
                AppResourceJobService.enqueueVideoGiftWork(cc.getContext());
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * One presenter per component instance, reused by every follow and unfollow task.
     */
    private DynamicPresenter presenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter();
        }
        return presenter;
    }

    /**
     * One repository per component instance, shared by the user-info refresh and the block and
     * unblock tasks.
     */
    private UserApiRepository userRepository() {
        if (userRepository == null) {
            userRepository = new UserApiRepository();
        }
        return userRepository;
    }

    /** The context to open a screen from (ActivityManager.screenHost). */
    private static Context host(CC cc) {
        return ActivityManager.getInstance().screenHost(cc.getContext());
    }

    /**
     * Screens, dialogs, fragments and LiveBus posts run on the main thread.
     */
    @Override
    public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        // && binds tighter than ||, so the kpm check applies only to a_task. Every a_start_act and
        // key_to_dynamic_follow call runs on the main thread, but an a_task call runs there only
        // for check_up_app.
        if (TextUtils.equals(actionName, "a_start_act") || TextUtils.equals(actionName, "key_to_dynamic_follow")
                || TextUtils.equals(actionName, "a_task") && TextUtils.equals((String) cc.getParamItem("kpm"), "check_up_app")) {
            return true;
        }
        // All other actions, a_get_fg and a_init included, get null rather than false.
        return null;
    }
}
