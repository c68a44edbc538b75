/*
 * Draws a plain text bubble for a "likes me" chat tip. The text comes in already formatted, and
 * only the background changes between the right and left sides.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.msg.R;

public class LikeMeMsgDraw {

    /**
     * The tip is shown as given; this method builds and attaches the view but sets no click
     * handling.
     */
    public static void draw(ICustomMessageViewGroup parent, String tip, Context context, boolean isRight) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_like_me_chat_mesage, null, false);
        // The right-side and left-side shapes match those used by the assistant message bubbles.
        if (isRight) {
            view.setBackgroundResource(R.drawable.im_chat_right_layout_bg_shape);
        } else {
            view.setBackgroundResource(R.drawable.im_chat_left_layout_bg_shape);
        }
        TextView api_custom_like_me_chat_content = view.findViewById(R.id.tv_custom_like_me_chat_content);
        api_custom_like_me_chat_content.setText(tip);

        parent.addMessageContentView(view);
    }
}
