/*
 * Builds the chat card for a gifted dress-up item. It picks the right or left bubble background
 * from isSelf and fills the avatar, animated item preview, name, description and price from the
 * entity. The finished card is added to the parent. Only the receiving side sees the obtain
 * button, which routes to the user's own dress-up page.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.custom.SendDressupMsgEntity;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.msg.R;

public class DressupMessageDrawer {

    public static void drawDressupView(ICustomMessageViewGroup parentView, SendDressupMsgEntity data, Context context,
                                       boolean isSelf) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_send_decorate_mesage, null, false);

        if (isSelf) {
            view.setBackgroundResource(R.drawable.im_chat_right_layout_bg_shape);
        } else {
            view.setBackgroundResource(R.drawable.im_chat_left_layout_bg_shape);
        }

        TextView descView = view.findViewById(R.id.desc);
        ImageView avatarView = view.findViewById(R.id.avatar);
        SVGAImageView decorateImg = view.findViewById(R.id.decorateImg);
        TextView decorateNameView = view.findViewById(R.id.decorateName);
        TextView dayView = view.findViewById(R.id.fullName);
        TextView priceView = view.findViewById(R.id.price);
        TextView obtain_state = view.findViewById(R.id.obtainState);

        // For the sender the button is GONE, so it takes no space in the card.
        if (isSelf) {
            obtain_state.setVisibility(View.GONE);
        } else {
            obtain_state.setVisibility(View.VISIBLE);
        }

        // The description is fixed text and is not taken from the entity.
        descView.setText("赠送【头像框】装扮给您快到“我的装扮试戴吧！");
        // Selecting the TextView is what lets a marquee ellipsize actually scroll, if the layout
        // sets one.
        descView.setSelected(true);
        ImageLoader.getInstance().loadCircle(context, data.getHeadimage(), avatarView);

        // 120dp is converted to pixels before being passed as the size for the SVGA preview.
        SvgaLoader.loadMedia(context, data.getImg_url(), decorateImg, ConvertUtils.dp2px(120.0F));
        decorateNameView.setText(data.getName());
        dayView.setText(data.getDesc());
        // The text is built by plain concatenation: price 30 and day 7 give "30钻石/7天".
        priceView.setText(data.getPrice() + "钻石/" + data.getDay() + "天");
        obtain_state.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ComponentRouter.openMineDress();
            }
        });
        parentView.addMessageContentView(view);
    }

}
