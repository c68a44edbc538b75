// Stand-in for the Tencent IM SDK 4.x TIMMessage: a message of one or more elements. Sender, time
// and conversation are filled in when TIMConversation.sendMessage stores it (see TIMManager).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = UUID.randomUUID().toString();
    String sender = "";
    boolean self = true;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    /** 0 when added; 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return TIMFriendshipManager.profileOf(sender).getNickName();
    }

    public void getSenderProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        final TIMUserProfile profile = TIMFriendshipManager.profileOf(sender);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(profile);
            }
        });
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    /** The receiver's copy: same elements, sender, time and push settings, in conversation conv. */
    TIMMessage copyFor(TIMConversation conv) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.self = false;
        copy.timestamp = timestamp;
        copy.conversation = conv;
        copy.offlinePushSettings = offlinePushSettings;
        return copy;
    }
}
