/*
 * Sends one-to-one messages through the IM SDK and defines the type codes that CustomMessageDrawer
 * switches on. Each send method gets a C2C conversation for the peer id and wraps one element in a
 * new message. The element is either a custom element holding a JSON envelope of type and data, or
 * a plain text element. A non-zero addElement result or an onError callback shows a failure toast.
 * On success, like, match and text sends post a LiveBus event, while an invite send does nothing
 * further.
 */
package com.normemex.voice.msg.ui.chatmsg;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.custom.BaseCustomMsgBodyEntity;
import com.normemex.voice.common.data.model.custom.CustomMsgEntity;
import com.normemex.voice.common.data.model.custom.InvateMsgEntity;
import com.normemex.voice.common.data.model.custom.LikeMsgEntity;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.LiveBusKeys;

public class IMMessageSender {

    /**
     * These values must match the case labels in CustomMessageDrawer.drawByType, or the receiving
     * side will silently draw nothing for the message.
     */
    public final static int TYPE_TRUTH_QUESTION = 4;  //真心话问题信息

    public final static int TYPE_TRUTH_ANSWER = 5;    //真心话回答

    public final static int TYPE_DRESSUP = 6;         //装扮

    public final static int TYPE_GIFT_TIP = 7;        //自动回复礼物信息

    public final static int TYPE_PRIVACY = 8;        //隐私提醒

    public final static int TYPE_ASSISTANT = 9;        //小助手提醒

    /**
     * Despite the name, this is a custom JSON envelope rather than a TIMTextElem. It is drawn by
     * the same branch as type 3.
     */
    public final static int TYPE_CHAT_TEXT = 10;        //聊天消息

    public final static int TYPE_RELATION = 11;        //关系消息


    private final static String TAG = "IMSendMsgWrapper";

    /**
     * fromUid is the peer whose C2C conversation receives the message. msg must be JSON for
     * InvateMsgEntity, because buildInviteJson parses it and re-serializes it as type 1.
     */
    public static void sendInviteMessage(String fromUid, String msg) {

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, fromUid);
        TIMMessage message1 = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem() ;

        String json = buildInviteJson(msg,1) ;
        elem.setData(json.getBytes());

        LogUtil.errorWithTag(TAG,json);

        // A non-zero return from addElement is treated as failure, and the method returns before
        // anything is sent.
        if (message1.addElement(elem) != 0) {
            ToastUtils.showShort("发送失败");
            return;
        }
        conversation.sendMessage(message1, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort("发送失败");
                LogUtil.errorWithTag(TAG,desc);
            }

            @Override
            public void onSuccess(Object o) {
                // The SDK result is cast to TIMMessage and forwarded to onMessageSent. For invites
                // that method is empty, so success has no visible effect.
                onMessageSent((TIMMessage) o);
            }

