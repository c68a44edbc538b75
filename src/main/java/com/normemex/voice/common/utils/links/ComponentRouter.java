package com.normemex.voice.common.utils.links;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.billy.cc.core.component.c;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.m;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;

/**
 * Static entry points for calls into other components. Each method names a target component and an
 * action, then adds key/value pairs. All of these are plain strings, so a typo or a renamed key on
 * the receiving side is not caught at compile time. Any string change here has to be matched in
 * the component that reads it.
 */
public class ComponentRouter {

    ////////////////////////////////////fragment  start///////////////////////////////////////


    //大厅页面
    public static Fragment getHallFragment() {
        // The result is looked up under "dt_hall_fg" and cast to Fragment, so a non-Fragment value
        // under that key throws ClassCastException here. A null is returned to the caller
        // unchanged. When a Fragment comes back, it always gets a fresh empty Bundle, so callers
        // can add arguments without a null check.
        Fragment fg = (Fragment) c.a("cp_hall")
                .a("a_get_fg")
                .a("kpm", "hall")
                .d()
                .u()
                .getDataItem("dt_hall_fg");
        // This runs only when a Fragment came back. setArguments replaces any arguments the
        // component may already have set.
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //关注页面
    public static Fragment getFollowFragment() {
        Fragment fg = (Fragment) c.a("cp_user")
                .a("a_get_fg")
                .a("kpm", "follow")
                .d()
                .u()
                .getDataItem("dt_follow_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //大厅语聊页面
    public static Fragment getVoiceFragment() {
        Fragment fg = (Fragment) c.a("cp_hall")
                .a("a_get_fg")
                .a("kpm", "voice")
                .d()
                .u()
                .getDataItem("dt_voice_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //粉丝
    public static Fragment getFensFragment() {
        Fragment fg = (Fragment) c.a("cp_user")
                .a("a_get_fg")
                .a("kpm", "fens")
                .d()
                .u()
                .getDataItem("dt_fens_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //好友
    public static Fragment getFriendFragment() {
        Fragment fg = (Fragment) c.a("cp_user")
                .a("a_get_fg")
                .a("kpm", "friend")
                .d()
                .u()
                .getDataItem("dt_friend_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }


    //广场页面
    public static Fragment getSquareFragment() {
        Fragment fg = (Fragment) c.a("cp_user")
                .a("a_get_fg")
                .a("kpm", "square")
                .d()
                .u()
                .getDataItem("dt_square_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //消息页面
    public static Fragment getMsgFragment() {
        LogUtil.error("---getMsgFragment----");
        // Same pattern as the other fragment getters, reading the result key "dt_msg_fg".
        Fragment fg = (Fragment) c.a("cp_push")
                .a("a_get_fg")
                .a("kpm", "msg")
                .d()
                .u()
                .getDataItem("dt_msg_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //系统消息、通知、信箱
    public static Fragment getMsgCenterFragment() {
        LogUtil.error("---getMsgCenterFragment----");
        // This reads the same result key "dt_msg_fg" as getMsgFragment. The two calls differ only
        // in the "kpm" value ("msg_center" versus "msg"). Both strings must stay in step with the
        // push component.
        Fragment fg = (Fragment) c.a("cp_push")
                .a("a_get_fg")
                .a("kpm", "msg_center")
                .d()
                .u()
                .getDataItem("dt_msg_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //我
    public static Fragment getMineFragment() {
        Fragment fg = (Fragment) c.a("cp_user")
                .a("a_get_fg")
                .a("kpm", "mine")
                .d()
                .u()
                .getDataItem("dt_mine_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    ////////////////////////////////////fragment  end///////////////////////////////////////


    ////////////////////////////////////start page start///////////////////////////////////////

    public static void openWithLogin(m callBack) {
        // The callback goes through b(callBack) instead of ending with u(). It is handed on as
        // given, with no null check here.
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "with_login")
                .d()
                .b(callBack);
    }

    /**
     * Same as openWithLogin except for the "kpm" value "with_bind".
     */
    public static void openWithBind(m callBack) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "with_bind")
                .d()
                .b(callBack);
    }

    //初始化完善信息界面
    public static void openWithUserData(m callBack) {
        // Same as openWithLogin except for the "kpm" value "with_user_data".
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "with_user_data")
                .d()
                .b(callBack);
    }

    ////////////////////////////////////start page end///////////////////////////////////////

    ////////////////////////////////////综合 组件 begin///////////////////////////////////////

    //初始化用户相关数据
    public static void initUser(Application application) {
        // The Application is passed through its own a(...) overload, not as a key/value pair.
        c.a("cp_user")
                .a("a_init")
                .a(application)
                .d()
                .u();
    }

    /**
     * Same as initUser, but targets "cp_lroom".
     */
    public static void initLiveRoom(Application application) {
        LogUtil.error("initLiveSvga");
        c.a("cp_lroom")
                .a("a_init")
                .a(application)
                .d()
                .u();
    }

    /**
     * Same as initUser, but targets "cp_fq".
     */
    public static void initFq(Application application) {
        c.a("cp_fq")
                .a("a_init")
                .a(application)
                .d()
                .u();
    }


    public static void runJgCheck() {
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "checkJg")
                .d()
                .u();
    }

    //初始化消息数据
    public static void initPush(Application application) {
        // Same as initUser, but targets "cp_push".
        c.a("cp_push")
                .a("a_init")
                .a(application)
                .d()
                .u();
    }


    //游客列表界面
    public static void startFqWithLogin() {
        c.a("cp_fq")
                .a("a_start_act")
                .a("kpm", "with_login")
                .d()
                .u();
    }


    //完善信息界面
    public static void startFqUserData() {
        c.a("cp_fq")
                .a("a_start_act")
                .a("kpm", "with_user_data")
                .d()
                .u();
    }


    //向指定调用回传成功结果
    public static void handleResultSafely(final String actionName) {
        LogUtil.error("safeCcResultHandler --- " + actionName);
        // A null or empty action name sends nothing; the method then only logs.
        if (!TextUtils.isEmpty(actionName)) {
            LogUtil.error("safeCcResultHandler");
            // The object from CCResult.success() is passed to c.a together with the action name. The name has
            // to match the caller that is waiting for this result.
            final CCResult ccResult = CCResult.success();
            c.a(actionName, ccResult);
        }
    }


    /**
     * roomId goes under "k_room" as a String, and null is passed on without a check.
     */
    public static void startRoom(String roomId) {
        LogUtil.error("startRoomActivity  = " + roomId);
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "live_room")
                .a("k_room", roomId)
                .d()
                .u();
    }

    /**
     * The room type is an int under "kpm2", next to the room id under "k_room".
     */
    public static void startRoomList(String roomId, int room_type) {
        LogUtil.error("startRoomActivity  = " + roomId);
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "live_room_list")
                .a("kpm2", room_type)
                .a("k_room", roomId)
                .d()
                .u();
    }

    /**
     * The url is sent as the "kpm2" value.
     */
    public static void startImmersiveBarWeb(String url) {
        c.a("cp_hall")
                .a("a_start_act")
                .a("kpm", "immersive_bar_web_activity")
                .a("kpm2", url)
                .d()
                .u();
    }

    /**
     * The url goes under "kpm2" and the title under "ad_title".
     */
    public static void startWebView(String url, String title) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "start_web_view")
                .a("kpm2", url)
                .a("ad_title", title)
                .d()
                .u();
    }

    /**
     * This uses the same "k_room" key as startRoom, but goes to the "cp_fq" component with
     * "blank_act".
     */
    public static void startBlankActivity(String roomId) {
        LogUtil.error("startRoomActivity  = " + roomId);
        c.a("cp_fq")
                .a("a_start_act")
                .a("kpm", "blank_act")
                .a("k_room", roomId)
                .d()
                .u();
    }

    public static void startFloatView() {
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "float_view")
                .d()
                .u();
    }

    //魅力值
    public static void startCharmRanking(String uid) {
        LogUtil.error("startCharmActivity  = " + uid);
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "charm_ranking")
                .a("k_u_uid", uid)
                .d()
                .u();
    }

    //一元充值
    public static void showOneCharge() {
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "show_one_charge")
                .d()
                .u();
    }

    //首冲
    public static void showFirstCharge() {
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "show_first_charge")
                .d()
                .u();
    }

    //预约开播
    public static void startPrepareRadio(String roomId) {
        LogUtil.error("startPrepareRadio  = " + roomId);
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "prepare_radio")
                .a("k_room", roomId)
                .d()
                .u();
    }

    //钱包不用跳转
    public static void openPayPage() {
        LogUtil.error("startWalletActivity ");
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_pay")
                .d()
                .u();
    }

    //充值
    public static void startRecharge(long needCount) {

        LogUtil.error("startWalletActivity ");
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_recharge")
                .a("key_recharge_need_count", needCount)
                .d()
                .u();
    }

    /**
     * userCoin is sent as a long under "key_user_gold_count".
     */
    public static void startTransGold(long userCoin) {
        LogUtil.error("startWalletActivity ");
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "trans_gold")
                .a("key_user_gold_count", userCoin)
                .d()
                .u();

    }


    /**
     * The cast to Context picks the a(Context) overload for the Activity. Without it, the call
     * could bind to a different overload.
     */
    public static void startCheckUpTask(Activity myActivity) {
        LogUtil.error("startCheckUpTask");
        c.a("cp_user")
                .a("a_task")
                .a((Context) myActivity)
                .a("kpm", "check_up_app")
                .d()
                .u();
    }

    //////////////////////////push/////////////////////
    //登录IM
    public static void loginIm() {
        LogUtil.error("loginIm  ----");
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "login_im")
                .d()
                .u();
    }

    //退出IM
    public static void logoutIm() {
        LogUtil.error("logoutIm  ----");
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "logout_im")
                .d()
                .u();
    }


