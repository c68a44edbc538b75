// Stand-in for TUIKit 4.x IMEventListener: IM events TUIKit hands to the app (on the main looper).
// Every method does nothing unless overridden.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onWifiNeedAuth(String name) {
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }

    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
    }
}
