/*
 * Sets the text sizes, the unread-dot setting and the avatar corner radius of the conversation
 * list inside a ConversationLayout.
 */
package com.normemex.voice.msg.third.txim.uihelper;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.DensityUtils;

public class ConversationStyleHelper {

    public static void applyStyle(ConversationLayout layout) {
        ConversationListLayout listLayout = layout.getConversationList();
        listLayout.setItemTopTextSize(16); // 设置会话列表顶部文本大小
        listLayout.setItemBottomTextSize(12); // 设置会话列表底部文本大小
        listLayout.setItemDateTextSize(10); // 设置会话列表时间文本大小
        // Passing false leaves the unread dots on each conversation item enabled.
        listLayout.disableItemUnreadDot(false);
        // The 40dp radius is converted to pixels for the screen density, unlike the chat avatar
        // values, which are passed as given.
        listLayout.setItemAvatarRadius(DensityUtils.Converter2.dp2px(AppContext.appContext, 40.0F));
    }

}