    //开始推送
    public static void startUmPush() {
        LogUtil.error("callStartUmPush  ----");
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "um_start_push")
                .d()
                .u();
    }

    //进入主页面
    public static void enterMainTab() {
        LogUtil.error("callEnterMainTab  ----");
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "on_enter_main_tab")
                .d()
                .u();
    }


    /////////////////////////这里是fq/////////////////////////
    //打开广告
    public static void startAdvertisement(Bundle bundle) {
        // The Bundle is passed whole under "open_notification_ulrtitle"; this method reads nothing
        // from it.
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_adver")
                .a("open_notification_ulrtitle", bundle)
                .d()
                .u();
    }

    public static void startCharmRank(final String type) {
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "key_jump_charm_rank")
                .a("kpm2", type)
                .d()
                .u();
    }

    /**
     * This shares "notify_2_maintab" with notifyMainTabMsg. That method fixes the offline type at
     * 4, while this one takes it from the caller along with JSON data.
     */
    public static void notifyMainTabOffline(final String data, final int offline) {

        c.a("cp_fq")
                .a("a_start_act")
                .a("kpm", "notify_2_maintab")
                .a("key_offline_type", offline)
                .a("key_json_dt", data)
                .d()
                .u();
    }

    //游客登录
    public static void startVisitorMainTab() {
        c.a("cp_fq")
                .a("a_start_act")
                .a("kpm", "visitor_2_maintab")
                .d()
                .u();
    }

    //启动开屏界面
    public static void startSplashActivity() {
        // Both "key_offline_type" and "kpm2" are fixed at 2. The action is
        // "action_start_splash_activity", not "a_start_act".
        c.a("cp_fq")
                .a("action_start_splash_activity")
                .a("key_offline_type", 2)
                .a("kpm2", 2)
                .d()
                .u();
    }

    //登录前从offine界面推送到mainTab
    public static void notifyMainTabMsg(String msgId, String nickName) {
        // The offline type is fixed at 4 with "kpm" "notify_2_maintab". The receiver tells this
        // case apart from notifyMainTabOffline by that number and by the message id and nickname
        // keys.
        c.a("cp_fq")
                .a("a_start_act")
                .a("kpm", "notify_2_maintab")
                .a("key_offline_type", 4)
                .a("key_msg_id", msgId)
                .a("key_msg_nick_name", nickName)
                .d()
                .u();

    }

    /**
     * This is the same action as startSplashActivity, but the offline type comes from the caller
     * and the data goes under "key_json_dt". "kpm2" is not set.
     */
    public static void startSplashWithData(String str, int siteLogout) {
        c.a("cp_fq")
                .a("action_start_splash_activity")
                .a("key_offline_type", siteLogout)
                .a("key_json_dt", str)
                .d()
                .u();

    }

    //跳转到动态关注界面
    public static void openDynamicFollow() {
        // Unlike the other calls, this one passes no "a_start_act" or "a_task" action. The only
        // name after the component is "key_to_dynamic_follow", so the user component must handle
        // that exact string as its action.
        c.a("cp_user")
                .a("key_to_dynamic_follow")
                .d()
                .u();
    }

    public static String getImOfflineData(Intent intent) {

        // The value under "key_im_offline_data" is cast to String. A non-String value throws
        // ClassCastException. A missing value is returned as null, so callers must handle null.
        String imOfflineData = (String) c.a("cp_push")
                .a("get_im_offline_data")
                .a("key_im_offline_intent", intent)
                .d()
                .u()
                .getDataItem("key_im_offline_data");

        return imOfflineData;
    }

    //fq 更新im用户头像文件路径
    public static void updateImFaceUrl(String net_face_url) {
        LogUtil.error("updateImFaceUrl  ----");
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "update_im_face_url")
                .a("k_u_avatar", net_face_url)
                .d()
                .u();
    }


    //fq 开始到聊天界面
    public static void startImChat(UserEntity user) {
        // All the startImChat* helpers end up here. Changing the "key_chat_user" key affects each
        // of them.
        LogUtil.error("startImChatActivity----");
        c.a("cp_push")
                .a("a_start_act")
                .a("kpm", "chat_with")
                .a("key_chat_user", user)
                .d()
                .u();
    }

    public static void openNoticeList() {
        c.a("cp_push")
                .a("a_start_act")
                .a("kpm", "notice_list")
                .d()
                .u();
    }

    //普通的打开方式
    public static void startImChatByUid(String targetUid, String nickName) {
        LogUtil.error("startImChatActivity----");
        // Only uid and nickname are set, so every other UserEntity field keeps whatever the
        // default constructor gives it.
        UserEntity user = new UserEntity();
        user.setUid(targetUid);
        user.setNickname(nickName);
        startImChat(user);
    }

    //CService的打开方式
    public static void startImChatByService(String targetUid, String nickName, boolean isService) {
        LogUtil.error("startImChatActivity----");
        // As in startImChatByUid, but this also sets the CService flag from isService.
        UserEntity user = new UserEntity();
        user.setUid(targetUid);
        user.setCService(isService);
        user.setNickname(nickName);
        startImChat(user);
    }

    public static void startImChatWithMsg(String targetUid, String nickName, String chatMsg, boolean isService) {
        LogUtil.error("startImChatActivity----");
        // As in startImChatByService, but this also carries chatMsg through setChatMsg.
        UserEntity user = new UserEntity();
        user.setUid(targetUid);
        user.setCService(isService);
        user.setNickname(nickName);
        user.setChatMsg(chatMsg);
        startImChat(user);
    }

    public static void notifyFqLogout() {
        LogUtil.error("notifyFqLogout  ----");

        c.a("cp_fq")
                .a("a_logout")
                .d()
                .u();
    }

    //更新user模块的用户信息
    public static void updateUserInfo() {
        // This chain ends with t() where every other call here ends with u(). Keep that difference
        // in mind when copying this pattern.
        LogUtil.error("updateUserInfo  ----");
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "update_user_info")
                .d()
                .t();
    }

    public static void startLiveRoomWithBd(int rid, int roomType) {
        // The bundle keys "rid" and "room_type" must match what the live room component reads from
        // "k_room_bundle". The ids are sent as ints here, while startRoom sends the room id as a
        // String.
        Bundle bundle = new Bundle();
        bundle.putInt("rid", rid);
        bundle.putInt("room_type", roomType);
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "live_room_whith_bd")
                .a("k_room_bundle", bundle)
                .d()
                .u();
    }


    /**
     * The value key is the same string as the "kpm" value, "go_pri_stat".
     */
    public static void openPriStat(int type) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_pri_stat")
                .a("go_pri_stat", type)
                .d()
                .u();
    }


    /**
     * As in openPriStat, the value key repeats the "kpm" string "go_follow_fragment".
     */
    public static void openFollowFragment(int type) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_follow_fragment")
                .a("go_follow_fragment", type)
                .d()
                .u();
    }

    public static void dismissFloat() {
        c.a("cp_fq")
                .a("a_task")
                .a("kpm", "go_dismiss_float")
                .d()
                .u();
    }

    /**
     * This sends to "cp_fq", while baoMic uses the same "key_fq_rid" key but sends to "cp_lroom".
     */
    public static void lockRoom(String rid) {
        c.a("cp_fq")
                .a("a_task")
                .a("kpm", "room_lock")
                .a("key_fq_rid", rid)
                .d()
                .u();
    }

    public static void baoMic(String rid) {
        c.a("cp_lroom")
                .a("a_task")
                .a("kpm", "bao_mic")
                .a("key_fq_rid", rid)
                .d()
                .u();
    }


    public static void exitLogin() {
        c.a("cp_lroom")
                .a("a_task")
                .a("kpm", "go_exit_login")
                .d()
                .u();
    }


    //打开用户动态列表
    public static void openUserDynamic(String uid) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_user_dynamic")
                .a("key_dynamic_uid", uid)
                .d()
                .u();
    }

    //打开用户动态列表
    public static void openUserDynamic2(String uid, int owner) {
        // owner is an int under "key_dynamic_in_room".
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_user_dynamic_2")
                .a("key_dynamic_uid", uid)
                .a("key_dynamic_in_room", owner)
                .d()
                .u();
    }


    /**
     * All four values go under "key_dynamic_*" keys. The name and uid may be null, and no check is
     * made here.
     */
    public static void openDynamicDetail(int dynamicId, int goType, String replayName, String replayUid) {

        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "go_user_dynamic_detail")
                .a("key_dynamic_id", dynamicId)
                .a("key_dynamic_go_type", goType)
                .a("key_dynamic_replay_name", replayName)
                .a("key_dynamic_replay_uid", replayUid)
                .d()
                .u();
    }


    /**
     * The target uid goes under "kpm2" and the extra data under "follow_live_bus".
     */
    public static void addFollow(String uid, String liveData) {
        LogUtil.error("callEnterMainTab  ----");
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "add_follow")
                .a("kpm2", uid)
                .a("follow_live_bus", liveData)
                .d()
                .u();
    }

    //取消关注
    public static void cancelFollow(String uid) {
        LogUtil.error("callEnterMainTab  ----");
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "cancel_follow")
                .a("kpm2", uid)
                .d()
                .u();
    }

    /**
     * remove is an int under "key_set_black_type". The event name under "event_set_black_type" is
     * a separate String, so the two keys are easy to mix up.
     */
    public static void setBlack(String uid, int remove, String busType) {
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "set_black")
                .a("kpm2", uid)
                .a("key_set_black_type", remove)
                .a("event_set_black_type", busType)
                .d()
                .u();
    }

    /**
     * The second argument goes under "custom_invate_json". sendLikeMsg and sendTrikeMsg use the
     * same keys and differ only in "kpm".
     */
    public static void sendInviteMsg(String operator, String busType) {
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "send_invate_msg")
                .a("kpm2", operator)
                .a("custom_invate_json", busType)
                .d()
                .u();
    }

    public static void sendLikeMsg(String operator, String busType) {
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "send_like_msg")
                .a("kpm2", operator)
                .a("custom_invate_json", busType)
                .d()
                .u();
    }

    public static void sendTrikeMsg(String operator, String busType) {
        c.a("cp_push")
                .a("a_task")
                .a("kpm", "send_trike_msg")
                .a("kpm2", operator)
                .a("custom_invate_json", busType)
                .d()
                .u();
    }

    public static void goRecordVoice(String jsonStr) {
        c.a("cp_friend")
                .a("a_start_act")
                .a("kpm", "go_record_voice")
                .a("key_upload_result", jsonStr)
                .d()
                .u();
    }


    /**
     * The event name and url go under separate keys, and both are passed as given.
     */
    public static void playVoice(String event, String url) {
        c.a("cp_friend")
                .a("a_task")
                .a("kpm", "play_voice")
                .a("key_play_event", event)
                .a("key_play_url", url)
                .d()
                .u();
    }


    public static void closeVoice() {
        c.a("cp_friend")
                .a("a_task")
                .a("kpm", "close_voice")
                .d()
                .u();
    }

    /**
     * This is the same action as closeVoice, plus "key_play_event". The pair comes before "kpm"
     * here, unlike the other calls.
     */
    public static void closeVoiceWithEvent(String closeEvent) {
        c.a("cp_friend")
                .a("a_task")
                .a("key_play_event", closeEvent)
                .a("kpm", "close_voice")
                .d()
                .u();
    }

    public static void cancelZhiboNotify() {
        c.a("cp_push")
                .a("action_cancel_zhibo_notify")
                .d()
                .u();
    }

    /**
     * The amount and charge type are both ints, under "one_bag_money" and "charge_type".
     */
    public static void startCharge(int money_amount, int chargeType) {
        LogUtil.error("callEnterMainTab  ----");
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "start_act_charge")
                .a("one_bag_money", money_amount)
                .a("charge_type", chargeType)
                .d()
                .u();
    }


    public static void openPhotoView(String photoUrl) {
        LogUtil.error("callEnterMainTab  ----");
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "photoview")
                .a("photo_url", photoUrl)
                .d()
                .u();
    }

    ///----------------------举报------------------------/
    public static void reportUser(String uid) {
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "user_report")
                .a("k_u_uid", uid)
                .d()
                .u();
    }

    public static void openToolsStore() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "user_tools_store")
                .d()
                .u();
    }

    public static void openUserBackpack() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_user_backpack_activity")
                .d()
                .u();
    }

    //开启麦克风
    public static void enableAudio() {
        c.a("cp_lroom")
                .a("a_task")
                .a("kpm", "enable_audio")
                .d()
                .u();
    }
    //关闭麦克风

    public static void disableAudio() {
        c.a("cp_lroom")
                .a("a_task")
                .a("kpm", "disable_audio")
                .d()
                .u();
    }

    public static void updateRoomInfo(String rid) {
        c.a("cp_lroom")
                .a("a_task")
                .a("kpm", "update_room_info")
                .a("kpm2", rid)
                .d()
                .u();
    }

    //礼物墙
    public static void openGiftWall(String uid) {
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "gift_wall")
                .a("k_u_uid", uid)
                .d()
                .u();
    }


    //打开我的装扮界面
    public static void openMineDress() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_to_mine_dress")
                .d()
                .u();
    }


    //更新房间锁状态
    public static void updateRoomLockStatus(String rid, String statusEvent) {
        // rid goes under "kpm2", and the event name the component reports back on goes under
        // "key_status_event".
        c.a("cp_hall")
                .a("a_task")
                .a("kpm", "action_room_lock_status")
                .a("kpm2", rid)
                .a("key_status_event", statusEvent)
                .d()
                .u();
    }


    //房间加密码验证
    public static void verifyRoomPassword(String rid, String pwd, String pwdEvent) {
        // The password is passed as given under "key_room_password", next to the rid and an event
        // name.
        c.a("cp_hall")
                .a("a_task")
                .a("kpm", "action_verification_room_password")
                .a("kpm2", rid)
                .a("key_room_password", pwd)
                .a("key_room_password_event", pwdEvent)
                .d()
                .u();
    }

    public static void reloadBadge(String unicodeStr) {
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "action_reload_badge")
                .a("kpm2", unicodeStr)
                .d()
                .u();
    }

    /**
     * res_id is an int under "kpm2", and the flag is under "key_reload_car_is_img".
     */
    public static void reloadCar(int res_id,boolean isImg) {
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "action_reload_car")
                .a("kpm2", res_id)
                .a("key_reload_car_is_img", isImg)
                .d()
                .u();
    }

    /**
     * res_id is an int under "kpm2", and the type is under "gift_res_type".
     */
    public static void reloadVideoGift(int res_id,int res_type) {
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "action_reload_video_gift")
                .a("kpm2", res_id)
                .a("gift_res_type",res_type)
                .d()
                .u();
    }

    public static void loadBadge() {
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "action_load_badge")
                .d()
                .u();
    }


    //打开我的亲密关系界面
    public static void openTrueLoveFragment() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_my_true_love_fragment")
                .d()
                .u();
    }

    //道具商城
    public static void openToolsStoreFragment(int type) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_tools_store_fragment")
                .a("kpm2", type)
                .d()
                .u();
    }

    //我的道具
    public static void openMyToolsFragment(int type) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_my_tools_fragment")
                .a("kpm2", type)
                .d()
                .u();
    }

    /**
     * selected is an int under "kpm2". openNobleStoreByUid uses a different "kpm" and sends a
     * String.
     */
    public static void openNobleStoreFragment(int selected) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_noble_store_fragment")
                .a("kpm2", selected)
                .d()
                .u();
    }


    public static void openNobleStoreByUid(String operator) {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_noble_store_fragment_uid")
                .a("kpm2", operator)
                .d()
                .u();
    }


    public static void openFeedback() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_user_feedback_activity")
                .d()
                .u();
    }


    public static void openUserActivity() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_user_activity")
                .d()
                .u();
    }
    public static void openBindPhone() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_bind_phone")
                .d()
                .u();
    }

    public static void openLabelActivity() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_label_activity")
                .d()
                .u();
    }

    public static void openDeployActivity() {
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_jump_deploy_activity")
                .d()
                .u();
    }

    public static void openGameActivity(String operator) {
        c.a("cp_lroom")
                .a("a_start_act")
                .a("kpm", "key_jump_game_activity")
                .a("kpm2",operator)
                .d()
                .u();
    }

    public static void openTaskActivity() {
        c.a("cp_hall")
                .a("a_start_act")
                .a("kpm", "key_jump_task_activity")
                .d()
                .u();
    }

    //添加到视频列表的队列
    public static void enqueueVideoGiftWork() {
        c.a("cp_user")
                .a("a_task")
                .a("kpm", "key_task_enqueue_video_gift_work")
                .d()
                .u();
    }


    //开房流程
    public static void buildRoom(Activity activity) {
        // Here the Activity goes in as the value of "kpm2", not through the Context overload. The
        // hall component must read it from that key.
        c.a("cp_hall")
                .a("a_task")
                .a("kpm", "key_task_build_room")
                .a("kpm2",activity)
                .d()
                .u();
    }


    //情侣关系
    public static void openBindingRelation(String operator, String user_s) {
        // operator goes under "kpm2" and user_s under "key_user_s". openNoBindingRelation puts
        // user_s under "kpm2" instead.
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_task_binding_relation_ship_activity")
                .a("kpm2", operator)
                .a("key_user_s",user_s)
                .d()
                .u();
    }


    //打开解除关系页面
    public static void openNoBindingRelation(String user_s) {
        // Here user_s is the "kpm2" value, not "key_user_s".
        c.a("cp_user")
                .a("a_start_act")
                .a("kpm", "key_task_no_binding_relation_ship_activity")
                .a("kpm2", user_s)
                .d()
                .u();
    }

    ////////////////////////////////////names used by callers///////////////////////////////////////

    public static void prepareRoomEntry() { cancelZhiboNotify(); }
    public static void prepareRoomState() { updateUserInfo(); }
    public static void prepareRoomCache() { enqueueVideoGiftWork(); }
    public static void openNotice(String data, int offline) { notifyMainTabOffline(data, offline); }
    public static void openChat(String msgId, String nickName) { notifyMainTabMsg(msgId, nickName); }
    public static void openWeb(Bundle bundle) { startAdvertisement(bundle); }
    public static void openWebPage(Bundle bundle) { startAdvertisement(bundle); }
    public static void openUserPage(String uid) { openUserDynamic(uid); }
    public static void follow(String uid, String liveData) { addFollow(uid, liveData); }
    public static void unfollow(String uid) { cancelFollow(uid); }
    public static void enterRoom(int rid, int roomType) { startLiveRoomWithBd(rid, roomType); }
    public static void backToRoom() { startFloatView(); }
    public static void restoreRoom() { startFloatView(); }
    public static void closeRoomPlayer() { dismissFloat(); }
    public static void closeRoomPage() { exitLogin(); }
    public static void exitRoom() { dismissFloat(); }
    public static void closeFloatWindow() { exitLogin(); }
    public static void resumeRoom() { enableAudio(); }
    public static void resumeAudio() { enableAudio(); }
    public static void pauseAudio() { disableAudio(); }
    public static void handleHoldOnMic() { baoMic(null); }
    public static void handleRoomLocked(String rid) { lockRoom(rid); }
    public static void lockRoom(String rid, String statusEvent) { updateRoomLockStatus(rid, statusEvent); }
    public static void openImagePreview(String url) { openPhotoView(url); }
    public static void openRemindPage() { openTrueLoveFragment(); }
    public static void openReport(String uid) { reportUser(uid); }
    public static void bindPhone(m callBack) { openWithBind(callBack); }
    public static void openRelationDetail(String operator, String userS) { openBindingRelation(operator, userS); }
    public static void openRelationApply(String userS) { openNoBindingRelation(userS); }
}
