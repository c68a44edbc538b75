// Stand-in for TUIKit 4.x ConversationManagerKit (with the app fork's "like me" list): builds the
// logged-in user's conversation rows from TIMManager, newest first, and tells unread watchers the
// total unread count. A "like me" conversation (flag 2) is one the partner opened with a like card
// (custom message of type 2 or 3) that the user has neither answered nor set aside
// (checkLoadCoversion); every other conversation is in the normal list (flag 1).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManagerKit {
    public static final int FLAG_NORMAL = 1;
    public static final int FLAG_LIKE_ME = 2;

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    public interface UpdateConversion {
        void updateMessage(List<ConversationInfo> list);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MessageUnreadWatcher> watchers = new CopyOnWriteArrayList<>();
    private final Set<String> setAside = new HashSet<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    /** Hands the normal (flag 1) or "like me" (flag 2) rows to callback.onSuccess as a List. */
    public void loadConversation(final IUIKitCallBack callback, int flag) {
        final List<ConversationInfo> rows = build(flag == FLAG_LIKE_ME);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The callback gets the List of rows itself, and ConversationLayout casts it
                    // back to a List; TUIKit's kit hands onSuccess a ConversationProvider rather
                    // than a List.
                    callback.onSuccess(rows);
                }
            }
        });
        refreshUnread();
    }

    public void loadNewConversation(final UpdateConversion callback, int flag) {
        final List<ConversationInfo> rows = build(flag == FLAG_LIKE_ME);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.updateMessage(rows);
            }
        });
    }

    /** Sets a "like me" conversation aside, so it moves to the normal list. */
    public void checkLoadCoversion(ConversationInfo info) {
        if (info != null) {
            setAside.add(key(info.getId()));
        }
    }

    /** Marks every "like me" conversation read. */
    public void resetLikeMeUnRead() {
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (isLikeMe(c)) {
                c.setReadMessage(null, null);
            }
        }
        refreshUnread();
    }

    /** Tells the watchers the total unread count of the logged-in user's conversations. */
    public void refreshUnread() {
        long total = 0;
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            total += c.getUnreadMessageNum();
        }
        final int count = (int) total;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageUnreadWatcher w : watchers) {
                    w.updateUnread(count);
                }
            }
        });
    }

    private String key(String peer) {
        return TIMManager.getInstance().getLoginUser() + "/" + peer;
    }

    private boolean isLikeMe(TIMConversation c) {
        if (c.getType() != TIMConversationType.C2C || setAside.contains(key(c.getPeer()))) {
            return false;
        }
        List<TIMMessage> messages = c.getLocalMessages();
        if (messages.isEmpty()) {
            return false;
        }
        for (TIMMessage m : messages) {
            if (m.isSelf()) {
                return false;
            }
        }
        TIMElem elem = messages.get(0).getElement(0);
        if (!(elem instanceof TIMCustomElem)) {
            return false;
        }
        try {
            int type = new JSONObject(new String(((TIMCustomElem) elem).getData())).optInt("type");
            return type == 2 || type == 3;
        } catch (Exception e) {
            return false;
        }
    }

    private List<ConversationInfo> build(boolean likeMe) {
        List<ConversationInfo> rows = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = c.getLastMsg();
            if (last == null || isLikeMe(c) != likeMe) {
                continue;
            }
            ConversationInfo info = new ConversationInfo();
            info.setId(c.getPeer());
            String nick = TIMFriendshipManager.getInstance().queryUserProfile(c.getPeer()).getNickName();
            info.setTitle(nick == null || nick.isEmpty() ? c.getPeer() : nick);
            info.setType(c.getType() == TIMConversationType.System ? ConversationInfo.TYPE_SYSTEM
                    : c.getType() == TIMConversationType.Group ? ConversationInfo.TYPE_GROUP : ConversationInfo.TYPE_C2C);
            info.setUnRead((int) c.getUnreadMessageNum());
            info.setLastMessage(MessageInfoUtil.createMessageInfo(last));
            rows.add(info);
        }
        Collections.sort(rows, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        return rows;
    }
}
