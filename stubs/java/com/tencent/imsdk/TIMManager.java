// Stand-in for the Tencent IM SDK 4.x TIMManager (the IM service can't be reached here). It keeps an
// in-process store: every user's conversations and messages live in this JVM, so a C2C message one
// user sends lands in the receiving user's conversation (unread), and reaches the message listeners
// when that user is logged in (at once, or on their next login). login/logout record the current
// user. Callbacks run on the main looper.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private static Handler mainHandler;

    /**
     * All conversations, queues and tokens live only in memory and vanish with the process; the
     * SDK keeps conversations in local storage and on the server.
     */
    private final Map<String, List<TIMConversation>> conversations = new HashMap<>();
    private final Map<String, List<TIMMessage>> undelivered = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMSdkConfig config;
    private String loginUser = "";
    private TIMOfflinePushSettings offlinePushSettings;
    private final Map<String, TIMOfflinePushToken> pushTokens = new HashMap<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        synchronized (TIMManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    private static void fail(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, desc);
                }
            });
        }
    }

    private static <T> void fail(final TIMValueCallBack<T> cb, final int code, final String desc) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, desc);
                }
            });
        }
    }

    /**
     * This only stores config and always returns true, while the SDK sets itself up with the
     * context and can return false.
     */
    public synchronized boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        return true;
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        final List<TIMMessage> pending;
        synchronized (this) {
            if (config == null) {
                fail(cb, 6013, "sdk not initialized");
                return;
            }
            // Any non-empty userSig is accepted; the SDK has the IM server verify it.
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                fail(cb, 70003, "invalid identifier or userSig");
                return;
            }
            loginUser = identifier;
            // Messages queued while this user was logged out reach the listeners just after login,
            // instead of being synced from a server.
            pending = undelivered.remove(identifier);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
        if (pending != null && !pending.isEmpty()) {
            deliver(identifier, pending);
        }
    }

    public void logout(final TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
        }
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversationOf(loginUser, type, peer);
    }

    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = conversations.get(loginUser);
        return list == null ? new ArrayList<TIMConversation>() : new ArrayList<>(list);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public synchronized TIMOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    /** Registers a vendor push token for the logged-in user (fails with 6014 when no one is). */
    public void setOfflinePushToken(TIMOfflinePushToken token, final TIMCallBack cb) {
        synchronized (this) {
            if (TextUtils.isEmpty(loginUser)) {
                fail(cb, 6014, "not logged in");
                return;
            }
            if (token == null || TextUtils.isEmpty(token.getToken())) {
                fail(cb, 6017, "invalid parameters");
                return;
            }
            // The token is kept only in this map; the SDK uploads it to the IM server.
            pushTokens.put(loginUser, token);
        }
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    /** The vendor push token registered for a user, or null. */
    public synchronized TIMOfflinePushToken getOfflinePushToken(String user) {
        return pushTokens.get(user);
    }

    private TIMConversation conversationOf(String owner, TIMConversationType type, String peer) {
        List<TIMConversation> list = conversations.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(owner, list);
        }
        for (TIMConversation c : list) {
            if (c.getType() == type && TextUtils.equals(c.getPeer(), peer)) {
                return c;
            }
        }
        TIMConversation c = new TIMConversation(owner, type, peer);
        list.add(c);
        return c;
    }

    void send(TIMConversation conv, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        String receiver = conv.getPeer();
        boolean receiverOnline;
        TIMMessage copy = null;
        synchronized (this) {
            // Only the logged-in owner's conversation can send, and only C2C: a group conversation
            // fails with 6017 here, though the SDK sends group messages.
            if (TextUtils.isEmpty(loginUser) || !loginUser.equals(conv.owner)) {
                fail(cb, 6014, "not logged in");
                return;
            }
            if (conv.getType() != TIMConversationType.C2C || TextUtils.isEmpty(receiver)
                    || msg == null || msg.getElementCount() == 0) {
                fail(cb, 6017, "invalid parameters");
                return;
            }
            if (TIMFriendshipManager.isBlocked(receiver, loginUser)) {
                fail(cb, 20007, "blocked by the receiver");
                return;
            }
            msg.sender = loginUser;
            msg.self = true;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.conversation = conv;
            conv.messages.add(msg);
            receiverOnline = receiver.equals(loginUser);
            if (!receiverOnline) {
                TIMConversation theirs = conversationOf(receiver, TIMConversationType.C2C, loginUser);
                copy = msg.copyFor(theirs);
                theirs.messages.add(copy);
                theirs.unread++;
                List<TIMMessage> queue = undelivered.get(receiver);
                if (queue == null) {
                    queue = new ArrayList<>();
                    undelivered.put(receiver, queue);
                }
                queue.add(copy);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess(msg);
                }
            }
        });
    }

    /**
     * The IM server's REST history query (openim/admin_getroammsg) that the app's server uses: the
     * C2C messages between owner and peer as owner's conversation keeps them, oldest first.
     */
    public synchronized List<TIMMessage> history(String owner, String peer) {
        List<TIMMessage> list = new ArrayList<>();
        for (TIMConversation c : conversations.containsKey(owner) ? conversations.get(owner) : new ArrayList<TIMConversation>()) {
            if (c.getType() == TIMConversationType.C2C && TextUtils.equals(c.getPeer(), peer)) list.addAll(c.getLocalMessages());
        }
        return list;
    }

    /**
     * The IM server's REST send (openim/sendmsg) that the app's server uses: a C2C message in from's
     * name to to, kept in to's conversation (unread), not synced to the sender; it reaches to's
     * message listeners at once when to is logged in, else at their next login.
     */
    public void sendAs(String from, String to, TIMMessage msg) {
        TIMMessage copy;
        synchronized (this) {
            msg.sender = from;
            msg.timestamp = System.currentTimeMillis() / 1000;
            TIMConversation theirs = conversationOf(to, TIMConversationType.C2C, from);
            copy = msg.copyFor(theirs);
            theirs.messages.add(copy);
            theirs.unread++;
            if (!to.equals(loginUser)) {
                List<TIMMessage> queue = undelivered.get(to);
                if (queue == null) {
                    queue = new ArrayList<>();
                    undelivered.put(to, queue);
                }
                queue.add(copy);
                return;
            }
        }
        List<TIMMessage> now = new ArrayList<>();
        now.add(copy);
        deliver(to, now);
    }

    private void deliver(final String user, final List<TIMMessage> msgs) {
        post(new Runnable() {
            @Override
            public void run() {
                // A batch posted for a user who has logged out by the time it runs is dropped and
                // not queued again.
                if (!user.equals(getLoginUser())) {
                    return;
                }
                for (TIMMessageListener l : listeners) {
                    l.onNewMessages(new ArrayList<>(msgs));
                }
            }
        });
    }
}
