// Stand-in for TUIKit 4.x ChatLayout (with the app fork's relation, flirt-text and greeting hooks):
// a chat screen of a title bar, a relation line (a tap opens the relation, or the offer to bind
// one), the message list and the input. setChatInfo opens the logged-in user's conversation with
// the partner from TIMManager, shows its messages, marks it read and shows the partner's new
// messages as they arrive; sendMessage adds the row and sends it.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.EventKeyHolder;
import com.normemex.voice.common.data.model.RelationInfoEntity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final LinearLayout titleBar;
    private final TextView titleText;
    private final TextView relationText;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private TIMConversation conversation;

    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            if (conversation == null) {
                return false;
            }
            for (TIMMessage msg : msgs) {
                if (msg.getConversation() == conversation) {
                    messageLayout.addMessage(MessageInfoUtil.createMessageInfo(msg));
                    conversation.setReadMessage(msg, null);
                    ConversationManagerKit.getInstance().refreshUnread();
                }
            }
            return false;
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleBar = new LinearLayout(context);
        titleText = new TextView(context);
        titleBar.addView(titleText);
        addView(titleBar);
        relationText = new TextView(context);
        relationText.setVisibility(GONE);
        addView(relationText);
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }
        });
    }

    /** Shows the default parts (title bar) again. */
    public void initDefault() {
        titleBar.setVisibility(VISIBLE);
    }

    public View getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Opens the conversation; without a logged-in user it stays closed (currentConversationIsNull). */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleText.setText(info.getChatName());
        inputLayout.setBlackStatus(info.getIs_black());
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) || TextUtils.isEmpty(info.getId())) {
            conversation = null;
            return;
        }
        TIMConversationType type = info.getType() == null ? TIMConversationType.C2C : info.getType();
        conversation = TIMManager.getInstance().getConversation(type, info.getId());
        // Loads the whole history in one call, where TUIKit loads it in pages as the list scrolls
        // up.
        conversation.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> newestFirst) {
                List<MessageInfo> rows = new ArrayList<>();
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    rows.add(MessageInfoUtil.createMessageInfo(newestFirst.get(i)));
                }
                messageLayout.setMessages(rows);
            }
        });
        conversation.setReadMessage(null, null);
        ConversationManagerKit.getInstance().refreshUnread();
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    public boolean currentConversationIsNull() {
        return conversation == null;
    }

    public void sendMessage(final MessageInfo info, boolean retry) {
        if (info == null || conversation == null) {
            return;
        }
        info.setSelf(true);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (!retry) {
            messageLayout.addMessage(info);
        }
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                messageLayout.updateMessage(info);
                ToastUtil.toastShortMessage("发送失败, code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                info.setMsgTime(msg.timestamp());
                messageLayout.updateMessage(info);
            }
        });
    }

    /** Puts a suggested opening line into the input box. */
    public void setFlirtText(String text) {
        inputLayout.setInputText(text);
    }

    /**
     * Shows the relation the current user has with the partner, or an offer to bind one; a tap
     * opens the relation (the fork's relation bar posts OPEN_RELATION, which the chat page answers).
     */
    public void setRelationInfoEntity(RelationInfoEntity entity, String userId) {
        if (entity == null) {
            relationText.setVisibility(GONE);
            return;
        }
        boolean none = TextUtils.isEmpty(entity.getRelation()) || "0".equals(entity.getRelation());
        relationText.setText(none ? "建立关系" : entity.getRelation_str());
        relationText.setVisibility(VISIBLE);
        relationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBus.getInstance().post2(EventKeyHolder.OPEN_RELATION, true);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (conversation != null) {
            TIMManager.getInstance().addMessageListener(messageListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDetachedFromWindow();
    }
}
