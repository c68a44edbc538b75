/*
 * Gathers the app's cross-module calls into static methods. Each method builds one CC request from
 * a component name (such as "cp_user", "cp_lroom", "cp_push", "cp_hall", "cp_fq" or "cp_friend"),
 * an action name and key/value params, then builds and calls it. The class has no fields, so no
 * method depends on another having run first. Most requests share a few action names
 * ("a_start_act", "a_task", "a_get_fg", "a_init"), and the "kpm" param is what tells calls with
 * the same action apart. Values come back to the caller only from the fragment getters, from
 * getImOfflineData and through the callbacks of the three start-page methods; the last block holds
 * alternate names that only forward to methods above.
 */
package com.normemex.voice.common.utils.links;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;

/**
 * Component names, action names and param keys are string literals repeated in each method, so a
 * change to a key on the receiving side has to be matched in every method here that sends it.
 */
public class ComponentRouter {

    ////////////////////////////////////fragment  start///////////////////////////////////////


    //大厅页面
    public static Fragment getHallFragment() {
        // Reads the fragment from the result's "dt_hall_fg" item. The cast throws
        // ClassCastException if that item holds something other than a Fragment, while a null item
        // passes through the cast and is returned as null.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_hall")
                .setActionName("a_get_fg")
                .addParam("kpm", "hall")
                .build()
                .call()
                .getDataItem("dt_hall_fg");
        // Replaces any arguments the fragment already carries with an empty Bundle. The null check
        // lets a missing fragment come back as null instead of throwing NullPointerException;
        // every fragment getter below repeats this step.
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //关注页面
    public static Fragment getFollowFragment() {
        // Same pattern as getHallFragment but aimed at "cp_user". The kpm value "follow" and the
        // item key "dt_follow_fg" have to agree with what that component puts in its result.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_user")
                .setActionName("a_get_fg")
                .addParam("kpm", "follow")
                .build()
                .call()
                .getDataItem("dt_follow_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //大厅语聊页面
    public static Fragment getVoiceFragment() {
        // Shares component "cp_hall" and action "a_get_fg" with getHallFragment; only the kpm
        // value "voice" and the item key "dt_voice_fg" tell the two requests apart.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_hall")
                .setActionName("a_get_fg")
                .addParam("kpm", "voice")
                .build()
                .call()
                .getDataItem("dt_voice_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //粉丝
    public static Fragment getFensFragment() {
        // The kpm value "fens" and the item key "dt_fens_fg" form a pair. Changing one side
        // without the other makes the item read miss.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_user")
                .setActionName("a_get_fg")
                .addParam("kpm", "fens")
                .build()
                .call()
                .getDataItem("dt_fens_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //好友
    public static Fragment getFriendFragment() {
        // Friend list request. It follows the same send-kpm, read-item pattern against "cp_user"
        // with its own kpm value and item key.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_user")
                .setActionName("a_get_fg")
                .addParam("kpm", "friend")
                .build()
                .call()
                .getDataItem("dt_friend_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }


    //广场页面
    public static Fragment getSquareFragment() {
        // Square page request, again against "cp_user". A null item still yields null here thanks
        // to the guard two lines below.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_user")
                .setActionName("a_get_fg")
                .addParam("kpm", "square")
                .build()
                .call()
                .getDataItem("dt_square_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //消息页面
    public static Fragment getMsgFragment() {
        LogUtil.error("---getMsgFragment----");
        // Targets "cp_push" rather than "cp_user" or "cp_hall", so this fragment comes from the
        // push component.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_push")
                .setActionName("a_get_fg")
                .addParam("kpm", "msg")
                .build()
                .call()
                .getDataItem("dt_msg_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //系统消息、通知、信箱
    public static Fragment getMsgCenterFragment() {
        LogUtil.error("---getMsgCenterFragment----");
        // Sends kpm "msg_center" but reads the same "dt_msg_fg" item as getMsgFragment, so the two
        // requests differ only in the kpm value sent.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_push")
                .setActionName("a_get_fg")
                .addParam("kpm", "msg_center")
                .build()
                .call()
                .getDataItem("dt_msg_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    //我
    public static Fragment getMineFragment() {
        // Last of the fragment getters. Like the others, it returns null when the item is null and
        // otherwise a fragment whose arguments are an empty Bundle.
        Fragment fg = (Fragment) CC.obtainBuilder("cp_user")
                .setActionName("a_get_fg")
                .addParam("kpm", "mine")
                .build()
                .call()
                .getDataItem("dt_mine_fg");
        if (fg != null) fg.setArguments(new Bundle());
        return fg;
    }

    ////////////////////////////////////fragment  end///////////////////////////////////////


    ////////////////////////////////////start page start///////////////////////////////////////

    public static void openWithLogin(IComponentCallback callBack) {
        // The callback goes through callAsyncCallbackOnMainThread(callBack) instead of ending
        // with call(). It is handed on as given, with no null check here.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "with_login")
                .build()
                .callAsyncCallbackOnMainThread(callBack);
    }

    /**
     * Mirrors openWithLogin with kpm "with_bind". The callback is handed straight to
     * callAsyncCallbackOnMainThread, so any result handling lives in the caller's callback;
     * bindPhone in the last block forwards here.
     */
    public static void openWithBind(IComponentCallback callBack) {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "with_bind")
                .build()
                .callAsyncCallbackOnMainThread(callBack);
    }

    //初始化完善信息界面
    public static void openWithUserData(IComponentCallback callBack) {
        // Third request on the same callback path. The kpm value "with_user_data" is also used by
        // startFqUserData, which sends it to "cp_fq" with call() and no callback.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "with_user_data")
                .build()
                .callAsyncCallbackOnMainThread(callBack);
    }

    ////////////////////////////////////start page end///////////////////////////////////////

    ////////////////////////////////////综合 组件 begin///////////////////////////////////////

    //初始化用户相关数据
    public static void initUser(Application application) {
        // The Application is passed through setContext, not as a key/value pair.
        CC.obtainBuilder("cp_user")
                .setActionName("a_init")
                .setContext(application)
                .build()
                .call();
    }

    /**
     * One of four init methods (initUser, initLiveRoom, initFq, initPush) that share action
     * "a_init" and pass the Application through setContext. They differ only in the target
     * component, and no method in this class calls them or fixes their order.
     */
    public static void initLiveRoom(Application application) {
        LogUtil.error("initLiveSvga");
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_init")
                .setContext(application)
                .build()
                .call();
    }

    public static void initFq(Application application) {
        CC.obtainBuilder("cp_fq")
                .setActionName("a_init")
                .setContext(application)
                .build()
                .call();
    }


    /**
     * Takes no argument and sets no context. startCheckUpTask also sends "a_task" to "cp_user" but
     * passes an Activity through setContext.
     */
    public static void runJgCheck() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "checkJg")
                .build()
                .call();
    }

    //初始化消息数据
    public static void initPush(Application application) {
        // Push counterpart of initUser. loginIm, logoutIm and the other "cp_push" tasks below go
        // to the same component.
        CC.obtainBuilder("cp_push")
                .setActionName("a_init")
                .setContext(application)
                .build()
                .call();
    }


    //游客列表界面
    public static void startFqWithLogin() {
        // Sends kpm "with_login" to "cp_fq" with a plain call(). openWithLogin sends the same kpm
        // value to "cp_user" and returns its result through a callback.
        CC.obtainBuilder("cp_fq")
                .setActionName("a_start_act")
                .addParam("kpm", "with_login")
                .build()
                .call();
    }


    //完善信息界面
    public static void startFqUserData() {
        CC.obtainBuilder("cp_fq")
                .setActionName("a_start_act")
                .addParam("kpm", "with_user_data")
                .build()
                .call();
    }


    //向指定调用回传成功结果
    public static void handleResultSafely(final String actionName) {
        LogUtil.error("safeCcResultHandler --- " + actionName);
        // TextUtils.isEmpty is true for both null and "", so either value logs once and returns
        // without sending anything. Any other string is paired with a success result and sent.
        if (!TextUtils.isEmpty(actionName)) {
            LogUtil.error("safeCcResultHandler");
            // The object from CCResult.success() is passed to CC.sendCCResult together with the
            // action name. The name has to match the caller that is waiting for this result.
            final CCResult ccResult = CCResult.success();
            CC.sendCCResult(actionName, ccResult);
        }
    }


    /**
     * Sends the room id as a String under "k_room". startLiveRoomWithBd instead packs int ids into
     * a Bundle under "k_room_bundle", so the two entry paths use different keys and value types.
     */
    public static void startRoom(String roomId) {
        LogUtil.error("startRoomActivity  = " + roomId);
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "live_room")
                .addParam("k_room", roomId)
                .build()
                .call();
    }

    /**
     * Adds the int room_type under "kpm2" next to the same String "k_room" value that startRoom
     * sends. The kpm value "live_room_list" distinguishes this request from startRoom's
     * "live_room".
     */
    public static void startRoomList(String roomId, int room_type) {
        LogUtil.error("startRoomActivity  = " + roomId);
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "live_room_list")
                .addParam("kpm2", room_type)
                .addParam("k_room", roomId)
                .build()
                .call();
    }

    /**
     * Here "kpm2" carries a URL String, while startRoomList puts an int there and buildRoom an
     * Activity. The value type under "kpm2" therefore depends on the kpm value sent with it, and
     * the receiver must read it accordingly.
     */
    public static void startImmersiveBarWeb(String url) {
        CC.obtainBuilder("cp_hall")
                .setActionName("a_start_act")
                .addParam("kpm", "immersive_bar_web_activity")
                .addParam("kpm2", url)
                .build()
                .call();
    }

    /**
     * Passes the title under its own key "ad_title", next to the URL in "kpm2". The request goes
     * to "cp_user", whereas startImmersiveBarWeb sends its URL to "cp_hall".
     */
    public static void startWebView(String url, String title) {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "start_web_view")
                .addParam("kpm2", url)
                .addParam("ad_title", title)
                .build()
                .call();
    }

    /**
     * Passes the room id to "cp_fq" under "k_room", the same key that startRoom uses for
     * "cp_lroom".
     */
    public static void startBlankActivity(String roomId) {
        LogUtil.error("startRoomActivity  = " + roomId);
        CC.obtainBuilder("cp_fq")
                .setActionName("a_start_act")
                .addParam("kpm", "blank_act")
                .addParam("k_room", roomId)
                .build()
                .call();
    }

    /**
     * Takes no parameters. backToRoom and restoreRoom in the last block both forward here.
     */
    public static void startFloatView() {
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "float_view")
                .build()
                .call();
    }

    //魅力值
    public static void startCharmRanking(String uid) {
        // Sends the user id under "k_u_uid", the key reportUser and openGiftWall also use for
        // "cp_lroom".
        LogUtil.error("startCharmActivity  = " + uid);
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "charm_ranking")
                .addParam("k_u_uid", uid)
                .build()
                .call();
    }

    //一元充值
    public static void showOneCharge() {
        // showOneCharge and showFirstCharge differ only in the kpm value, and neither passes an
        // amount.
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "show_one_charge")
                .build()
                .call();
    }

    //首冲
    public static void showFirstCharge() {
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "show_first_charge")
                .build()
                .call();
    }

    //预约开播
    public static void startPrepareRadio(String roomId) {
        LogUtil.error("startPrepareRadio  = " + roomId);
        // Booking request on "cp_lroom" with the room id under "k_room", as in startRoom but with
        // kpm "prepare_radio".
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "prepare_radio")
                .addParam("k_room", roomId)
                .build()
                .call();
    }

    //钱包不用跳转
    public static void openPayPage() {
        // Sends kpm "go_pay" with no amount. startRecharge sends kpm "go_recharge" together with a
        // count.
        LogUtil.error("startWalletActivity ");
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_pay")
                .build()
                .call();
    }

    //充值
    public static void startRecharge(long needCount) {

        LogUtil.error("startWalletActivity ");
        // needCount keeps its long type, as userCoin does in startTransGold. The two methods
        // differ only in the kpm value and the key name.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_recharge")
                .addParam("key_recharge_need_count", needCount)
                .build()
                .call();
    }

    public static void startTransGold(long userCoin) {
        LogUtil.error("startWalletActivity ");
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "trans_gold")
                .addParam("key_user_gold_count", userCoin)
                .build()
                .call();

    }


    /**
     * The Activity is passed through setContext (cast to Context), not as a key/value pair.
     */
    public static void startCheckUpTask(Activity myActivity) {
        LogUtil.error("startCheckUpTask");
        // buildRoom also passes an Activity, but as the "kpm2" param rather than through
        // setContext, so the two receivers find the Activity in different places.
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .setContext((Context) myActivity)
                .addParam("kpm", "check_up_app")
                .build()
                .call();
    }

    //////////////////////////push/////////////////////
    //登录IM
    public static void loginIm() {
        LogUtil.error("loginIm  ----");
        // loginIm and logoutIm each send only a kpm value. This class does not tie them together,
        // so the caller decides their order.
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "login_im")
                .build()
                .call();
    }

    //退出IM
    public static void logoutIm() {
        LogUtil.error("logoutIm  ----");
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "logout_im")
                .build()
                .call();
    }


    //开始推送
    public static void startUmPush() {
        LogUtil.error("callStartUmPush  ----");
        // Push start task with no params. Like the other "cp_push" tasks, only the kpm value names
        // what to do.
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "um_start_push")
                .build()
                .call();
    }

