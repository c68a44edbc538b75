// Stand-in for TUIKit 4.x MessageBaseHolder: a chat list row; properties are the chat's style
// settings and mAdapter the list (position 0 is the list header, so item p is message p - 1).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    protected MessageLayout.Properties properties = MessageLayout.Properties.getInstance();
    public MessageListAdapter mAdapter;

    public MessageBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void layoutViews(MessageInfo msg, int position);
}
