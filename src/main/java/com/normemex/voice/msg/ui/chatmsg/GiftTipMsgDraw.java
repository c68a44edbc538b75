/*
 * Draws the chat bubble for an automatic gift reply, choosing the self or other layout from
 * isSelfData. Action type 2 shows a gift icon, count and name. Action type 1 shows a single image
 * that opens a preview when tapped. The view built here is then added to the parent message row.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.model.AutoRepGiftTipEntity;

public class GiftTipMsgDraw {

    /**
     * The gift icon URL is this prefix, then the gift id, then ".png".
     */
    private static final String GIFT_IMAGE_URL_PREFIX = "http://upload.voiceapp.example/resource/mobile/image/gift/mgift";

    /**
     * Any action_type other than 1 or 2 inflates nothing, so view is still null when it is passed
     * to the parent.
     */
    static void draw(ICustomMessageViewGroup parent, AutoRepGiftTipEntity msgBean, Context context, boolean isSelfData) {
        int action_type = msgBean.getAction_type();
        String gId = msgBean.getGid();
        String image = msgBean.getImage();
        View view = null;
        if (action_type == 2) {
            view = isSelfData ? LayoutInflater.from(context).inflate(R.layout.item_auto_respon_gift_tip_self, null) : LayoutInflater.from(context).inflate(R.layout.item_auto_respon_gift_tip, null);
            // A gift id of "12" gives the prefix followed by "12.png". A null id is concatenated
            // as "null".
            String giftImageUrl = GIFT_IMAGE_URL_PREFIX + gId + ".png";
            TextView tv_gift_num = view.findViewById(R.id.tv_gift_num);
            TextView tv_gift_name = view.findViewById(R.id.tv_gift_name);
            ImageView iv_gift_image = view.findViewById(R.id.iv_gift);
            ImageLoader.getInstance().loadImage(context, giftImageUrl, iv_gift_image);
            // Concatenating with an empty string turns the numeric count into text, so setText
            // gets a string rather than a resource id.
            tv_gift_num.setText(msgBean.getCount() + "");
            tv_gift_name.setText(msgBean.getGift_name());
        } else if (action_type == 1) {
            view = isSelfData ? LayoutInflater.from(context).inflate(R.layout.item_auto_respon_gift_tip_image_self, null) : LayoutInflater.from(context).inflate(R.layout.item_auto_respon_gift_tip_image, null);
            ImageView iv_gift_image = view.findViewById(R.id.iv_gift_image);
            if (!TextUtils.isEmpty(image)) {
                ImageLoader.getInstance().loadImage(context, image, iv_gift_image);
            }

            // The listener is set even when the image is empty, so a tap still asks for a preview
            // of that empty or null URL.
            iv_gift_image.setOnClickListener(v -> {
                onImageClick(image, v);
            });
        }

        parent.addMessageContentView(view);
    }

    private static void onImageClick(String url, View v) {
        ComponentRouter.openImagePreview(url);
    }

}
