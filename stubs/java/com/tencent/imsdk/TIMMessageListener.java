// Stand-in for the Tencent IM SDK 4.x TIMMessageListener: told of messages that reach the logged-in
// user (on the main looper).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
