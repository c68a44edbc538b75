// Stand-in for TUIKit 4.x BaseInputFragment: a panel fragment of the chat input that knows its
// ChatLayout.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public class BaseInputFragment extends Fragment {
    private ChatLayout chatLayout;

    public BaseInputFragment setChatLayout(ChatLayout chatLayout) {
        this.chatLayout = chatLayout;
        return this;
    }

    public ChatLayout getChatLayout() {
        return chatLayout;
    }
}
