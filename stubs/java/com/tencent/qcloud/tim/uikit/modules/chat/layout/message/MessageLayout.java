// Stand-in for TUIKit 4.x MessageLayout (with the app fork's noble/avatar-frame setters): the chat's
// message list, a RecyclerView over MessageListAdapter, with its style settings (Properties), row
// click listeners, the custom-message drawer and a long-press menu (copy / delete).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * A RecyclerView whose style setters write into the shared Properties singleton that every row
 * holder reads. This stub keeps messages in its own adapter list, filled through setMessages and
 * addMessage.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    /** The chat list's style settings (one set, as in TUIKit). */
    public static class Properties {
        private static final Properties INSTANCE = new Properties();
        private int avatar;
        private int avatarRadius;
        private int[] avatarSize;
        private int nameFontSize;
        private int nameFontColor;
        private Drawable rightBubble;
        private Drawable leftBubble;
        private int chatContextFontSize;
        private int rightChatContentFontColor;
        private int leftChatContentFontColor;
        private Drawable chatTimeBubble;
        private int chatTimeFontSize;
        private int chatTimeFontColor;
        private Drawable tipsMessageBubble;
        private int tipsMessageFontSize;
        private int tipsMessageFontColor;
        private String avatarFrame;
        private float frameRatio;
        private int chatUserNobleId;
        private int nobleChatMessageColor;

        public static Properties getInstance() {
            return INSTANCE;
        }

        public int getAvatar() {
            return avatar;
        }

        public int getAvatarRadius() {
            return avatarRadius;
        }

        public int[] getAvatarSize() {
            return avatarSize;
        }

        public int getNameFontSize() {
            return nameFontSize;
        }

        public int getNameFontColor() {
            return nameFontColor;
        }

        public Drawable getRightBubble() {
            return rightBubble;
        }

        public Drawable getLeftBubble() {
            return leftBubble;
        }

        public int getChatContextFontSize() {
            return chatContextFontSize;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public Drawable getChatTimeBubble() {
            return chatTimeBubble;
        }

        public int getChatTimeFontSize() {
            return chatTimeFontSize;
        }

        public int getChatTimeFontColor() {
            return chatTimeFontColor;
        }

        public Drawable getTipsMessageBubble() {
            return tipsMessageBubble;
        }

        public int getTipsMessageFontSize() {
            return tipsMessageFontSize;
        }

        public int getTipsMessageFontColor() {
            return tipsMessageFontColor;
        }

        public String getAvatarFrame() {
            return avatarFrame;
        }

        public float getFrameRatio() {
            return frameRatio;
        }

        /** The chat partner's noble grade, which picks their bubble (NobleChatBubbleHelper). */
        public int getChatUserNobleId() {
            return chatUserNobleId;
        }

        public int getNobleChatMessageColor() {
            return nobleChatMessageColor;
        }
    }

    private final MessageListAdapter adapter;
    private final Properties properties = Properties.getInstance();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener customDrawListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new MessageListAdapter(this);
        setAdapter(adapter);
    }

    public void setAvatar(int resId) {
        properties.avatar = resId;
    }

    public void setAvatarRadius(int radius) {
        properties.avatarRadius = radius;
    }

    public void setAvatarSize(int[] size) {
        properties.avatarSize = size;
    }

    public void setNameFontSize(int size) {
        properties.nameFontSize = size;
    }

    public void setNameFontColor(int color) {
        properties.nameFontColor = color;
    }

    public void setRightBubble(Drawable bubble) {
        properties.rightBubble = bubble;
    }

    public void setLeftBubble(Drawable bubble) {
        properties.leftBubble = bubble;
    }

    public void setChatContextFontSize(int size) {
        properties.chatContextFontSize = size;
    }

    public void setRightChatContentFontColor(int color) {
        properties.rightChatContentFontColor = color;
    }

    public void setLeftChatContentFontColor(int color) {
        properties.leftChatContentFontColor = color;
    }

    public void setChatTimeBubble(Drawable bubble) {
        properties.chatTimeBubble = bubble;
    }

    public void setChatTimeFontSize(int size) {
        properties.chatTimeFontSize = size;
    }

    public void setChatTimeFontColor(int color) {
        properties.chatTimeFontColor = color;
    }

    public void setTipsMessageBubble(Drawable bubble) {
        properties.tipsMessageBubble = bubble;
    }

    public void setTipsMessageFontSize(int size) {
        properties.tipsMessageFontSize = size;
    }

    public void setTipsMessageFontColor(int color) {
        properties.tipsMessageFontColor = color;
    }

    public void setAvatarFrame(String avatarFrame) {
        properties.avatarFrame = avatarFrame;
    }

    public void setFrameRatio(float frameRatio) {
        properties.frameRatio = frameRatio;
    }

    public void setChatUserNobleId(int nobleId) {
        properties.chatUserNobleId = nobleId;
        adapter.notifyDataSetChanged();
    }

    public void setNobleChatMessageColor(int color) {
        properties.nobleChatMessageColor = color;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        this.customDrawListener = listener;
    }

    public IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return customDrawListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Long-press menu for a message: copy (text messages) and delete (from this list). */
    public void showItemPopMenu(int index, final MessageInfo info, View anchor) {
        if (info == null || anchor == null) {
            return;
        }
        // The menu holds only copy (for text messages) and delete; TUIKit's long-press menu also
        // offers revoke for one's own recent messages.
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(0, 1, 0, "复制");
        }
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("message", info.getExtra()));
                    }
                } else {
                    // Delete here only drops the row from this adapter's list; TUIKit's delete
                    // action also deletes the stored message from the conversation.
                    adapter.remove(info);
                }
                return true;
            }
        });
        menu.show();
    }

    public void setMessages(List<MessageInfo> messages) {
        adapter.setMessages(messages);
        scrollToEnd();
    }

    public void addMessage(MessageInfo info) {
        adapter.add(info);
        scrollToEnd();
    }

    public void updateMessage(MessageInfo info) {
        adapter.update(info);
    }

    private void scrollToEnd() {
        scrollToPosition(adapter.getItemCount() - 1);
    }
}
