/*
 * Draws a room-invitation card in a chat row, with the topic title, a round poster image and a
 * join button. Tapping join posts the whole invitation entity on LiveBus under the invite-join
 * key, so whatever subscribes to that key handles entering the room.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.custom.InvateMsgEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.constant.EventKeys;

public class InvateMsgDraw {
    /**
     * isRight picks the right or left bubble background; the content is the same on both sides.
     */
    public static void draw(ICustomMessageViewGroup parent, InvateMsgEntity msgBean, Context context, boolean isRight) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_mesage, null, false);
        if (isRight) {
            view.setBackgroundResource(R.mipmap.ic_im_right_custom_bg);
        } else {
            view.setBackgroundResource(R.mipmap.im_chat_left_bubble);
        }
        TextView tv_topic = view.findViewById(R.id.tv_topic);
        CircleImageView civ_head = view.findViewById(R.id.civ_head);
        TextView tv_join = view.findViewById(R.id.tv_join);
        tv_topic.setText(msgBean.getTopic_title());
        ImageLoader.getInstance().loadCircleImage(context, msgBean.getPhone_hall_poster(), civ_head);
        // A new listener is made per message, holding that message's entity, so each card posts
        // its own invitation.
        InvateClickListener listener = new InvateClickListener(msgBean);
        tv_join.setOnClickListener(listener);
        parent.addMessageContentView(view);
    }

    public static class InvateClickListener implements View.OnClickListener {
        private final InvateMsgEntity invateMsg;

        public InvateClickListener(InvateMsgEntity invateMsg) {
            this.invateMsg = invateMsg;
        }

        @Override
        public void onClick(View v) {
            LogUtil.errorWithTag("CustomInvateMsgDraw", "onClick------------" + this.invateMsg.getRid());
            // The posted object is the entity itself, not just its rid, so subscribers get every
            // field the card was built from.
            LiveBus.getInstance().post(EventKeys.INVITE_JOIN, invateMsg);
        }
    }
}
