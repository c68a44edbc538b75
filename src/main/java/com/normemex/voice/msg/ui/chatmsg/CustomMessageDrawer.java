/*
 * Draws custom IM chat messages. onDraw reads the custom element's bytes as a JSON envelope with
 * an integer "type" and a string "data", then passes both to drawByType. drawByType decodes the
 * data into the entity for that type and calls a static drawer, which inflates a view and adds it
 * to the parent. The Context given to the constructor is shared by every drawer call. Any
 * exception thrown while parsing or drawing inside the try is caught and logged instead of
 * reaching the chat list.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.normemex.voice.common.data.model.AssistantMsgEntity;
import com.normemex.voice.common.data.model.RelationMessageApplyEntity;
import com.normemex.voice.common.data.model.custom.InvateMsgEntity;
import com.normemex.voice.common.data.model.custom.SendDressupMsgEntity;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.msg.data.model.AutoRepGiftTipEntity;
import com.normemex.voice.msg.data.model.LikeMeEntity;
import com.normemex.voice.msg.data.model.PrivacyMsgEntity;
import com.normemex.voice.msg.data.model.TruthAnswerEntity;
import com.normemex.voice.msg.data.model.TruthQuestionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageDrawer implements IOnCustomMessageDrawListener {

    private final static String TAG = "CustomMessageDraw";
    private final Context        context;

    public CustomMessageDrawer(Context context) {
        this.context = context;
    }

    @Override
    public void onDraw(ICustomMessageViewGroup parentView, MessageInfo messageInfo) {

        // The cast sits outside the try block, so a message whose element is not a TIMCustomElem
        // throws to the caller instead of being logged.
        TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();

        try {
            // The bytes are decoded with the platform default charset, which matches the plain
            // getBytes() the senders in IMMessageSender use to encode them.
            String str = new String(elem.getData());
            JSONObject object = new JSONObject(str);
            int type = object.getInt("type");
            // The senders nest data as an object rather than a string. Android's org.json
            // getString then returns that object's JSON text, which drawByType parses again for
            // the specific entity.
            String data = object.getString("data");
            LogUtil.errorWithTag("lcy_msg", data);
            // isSelf decides whether each drawer uses the right-hand (own) or left-hand (peer)
            // layout and background.
            drawByType(parentView, messageInfo.isSelf(), type, data);

            LogUtil.errorWithTag(TAG, str);
        } catch (Exception e) {
            // This also catches runtime failures from the drawers and JsonUtils, not only JSON
            // errors, and logs the raw payload alongside the message.
            LogUtil.errorWithTag(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
        }
    }

    /**
     * Empty or null data returns before any view is built, so such a message gets no content view.
     */
    private void drawByType(ICustomMessageViewGroup parentView, boolean isSelf, int type, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        LogUtil.errorWithTag("IMCustomMessageDraw", "drawMsgView: 2021/8/24type====" + type);
        LogUtil.errorWithTag("IMCustomMessageDraw", "drawMsgView: 2021/8/24content====" + data);
        // The literals 1, 2 and 3 are codes with no constant in IMMessageSender. The senders there
        // use 1 for invites and 3 for likes, while codes 4 to 11 are named constants.
        switch (type) {
            case IMMessageSender.TYPE_TRUTH_QUESTION:
                TruthWordMessageBuilder.buildTruthWordMessage(parentView, (TruthQuestionEntity) JsonUtils.fromJson2(data, TruthQuestionEntity.class), context, isSelf);
                break;
            case IMMessageSender.TYPE_TRUTH_ANSWER:
                TruthAnswerMessageDrawer.drawTruthAnswerView(parentView, (TruthAnswerEntity) JsonUtils.fromJson2(data, TruthAnswerEntity.class), context, isSelf);
                break;

            case 2:
                LikeMeMessageDrawer.drawLikeMeView(parentView, (LikeMeEntity.DataBean) JsonUtils.fromJson2(data, LikeMeEntity.DataBean.class), context, isSelf);
                break;

            case 1:
                InvateMsgDraw.draw(parentView, (InvateMsgEntity) JsonUtils.fromJson2(data, InvateMsgEntity.class), context, isSelf);
                break;

            case 3:
            // Types 3 and 10 share one branch because sendLikeMessage and sendMatchMessage both
            // build their data through buildLikeJson. For example, data {"content":"hi"} passes
            // "hi" to LikeMeMsgDraw.draw.
            case IMMessageSender.TYPE_CHAT_TEXT:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String content = jsonObject.getString("content");
                    LikeMeMsgDraw.draw(parentView, content, context, isSelf);
                } catch (JSONException e) {
                    // A JSONException here is handled locally, so the outer catch never logs it
                    // and no view is added for the message.
                    e.printStackTrace();
                }

                break;
            case IMMessageSender.TYPE_DRESSUP:
                DressupMessageDrawer.drawDressupView(parentView, (SendDressupMsgEntity) JsonUtils.fromJson2(data, SendDressupMsgEntity.class), context, isSelf);
                break;
            case IMMessageSender.TYPE_GIFT_TIP:
                GiftTipMsgDraw.draw(parentView, (AutoRepGiftTipEntity) JsonUtils.fromJson2(data, AutoRepGiftTipEntity.class), context, isSelf);
                break;
            case IMMessageSender.TYPE_PRIVACY:
                PrivacyMessageDrawer.drawPrivacyView(parentView, (PrivacyMsgEntity) JsonUtils.fromJson2(data, PrivacyMsgEntity.class), context, isSelf);
                // The F11 event is recorded each time this case is drawn, after the privacy view
                // has been added.
                EventTracker.onEvent("F11");
                break;
            case IMMessageSender.TYPE_ASSISTANT:
                AssistantMsgDraw.draw(parentView, (AssistantMsgEntity) JsonUtils.fromJson2(data, AssistantMsgEntity.class), context, isSelf);
                break;
            case IMMessageSender.TYPE_RELATION:
                RelationMessageDrawer.drawRelationApplyView(parentView, (RelationMessageApplyEntity) JsonUtils.fromJson2(data, RelationMessageApplyEntity.class), context, isSelf);
                break;
            // Unknown type codes add nothing to the parent view.
            default:
                break;
        }


    }

}