            // onMessageSent is an ordinary method of this anonymous callback, not an SDK override.
            // Each sender puts its success handling here.
            public void onMessageSent(TIMMessage data) {
            }
        });
    }

    /**
     * msg is plain text stored as the content of a type-3 envelope. Success shows a toast and
     * posts LIKE_MESSAGE_SENT.
     */
    public static void sendLikeMessage(String fromUid, String msg) {

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, fromUid);
        TIMMessage message1 = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem() ;

        String json = buildLikeJson(msg,3) ;
        elem.setData(json.getBytes());

        LogUtil.errorWithTag(TAG,json);

        if (message1.addElement(elem) != 0) {
            ToastUtils.showShort("发送失败");
            return;
        }
        conversation.sendMessage(message1, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort("发送失败");
                LogUtil.errorWithTag(TAG,desc);
            }

            @Override
            public void onSuccess(Object o) {
                onMessageSent((TIMMessage) o);
            }

            public void onMessageSent(TIMMessage data) {
                ToastUtils.showShort("发送成功");
                LiveBus.getInstance().post2(LiveBusKeys.LIKE_MESSAGE_SENT, true);
            }
        });
    }

    /**
     * Uses the same envelope shape as sendLikeMessage but with TYPE_CHAT_TEXT. Success posts
     * CHAT_MESSAGE_SENT without a toast.
     */
    public static void sendMatchMessage(String fromUid, String msg) {

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, fromUid);
        TIMMessage message1 = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem() ;

        String json = buildLikeJson(msg,TYPE_CHAT_TEXT) ;
        elem.setData(json.getBytes());

        LogUtil.errorWithTag(TAG,json);

        if (message1.addElement(elem) != 0) {
            ToastUtils.showShort("发送失败");
            return;
        }
        conversation.sendMessage(message1, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort("发送失败");
                LogUtil.errorWithTag(TAG,desc);
            }

            @Override
            public void onSuccess(Object o) {
                onMessageSent((TIMMessage) o);
            }

            public void onMessageSent(TIMMessage data) {
                LiveBus.getInstance().post2(LiveBusKeys.CHAT_MESSAGE_SENT, true);
            }
        });
    }


    /**
     * Sends a plain TIMTextElem, so CustomMessageDrawer never draws it. Its error path shows the
     * toast without logging the description.
     */
    public static void sendTextMessage(String fromUid, String msg) {

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, fromUid);
        TIMMessage message1 = new TIMMessage();

        TIMTextElem elem = new TIMTextElem() ;
        elem.setText(msg);

        if (message1.addElement(elem) != 0) {
            ToastUtils.showShort("发送失败");
            return;
        }
        conversation.sendMessage(message1, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort("发送失败");
            }

            @Override
            public void onSuccess(Object o) {
                onMessageSent((TIMMessage) o);
            }

            public void onMessageSent(TIMMessage data) {
                // This posts the same key as sendMatchMessage, so listeners cannot tell the two
                // kinds of send apart by key.
                LiveBus.getInstance().post2(LiveBusKeys.CHAT_MESSAGE_SENT, true);
            }
        });
    }


    /**
     * msg is decoded into InvateMsgEntity and nested as data. The drawer's getString("data")
     * therefore receives that object's JSON text, which it decodes back into InvateMsgEntity for
     * case 1.
     */
    private static String buildInviteJson(String msg,int type) {
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        customMsgEntity.setType(type);
        InvateMsgEntity invateMsgEntity = JsonUtils.fromJson2(msg, InvateMsgEntity.class);
        customMsgEntity.setData(invateMsgEntity);
        return JsonUtils.toJson2(customMsgEntity);
    }

    /**
     * Wraps raw text in LikeMsgEntity. For example, msg "hi" with type 3 yields an envelope of
     * type 3 whose data holds the content "hi", which the drawer's 3/10 branch reads back.
     */
    private static String buildLikeJson(String msg,int type){
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        customMsgEntity.setType(type);
        LikeMsgEntity likeMsgEntity = new LikeMsgEntity() ;
        likeMsgEntity.setContent(msg);
        customMsgEntity.setData(likeMsgEntity);
        return JsonUtils.toJson2(customMsgEntity);
    }

    /**
     * Only returns the JSON string; nothing here sends it. The body entity is nested unchanged
     * under the truth-question code.
     */
    public static String buildTruthQuestionJson(BaseCustomMsgBodyEntity baseCustomMsgBodyEntity) {
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        customMsgEntity.setType(TYPE_TRUTH_QUESTION);
        customMsgEntity.setData(baseCustomMsgBodyEntity);
        return JsonUtils.toJson2(customMsgEntity);
    }

    /**
     * Same as buildTruthQuestionJson but tagged TYPE_TRUTH_ANSWER, so the drawer decodes the body
     * as TruthAnswerEntity.
     */
    public static String buildTruthAnswerJson(BaseCustomMsgBodyEntity baseCustomMsgBodyEntity) {
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        customMsgEntity.setType(TYPE_TRUTH_ANSWER);
        customMsgEntity.setData(baseCustomMsgBodyEntity);
        return JsonUtils.toJson2(customMsgEntity);
    }
}
