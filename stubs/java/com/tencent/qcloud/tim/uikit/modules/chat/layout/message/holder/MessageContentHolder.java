// Stand-in for TUIKit 4.x MessageContentHolder: a message row with the time label, the avatars and
// a content area (built into itemView, a vertical LinearLayout); subclasses give the content layout
// (getVariableLayout, 0 for none) and fill it (layoutVariableViews). rootView is the content view.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.Date;

/**
 * Builds each row in code: a time label, two avatars that only take the resource from Properties,
 * and a content frame. Unlike TUIKit, this stub shows no nickname, no send progress, failure or
 * read status, and does not load the user's face image.
 */
public abstract class MessageContentHolder extends MessageBaseHolder {
    protected View rootView;
    protected final TextView chatTimeText;
    protected final ImageView leftAvatar;
    protected final ImageView rightAvatar;
    protected final FrameLayout msgContentFrame;
    private final LinearLayout row;

    public MessageContentHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        ViewGroup root = (ViewGroup) itemView;
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = ScreenUtil.getPxByDp(8);
        root.setPadding(pad, pad, pad, pad);
        chatTimeText = new TextView(context);
        chatTimeText.setGravity(Gravity.CENTER);
        root.addView(chatTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) chatTimeText.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftAvatar = new ImageView(context);
        rightAvatar = new ImageView(context);
        msgContentFrame = new FrameLayout(context);
        row.addView(leftAvatar);
        row.addView(msgContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(rightAvatar);
        int layout = getVariableLayout();
        if (layout != 0) {
            rootView = LayoutInflater.from(context).inflate(layout, msgContentFrame, false);
            msgContentFrame.addView(rootView);
        } else {
            rootView = msgContentFrame;
        }
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        layoutTime(msg, position);
        int size = properties.getAvatarSize() != null ? properties.getAvatarSize()[0] : 40;
        for (ImageView avatar : new ImageView[]{leftAvatar, rightAvatar}) {
            avatar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(size), ScreenUtil.getPxByDp(size)));
            if (properties.getAvatar() != 0) {
                avatar.setImageResource(properties.getAvatar());
            }
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageLayout.OnItemClickListener l = mAdapter == null ? null : mAdapter.getLayout().getOnItemClickListener();
                    if (l != null) {
                        l.onUserIconClick(v, position, msg);
                    }
                }
            });
        }
        leftAvatar.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        rightAvatar.setVisibility(msg.isSelf() ? View.VISIBLE : View.GONE);
        row.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
        msgContentFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageLayout.OnItemClickListener l = mAdapter == null ? null : mAdapter.getLayout().getOnItemClickListener();
                if (l != null) {
                    l.onMessageLongClick(v, position, msg);
                }
                return true;
            }
        });
        if (msg.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM) {
            Drawable bubble = msg.isSelf() ? properties.getRightBubble() : properties.getLeftBubble();
            msgContentFrame.setBackground(bubble == null || bubble.getConstantState() == null ? bubble
                    : bubble.getConstantState().newDrawable());
        } else {
            msgContentFrame.setBackground(null);
        }
        layoutVariableViews(msg, position);
    }

    /** Shows the time above the first message and above one sent 5 minutes or more after the last. */
    private void layoutTime(MessageInfo msg, int position) {
        if (properties.getChatTimeBubble() != null) {
            chatTimeText.setBackground(properties.getChatTimeBubble());
        }
        if (properties.getChatTimeFontColor() != 0) {
            chatTimeText.setTextColor(properties.getChatTimeFontColor());
        }
        if (properties.getChatTimeFontSize() != 0) {
            chatTimeText.setTextSize(properties.getChatTimeFontSize());
        }
        MessageInfo previous = mAdapter == null ? null : mAdapter.getItem(position - 1);
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() >= 5 * 60) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
    }
}
