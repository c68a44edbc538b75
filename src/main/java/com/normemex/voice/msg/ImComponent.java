/*
 * Acts as the messaging and push component behind a component-call bus: each incoming call is
 * dispatched on its action name and, inside most actions, on the string parameter "kpm". The
 * actions set up push registration and question data, hand back message fragments, drive IM login,
 * logout, profile updates and message sending, decode offline push intents, and open chat or
 * notice screens. Only the fragment and offline-data actions post a result back to the caller,
 * keyed to the call id. All work is delegated to singleton managers and static senders, so the
 * component itself holds no state.
 */
package com.normemex.voice.msg;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.data.notice.TruthQuestionManager;
import com.normemex.voice.msg.third.txim.TxImManager;
import com.normemex.voice.msg.third.upush.PushRegistrar;
import com.normemex.voice.msg.third.upush.handler.PushNotificationHandler;
import com.normemex.voice.msg.third.upush.handler.PushParamsParser;
import com.normemex.voice.msg.ui.ImChatFragment;
import com.normemex.voice.msg.ui.MessageCenterFragment;
import com.normemex.voice.msg.ui.MessageHomeFragment;
import com.normemex.voice.msg.ui.NoticeListActivity;
import com.normemex.voice.msg.ui.chatmsg.IMMessageSender;

@com.billy.cc.core.component.annotation.AllProcess
public class ImComponent implements IComponent, IMainThread {

    /**
     * Tag used for the tagged log lines in onCall and in the init branch.
     */
    private static final String TAG = "ComponetImPush";

