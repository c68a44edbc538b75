// Stand-in for TUIKit 4.x ConversationLayout: holds the conversation list and fills it with the
// logged-in user's normal conversations (ConversationManagerKit) when shown.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout list;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ConversationListLayout(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConversationListLayout getConversationList() {
        return list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading starts here, on every attach, so the rows are fetched again each time the view
        // is reattached; TUIKit's ConversationLayout has no such hook and loads its list when the
        // caller runs initDefault().
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                list.setConversations((List<ConversationInfo>) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        }, ConversationManagerKit.FLAG_NORMAL);
    }
}
