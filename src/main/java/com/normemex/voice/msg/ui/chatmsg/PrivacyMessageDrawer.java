/*
 * Draws a privacy notice as a single text line and adds it to the parent. A sub_type of "1" or "2"
 * renders the line in grey; any other sub_type uses the primary color.
 */
package com.normemex.voice.msg.ui.chatmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.msg.R;
import com.normemex.voice.msg.data.model.PrivacyMsgEntity;

public class PrivacyMessageDrawer {

    public static void drawPrivacyView(ICustomMessageViewGroup parentView, PrivacyMsgEntity data, Context context, boolean isSelf) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_privacy_msg_self, null);

        TextView tv_msg = view.findViewById(R.id.tv_msg);

        // TextUtils.equals accepts null, so a missing sub_type falls into the primary-color branch
        // instead of throwing.
        if (TextUtils.equals("2", data.getSub_type()) || TextUtils.equals("1", data.getSub_type())) {
            LogUtil.errorWithTag("PrivacyMsgDraw", "onDraw: 2021/8/26收到消息了===" + data.getContent());
            tv_msg.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            tv_msg.setTextColor(context.getResources().getColor(R.color.fanqie_primary_color));
        }
        // The text is set after the color, so both branches show the same content and differ only
        // in color.
        tv_msg.setText(data.getContent());

        parentView.addMessageContentView(view);
    }

}