    @Override
    public boolean onCall(CC cc) {

        LogUtil.error("call id = " + cc.getCallId() + " - act name = " + cc.getActionName() + "cp name = " + cc.getComponentName());

        // Selects the sub-operation inside a_get_fg, a_task and a_start_act; when it is null or
        // unknown, TextUtils.equals matches no branch and that action does nothing.
        String kpm = (String) cc.getParamItem("kpm");

        LogUtil.errorWithTag(TAG, "onCall: 2020/2/6=====>" + kpm);

        switch (cc.getActionName()) {
            // The call's context is cast to Application here and again in um_start_push, so
            // callers must pass the application context or the cast fails.
            case "a_init":
                LogUtil.errorWithTag(TAG,"--------init----ComponetImPush---");

                // 注册推送 SDK
                PushRegistrar.getInstance().register((Application) cc.getContext());
                TruthQuestionManager.getInstance().init(cc.getContext());
                break;
            case "a_get_fg":
                // Both fragment kinds are returned under the same key "dt_msg_fg"; any other kpm
                // sends no result at all.
                if (TextUtils.equals(kpm, "msg")) {
                    MessageHomeFragment fg = new MessageHomeFragment();
                    CC.sendCCResult(cc.getCallId(), CCResult.success("dt_msg_fg", fg));
                } else if (TextUtils.equals(kpm, "msg_center")) {
                    MessageCenterFragment fg = new MessageCenterFragment();
                    CC.sendCCResult(cc.getCallId(), CCResult.success("dt_msg_fg", fg));
                }
                break;
            case "a_task":
                if (TextUtils.equals(kpm, "login_im")) {
                    LogUtil.error("---FLAG_LOGIN_IM---");
                    TxImManager.getInstance().login();

                } else if (TextUtils.equals(kpm, "update_im_face_url")) {
                    LogUtil.error("---FLAG_UPDATE_IM_AVATAR---");
                    String faceUrl = (String) cc.getParamItem("k_u_avatar");
                    // Only the avatar URL comes from the call; the nickname is read from the
                    // current user, or passed as null when no user is set.
                    TxImManager.getInstance().updateProfile(faceUrl, AppContext.currentUser == null ? null : AppContext.currentUser.getNickname());

                } else if (TextUtils.equals(kpm, "logout_im")) {
                    LogUtil.error("---FLAG_LOGOUT_IM---");
                    TxImManager.getInstance().logout();

                } else if (TextUtils.equals(kpm, "um_start_push")) {
                    LogUtil.error("---FLAG_UM_STAR_PUSH_TASK---");
                    PushRegistrar.getInstance().startPush((Application) cc.getContext());
                } else if (TextUtils.equals(kpm, "on_enter_main_tab")) {
                    LogUtil.error("---FLAG_ON_ENTER_MIAN_TAB_TASK---");
                    LogUtil.errorWithTag("MessageCenterFragment","FLAG_ON_ENTER_MIAN_TAB_TASK --------------- ");
                    TxImManager.getInstance().onEnterMainTab();
                } else if (TextUtils.equals(kpm, "send_invate_msg")) {
                    // The three send variants share parameter keys: "kpm2" holds the target user
                    // id and "custom_invate_json" the payload. "send_trike_msg" goes to the plain
                    // text sender rather than a dedicated one.
                    String toUserId = (String) cc.getParamItem("kpm2");
                    String customJsonStr = (String) cc.getParamItem("custom_invate_json");
                    IMMessageSender.sendInviteMessage(toUserId, customJsonStr);
                } else if (TextUtils.equals(kpm, "send_like_msg")) {
                    String toUserId = (String) cc.getParamItem("kpm2");
                    String customJsonStr = (String) cc.getParamItem("custom_invate_json");
                    IMMessageSender.sendLikeMessage(toUserId, customJsonStr);
                } else if (TextUtils.equals(kpm, "send_trike_msg")) {
                    String toUserId = (String) cc.getParamItem("kpm2");
                    String customJsonStr = (String) cc.getParamItem("custom_invate_json");
                    IMMessageSender.sendTextMessage(toUserId, customJsonStr);
                }
                break;
            case "get_im_offline_data":
                Intent intent = (Intent) cc.getParamItem("key_im_offline_intent");
               // The parsed string is returned under "key_im_offline_data" only when the parser
               // yields non-null; otherwise this branch sends the caller no result.
               String  inviteM= PushParamsParser.parseParams(intent);
                if (inviteM!=null){
                    LogUtil.errorWithTag("offline",inviteM);

                    CC.sendCCResult(cc.getCallId(),CCResult.success("key_im_offline_data",inviteM));
                }
                break;
            case "a_start_act":
                if (TextUtils.equals(kpm, "chat_with")) {
                    UserEntity userEntity = (UserEntity) cc.getParamItem("key_chat_user");
                    Bundle bundle = new Bundle();
                    // Copies the user's fields into a one-to-one (C2C) conversation descriptor and
                    // passes it serialized under "chatInfo" to the generic sub-page host showing
                    // ImChatFragment; AppContext.isSpeaking is set true right after the launch
                    // call.
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setIs_black(userEntity.getIs_black());
                    chatInfo.setType(TIMConversationType.C2C);
                    chatInfo.setId(userEntity.getUid());
                    chatInfo.setChatName(userEntity.getNickname());
                    chatInfo.setIdentity(userEntity.getIdentity());
                    chatInfo.setChatMsg(userEntity.getChatMsg());
                    bundle.putSerializable("chatInfo", chatInfo);
                    SubPageActivity.startSubPageActivity(cc.getContext(), ImChatFragment.class, bundle);
                    AppContext.isSpeaking = true;
                } else if (TextUtils.equals(kpm, "notice_list")) {
                    openNoticeList(cc);
                }
                break;
            // Clears the notice notification through the push handler singleton; no result is
            // sent.
            case "action_cancel_zhibo_notify":
                PushNotificationHandler.getInstance().cancelNoticeNotification(cc.getContext());

                break;
            default:
                break;
        }
        // Returns false on every path, including the paths that never send a result.
        return false;
    }

    private void openNoticeList(CC cc) {
        Intent intent = new Intent(cc.getContext(), NoticeListActivity.class);
        CommUtils.startActivity(cc.getContext(), intent);
    }

    @Override
    public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        // Returns null for every action instead of true or false, so this component makes no
        // per-action thread choice.
        return null;
    }

    /**
     * Callers address this component by "cp_push", a name that does not follow the class name.
     */
    @Override
    public String getName() {
        //组件名称
        return "cp_push";
    }
}
