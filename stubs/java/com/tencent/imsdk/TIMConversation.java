// Stand-in for the Tencent IM SDK 4.x TIMConversation: one user's conversation with a peer, kept in
// TIMManager's in-process store (messages and unread count).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.getInstance()) {
            return unread;
        }
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb);
    }

    /** Up to count messages older than last (all when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMManager.getInstance()) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /** All stored messages, oldest first, at once (for the TUIKit stand-in's lists). */
    public List<TIMMessage> getLocalMessages() {
        synchronized (TIMManager.getInstance()) {
            return new ArrayList<>(messages);
        }
    }

    public TIMMessage getLastMsg() {
        synchronized (TIMManager.getInstance()) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Marks the whole conversation read. */
    public void setReadMessage(TIMMessage msg, final TIMCallBack cb) {
        synchronized (TIMManager.getInstance()) {
            unread = 0;
        }
        if (cb != null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }
}