    //进入主页面
    public static void enterMainTab() {
        LogUtil.error("callEnterMainTab  ----");
        // Sent as an "a_task" request to "cp_push" with no params, not as an "a_start_act"
        // request.
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "on_enter_main_tab")
                .build()
                .call();
    }


    /////////////////////////这里是fq/////////////////////////
    //打开广告
    public static void startAdvertisement(Bundle bundle) {
        // Passes the caller's Bundle as the value of "open_notification_ulrtitle". openWeb and
        // openWebPage in the last block both forward here.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_adver")
                .addParam("open_notification_ulrtitle", bundle)
                .build()
                .call();
    }

    public static void startCharmRank(final String type) {
        // The type String goes under "kpm2". The kpm value "key_jump_charm_rank" differs from
        // startCharmRanking's "charm_ranking", which sends a uid instead.
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_charm_rank")
                .addParam("kpm2", type)
                .build()
                .call();
    }

    public static void notifyMainTabOffline(final String data, final int offline) {

        // The offline type is whatever int the caller gives, and data goes under "key_json_dt".
        // notifyMainTabMsg sends the same kpm value "notify_2_maintab" with the type fixed at 4,
        // and openNotice forwards here.
        CC.obtainBuilder("cp_fq")
                .setActionName("a_start_act")
                .addParam("kpm", "notify_2_maintab")
                .addParam("key_offline_type", offline)
                .addParam("key_json_dt", data)
                .build()
                .call();
    }

    //游客登录
    public static void startVisitorMainTab() {
        // Visitor entry with no params, sent to "cp_fq" as an "a_start_act" request.
        CC.obtainBuilder("cp_fq")
                .setActionName("a_start_act")
                .addParam("kpm", "visitor_2_maintab")
                .build()
                .call();
    }

    //启动开屏界面
    public static void startSplashActivity() {
        // Uses its own action name instead of "a_start_act" and sends no kpm. Both
        // "key_offline_type" and "kpm2" are fixed at 2; startSplashWithData uses the same action
        // with a caller-chosen type and a string instead.
        CC.obtainBuilder("cp_fq")
                .setActionName("action_start_splash_activity")
                .addParam("key_offline_type", 2)
                .addParam("kpm2", 2)
                .build()
                .call();
    }

    //登录前从offine界面推送到mainTab
    public static void notifyMainTabMsg(String msgId, String nickName) {
        // Fixes "key_offline_type" at 4 and adds the message id and nickname. For example,
        // openChat("m1", "nick") ends here and sends type 4, key_msg_id "m1" and key_msg_nick_name
        // "nick".
        CC.obtainBuilder("cp_fq")
                .setActionName("a_start_act")
                .addParam("kpm", "notify_2_maintab")
                .addParam("key_offline_type", 4)
                .addParam("key_msg_id", msgId)
                .addParam("key_msg_nick_name", nickName)
                .build()
                .call();

    }

    public static void startSplashWithData(String str, int siteLogout) {
        // siteLogout goes straight into "key_offline_type", the key startSplashActivity fills with
        // 2. Unlike that method, no "kpm2" is sent.
        CC.obtainBuilder("cp_fq")
                .setActionName("action_start_splash_activity")
                .addParam("key_offline_type", siteLogout)
                .addParam("key_json_dt", str)
                .build()
                .call();

    }

    //跳转到动态关注界面
    public static void openDynamicFollow() {
        // Sends only an action name, "key_to_dynamic_follow", with no kpm and no params.
        CC.obtainBuilder("cp_user")
                .setActionName("key_to_dynamic_follow")
                .build()
                .call();
    }

    public static String getImOfflineData(Intent intent) {

        // Passes the Intent under "key_im_offline_intent" and casts the "key_im_offline_data" item
        // to String. A null item is returned as null, while a non-String value throws
        // ClassCastException at the cast.
        String imOfflineData = (String) CC.obtainBuilder("cp_push")
                .setActionName("get_im_offline_data")
                .addParam("key_im_offline_intent", intent)
                .build()
                .call()
                .getDataItem("key_im_offline_data");

        return imOfflineData;
    }

    //fq 更新im用户头像文件路径
    public static void updateImFaceUrl(String net_face_url) {
        LogUtil.error("updateImFaceUrl  ----");
        // The avatar URL goes under "k_u_avatar" as part of an "a_task" request to "cp_push".
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "update_im_face_url")
                .addParam("k_u_avatar", net_face_url)
                .build()
                .call();
    }


    //fq 开始到聊天界面
    public static void startImChat(UserEntity user) {
        LogUtil.error("startImChatActivity----");
        // The whole UserEntity travels as one param under "key_chat_user". The three startImChat
        // helpers below build that entity, and each of them ends here.
        CC.obtainBuilder("cp_push")
                .setActionName("a_start_act")
                .addParam("kpm", "chat_with")
                .addParam("key_chat_user", user)
                .build()
                .call();
    }

    public static void openNoticeList() {
        CC.obtainBuilder("cp_push")
                .setActionName("a_start_act")
                .addParam("kpm", "notice_list")
                .build()
                .call();
    }

    //普通的打开方式
    public static void startImChatByUid(String targetUid, String nickName) {
        LogUtil.error("startImChatActivity----");
        // Sets only uid and nickname, so the CService flag and the chat message stay at whatever a
        // new UserEntity holds. Use startImChatByService or startImChatWithMsg when those must be
        // set.
        UserEntity user = new UserEntity();
        user.setUid(targetUid);
        user.setNickname(nickName);
        startImChat(user);
    }

    //CService的打开方式
    public static void startImChatByService(String targetUid, String nickName, boolean isService) {
        LogUtil.error("startImChatActivity----");
        // Same as startImChatByUid plus the isService flag. For example,
        // startImChatByService("1001", "nick", true) sends an entity with uid "1001" and CService
        // true.
        UserEntity user = new UserEntity();
        user.setUid(targetUid);
        user.setCService(isService);
        user.setNickname(nickName);
        startImChat(user);
    }

    public static void startImChatWithMsg(String targetUid, String nickName, String chatMsg, boolean isService) {
        LogUtil.error("startImChatActivity----");
        // The only helper that sets chatMsg; it fills all four fields before forwarding to
        // startImChat.
        UserEntity user = new UserEntity();
        user.setUid(targetUid);
        user.setCService(isService);
        user.setNickname(nickName);
        user.setChatMsg(chatMsg);
        startImChat(user);
    }

    public static void notifyFqLogout() {
        LogUtil.error("notifyFqLogout  ----");

        // Sends action "a_logout" to "cp_fq" with no params. logoutIm and exitLogin are separate
        // requests, and this method does not call them.
        CC.obtainBuilder("cp_fq")
                .setActionName("a_logout")
                .build()
                .call();
    }

    //更新user模块的用户信息
    public static void updateUserInfo() {
        // This chain ends with callAsync() where every other call here ends with call(). Keep that
        // difference in mind when copying this pattern.
        LogUtil.error("updateUserInfo  ----");
        // prepareRoomState in the last block forwards here, so that name also triggers this
        // request.
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "update_user_info")
                .build()
                .callAsync();
    }

    public static void startLiveRoomWithBd(int rid, int roomType) {
        // Packs both ids as ints into a new Bundle. For example, enterRoom(1024, 2) sends a Bundle
        // with rid 1024 and room_type 2 under "k_room_bundle".
        Bundle bundle = new Bundle();
        bundle.putInt("rid", rid);
        bundle.putInt("room_type", roomType);
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "live_room_whith_bd")
                .addParam("k_room_bundle", bundle)
                .build()
                .call();
    }


    public static void openPriStat(int type) {
        // The int type goes under a key whose text matches the kpm value, "go_pri_stat".
        // openFollowFragment uses the same pattern with "go_follow_fragment".
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_pri_stat")
                .addParam("go_pri_stat", type)
                .build()
                .call();
    }


    public static void openFollowFragment(int type) {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_follow_fragment")
                .addParam("go_follow_fragment", type)
                .build()
                .call();
    }

    public static void dismissFloat() {
        // closeRoomPlayer and exitRoom both forward here. The request goes to "cp_fq", not
        // "cp_lroom".
        CC.obtainBuilder("cp_fq")
                .setActionName("a_task")
                .addParam("kpm", "go_dismiss_float")
                .build()
                .call();
    }

    public static void lockRoom(String rid) {
        // This one-argument lockRoom sends "room_lock" to "cp_fq" under "key_fq_rid". The
        // two-argument overload in the last block forwards to updateRoomLockStatus on "cp_hall"
        // instead, so the number of arguments decides which component is reached.
        CC.obtainBuilder("cp_fq")
                .setActionName("a_task")
                .addParam("kpm", "room_lock")
                .addParam("key_fq_rid", rid)
                .build()
                .call();
    }

    public static void baoMic(String rid) {
        // Uses the same "key_fq_rid" key as lockRoom but targets "cp_lroom"; handleHoldOnMic calls
        // this with a null rid.
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_task")
                .addParam("kpm", "bao_mic")
                .addParam("key_fq_rid", rid)
                .build()
                .call();
    }


    public static void exitLogin() {
        // closeRoomPage and closeFloatWindow forward here. It is a "cp_lroom" task, separate from
        // notifyFqLogout's "a_logout" request to "cp_fq".
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_task")
                .addParam("kpm", "go_exit_login")
                .build()
                .call();
    }


    //打开用户动态列表
    public static void openUserDynamic(String uid) {
        // openUserPage forwards here. The uid goes under "key_dynamic_uid" with no extra flag.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_user_dynamic")
                .addParam("key_dynamic_uid", uid)
                .build()
                .call();
    }

    //打开用户动态列表
    public static void openUserDynamic2(String uid, int owner) {
        // Unlike openUserDynamic, this sends kpm "go_user_dynamic_2" and an extra int, owner,
        // under "key_dynamic_in_room".
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_user_dynamic_2")
                .addParam("key_dynamic_uid", uid)
                .addParam("key_dynamic_in_room", owner)
                .build()
                .call();
    }


    public static void openDynamicDetail(int dynamicId, int goType, String replayName, String replayUid) {

        // All four values go under separate "key_dynamic_" keys. replayName and replayUid are
        // passed as given, with no check in this method.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "go_user_dynamic_detail")
                .addParam("key_dynamic_id", dynamicId)
                .addParam("key_dynamic_go_type", goType)
                .addParam("key_dynamic_replay_name", replayName)
                .addParam("key_dynamic_replay_uid", replayUid)
                .build()
                .call();
    }


    public static void addFollow(String uid, String liveData) {
        LogUtil.error("callEnterMainTab  ----");
        // The uid goes under "kpm2" and liveData under "follow_live_bus". follow forwards here,
        // and cancelFollow sends the uid under the same key but without liveData.
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "add_follow")
                .addParam("kpm2", uid)
                .addParam("follow_live_bus", liveData)
                .build()
                .call();
    }

    //取消关注
    public static void cancelFollow(String uid) {
        LogUtil.error("callEnterMainTab  ----");
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "cancel_follow")
                .addParam("kpm2", uid)
                .build()
                .call();
    }

    public static void setBlack(String uid, int remove, String busType) {
        // remove is an int under "key_set_black_type" and busType a String under
        // "event_set_black_type"; this method checks neither value.
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "set_black")
                .addParam("kpm2", uid)
                .addParam("key_set_black_type", remove)
                .addParam("event_set_black_type", busType)
                .build()
                .call();
    }

    public static void sendInviteMsg(String operator, String busType) {
        // The three send message methods share this shape, including the "custom_invate_json" key
        // for busType; only the kpm value differs.
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "send_invate_msg")
                .addParam("kpm2", operator)
                .addParam("custom_invate_json", busType)
                .build()
                .call();
    }

    public static void sendLikeMsg(String operator, String busType) {
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "send_like_msg")
                .addParam("kpm2", operator)
                .addParam("custom_invate_json", busType)
                .build()
                .call();
    }

    public static void sendTrikeMsg(String operator, String busType) {
        CC.obtainBuilder("cp_push")
                .setActionName("a_task")
                .addParam("kpm", "send_trike_msg")
                .addParam("kpm2", operator)
                .addParam("custom_invate_json", busType)
                .build()
                .call();
    }

    public static void goRecordVoice(String jsonStr) {
        // Goes to "cp_friend", like playVoice and the two close methods below. jsonStr travels
        // under "key_upload_result".
        CC.obtainBuilder("cp_friend")
                .setActionName("a_start_act")
                .addParam("kpm", "go_record_voice")
                .addParam("key_upload_result", jsonStr)
                .build()
                .call();
    }


    public static void playVoice(String event, String url) {
        // Sends the event name and the URL under separate keys. closeVoiceWithEvent reuses
        // "key_play_event" for its close event.
        CC.obtainBuilder("cp_friend")
                .setActionName("a_task")
                .addParam("kpm", "play_voice")
                .addParam("key_play_event", event)
                .addParam("key_play_url", url)
                .build()
                .call();
    }


    public static void closeVoice() {
        CC.obtainBuilder("cp_friend")
                .setActionName("a_task")
                .addParam("kpm", "close_voice")
                .build()
                .call();
    }

    public static void closeVoiceWithEvent(String closeEvent) {
        // Sends the same kpm value "close_voice" as closeVoice and adds only the "key_play_event"
        // param.
        CC.obtainBuilder("cp_friend")
                .setActionName("a_task")
                .addParam("key_play_event", closeEvent)
                .addParam("kpm", "close_voice")
                .build()
                .call();
    }

    public static void cancelZhiboNotify() {
        // Sends only an action name to "cp_push"; prepareRoomEntry forwards here.
        CC.obtainBuilder("cp_push")
                .setActionName("action_cancel_zhibo_notify")
                .build()
                .call();
    }

    public static void startCharge(int money_amount, int chargeType) {
        LogUtil.error("callEnterMainTab  ----");
        // Unlike startRecharge's long count, both values here are ints, under "one_bag_money" and
        // "charge_type".
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "start_act_charge")
                .addParam("one_bag_money", money_amount)
                .addParam("charge_type", chargeType)
                .build()
                .call();
    }


    public static void openPhotoView(String photoUrl) {
        LogUtil.error("callEnterMainTab  ----");
        // openImagePreview forwards here; the URL goes under "photo_url".
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "photoview")
                .addParam("photo_url", photoUrl)
                .build()
                .call();
    }

    ///----------------------举报------------------------/
    public static void reportUser(String uid) {
        // openReport forwards here, using the same "k_u_uid" key as startCharmRanking.
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "user_report")
                .addParam("k_u_uid", uid)
                .build()
                .call();
    }

    public static void openToolsStore() {
        // Opens the store with no params. openToolsStoreFragment sends a different kpm value
        // together with an int type.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "user_tools_store")
                .build()
                .call();
    }

    public static void openUserBackpack() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_user_backpack_activity")
                .build()
                .call();
    }

    //开启麦克风
    public static void enableAudio() {
        // resumeRoom and resumeAudio both forward here. pauseAudio is the only caller of
        // disableAudio in this class.
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_task")
                .addParam("kpm", "enable_audio")
                .build()
                .call();
    }
    //关闭麦克风

    public static void disableAudio() {
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_task")
                .addParam("kpm", "disable_audio")
                .build()
                .call();
    }

    public static void updateRoomInfo(String rid) {
        // The rid String goes under "kpm2" for "cp_lroom". updateRoomLockStatus also uses "kpm2"
        // for a rid but targets "cp_hall".
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_task")
                .addParam("kpm", "update_room_info")
                .addParam("kpm2", rid)
                .build()
                .call();
    }

    //礼物墙
    public static void openGiftWall(String uid) {
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "gift_wall")
                .addParam("k_u_uid", uid)
                .build()
                .call();
    }


    //打开我的装扮界面
    public static void openMineDress() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_to_mine_dress")
                .build()
                .call();
    }


    //更新房间锁状态
    public static void updateRoomLockStatus(String rid, String statusEvent) {
        // Also reached through the two-argument lockRoom; the status event string is passed under
        // "key_status_event".
        CC.obtainBuilder("cp_hall")
                .setActionName("a_task")
                .addParam("kpm", "action_room_lock_status")
                .addParam("kpm2", rid)
                .addParam("key_status_event", statusEvent)
                .build()
                .call();
    }


    //房间加密码验证
    public static void verifyRoomPassword(String rid, String pwd, String pwdEvent) {
        // Sends the rid, password and event string to "cp_hall" as plain params. No result is read
        // here, so this method reports nothing about whether the password matched.
        CC.obtainBuilder("cp_hall")
                .setActionName("a_task")
                .addParam("kpm", "action_verification_room_password")
                .addParam("kpm2", rid)
                .addParam("key_room_password", pwd)
                .addParam("key_room_password_event", pwdEvent)
                .build()
                .call();
    }

    public static void reloadBadge(String unicodeStr) {
        // kpm2 holds a String here, while reloadCar and reloadVideoGift put an int res_id under
        // the same key.
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "action_reload_badge")
                .addParam("kpm2", unicodeStr)
                .build()
                .call();
    }

    public static void reloadCar(int res_id,boolean isImg) {
        // Adds the boolean isImg under "key_reload_car_is_img" next to the int res_id in "kpm2".
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "action_reload_car")
                .addParam("kpm2", res_id)
                .addParam("key_reload_car_is_img", isImg)
                .build()
                .call();
    }

    public static void reloadVideoGift(int res_id,int res_type) {
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "action_reload_video_gift")
                .addParam("kpm2", res_id)
                .addParam("gift_res_type",res_type)
                .build()
                .call();
    }

    public static void loadBadge() {
        // Sends no id, unlike reloadBadge, which passes a string under "kpm2".
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "action_load_badge")
                .build()
                .call();
    }


    //打开我的亲密关系界面
    public static void openTrueLoveFragment() {
        // openRemindPage in the last block forwards here.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_my_true_love_fragment")
                .build()
                .call();
    }

    //道具商城
    public static void openToolsStoreFragment(int type) {
        // The two tools fragment methods both pass the int type under "kpm2" and differ only in
        // their kpm value.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_tools_store_fragment")
                .addParam("kpm2", type)
                .build()
                .call();
    }

    //我的道具
    public static void openMyToolsFragment(int type) {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_my_tools_fragment")
                .addParam("kpm2", type)
                .build()
                .call();
    }

    public static void openNobleStoreFragment(int selected) {
        // openNobleStoreFragment sends an int under "kpm2" and openNobleStoreByUid a String, each
        // with its own kpm value.
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_noble_store_fragment")
                .addParam("kpm2", selected)
                .build()
                .call();
    }


    public static void openNobleStoreByUid(String operator) {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_noble_store_fragment_uid")
                .addParam("kpm2", operator)
                .build()
                .call();
    }


    public static void openFeedback() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_user_feedback_activity")
                .build()
                .call();
    }


    public static void openUserActivity() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_user_activity")
                .build()
                .call();
    }
    /**
     * Starts the bind-phone page with a plain call(). bindPhone in the last block goes through
     * openWithBind and its callback instead; the two methods share no code.
     */
    public static void openBindPhone() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_bind_phone")
                .build()
                .call();
    }

    public static void openLabelActivity() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_label_activity")
                .build()
                .call();
    }

    public static void openDeployActivity() {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_deploy_activity")
                .build()
                .call();
    }

    public static void openGameActivity(String operator) {
        // The operator String goes to "cp_lroom" under "kpm2".
        CC.obtainBuilder("cp_lroom")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_game_activity")
                .addParam("kpm2",operator)
                .build()
                .call();
    }

    public static void openTaskActivity() {
        CC.obtainBuilder("cp_hall")
                .setActionName("a_start_act")
                .addParam("kpm", "key_jump_task_activity")
                .build()
                .call();
    }

    //添加到视频列表的队列
    public static void enqueueVideoGiftWork() {
        // prepareRoomCache in the last block forwards here.
        CC.obtainBuilder("cp_user")
                .setActionName("a_task")
                .addParam("kpm", "key_task_enqueue_video_gift_work")
                .build()
                .call();
    }


    //开房流程
    public static void buildRoom(Activity activity) {
        // Sends the Activity to "cp_hall" as the "kpm2" param of an "a_task" request.
        CC.obtainBuilder("cp_hall")
                .setActionName("a_task")
                .addParam("kpm", "key_task_build_room")
                .addParam("kpm2",activity)
                .build()
                .call();
    }


    //情侣关系
    public static void openBindingRelation(String operator, String user_s) {
        // openRelationDetail forwards here. user_s goes under "key_user_s", while
        // openNoBindingRelation puts its user_s under "kpm2".
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_task_binding_relation_ship_activity")
                .addParam("kpm2", operator)
                .addParam("key_user_s",user_s)
                .build()
                .call();
    }


    //打开解除关系页面
    public static void openNoBindingRelation(String user_s) {
        CC.obtainBuilder("cp_user")
                .setActionName("a_start_act")
                .addParam("kpm", "key_task_no_binding_relation_ship_activity")
                .addParam("kpm2", user_s)
                .build()
                .call();
    }

    ////////////////////////////////////names used by callers///////////////////////////////////////

    public static void prepareRoomEntry() { cancelZhiboNotify(); }
    /**
     * Each method in this block is one line that passes its arguments on unchanged to a method
     * above, so changing one of those methods changes every alias that forwards to it. Several
     * aliases share a target: backToRoom and restoreRoom, closeRoomPlayer and exitRoom,
     * closeRoomPage and closeFloatWindow, openWeb and openWebPage.
     */
    public static void prepareRoomState() { updateUserInfo(); }
    public static void prepareRoomCache() { enqueueVideoGiftWork(); }
    /**
     * openNotice and openChat both end at "notify_2_maintab" on "cp_fq". The first takes the
     * offline type from its caller, while the second always sends 4.
     */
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
    /**
     * Passes null as the rid, so baoMic sends a null "key_fq_rid".
     */
    public static void handleHoldOnMic() { baoMic(null); }
    public static void handleRoomLocked(String rid) { lockRoom(rid); }
    /**
     * Overloads the one-argument lockRoom. Adding the second String switches the request from
     * "cp_fq" to "cp_hall".
     */
    public static void lockRoom(String rid, String statusEvent) { updateRoomLockStatus(rid, statusEvent); }
    public static void openImagePreview(String url) { openPhotoView(url); }
    public static void openRemindPage() { openTrueLoveFragment(); }
    public static void openReport(String uid) { reportUser(uid); }
    /**
     * Keeps the callback path of openWithBind, unlike openBindPhone.
     */
    public static void bindPhone(IComponentCallback callBack) { openWithBind(callBack); }
    public static void openRelationDetail(String operator, String userS) { openBindingRelation(operator, userS); }
    public static void openRelationApply(String userS) { openNoBindingRelation(userS); }
}
