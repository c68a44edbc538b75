/*
 * Turns a tapped message notification into navigation. The msgType extra chooses between opening a
 * notice page from a serialized detail object and opening a chat with a user.
 */
package com.normemex.voice.msg.third.upush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.msg.data.model.NotificeDetailsEntiry;

public class MsgNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing msgType extra falls back to 1001, so an intent that carries only id and
        // nickname still opens the chat. Any value other than 1001 or 1002 matches no case and
        // does nothing.
        int msgType = intent.getIntExtra("msgType", 1001);
        LogUtil.debugWithTag("MsgNotificationClickReceiver", "msgType:" + msgType);
        switch (msgType) {
            case 1002:
                // If there is no detail object, the tap is only logged and no page opens.
                NotificeDetailsEntiry notificeDetailsEntiry = (NotificeDetailsEntiry) intent.getSerializableExtra("data");
                if(notificeDetailsEntiry==null){
                    LogUtil.debugWithTag("MsgNotificationClickReceiver", "notificeDetailsEntiry==null");
                    break;
                }
                LogUtil.debugWithTag("MsgNotificationClickReceiver", "notificeDetailsEntiry: type = " + notificeDetailsEntiry.getMsgtype());
                LogUtil.debugWithTag("MsgNotificationClickReceiver", "notificeDetailsEntiry:" + notificeDetailsEntiry.toString());


                // The entity goes on as JSON text from JsonUtils.toJson2, with 2 as the second
                // argument to openNotice.
                ComponentRouter.openNotice(JsonUtils.toJson2(notificeDetailsEntiry), 2);
                break;
            case 1001:
                String id = intent.getStringExtra("id");
                String nickname = intent.getStringExtra("nickname");
                LogUtil.debugWithTag("MsgNotificationClickReceiver", "id:" + id + "  nickname" + nickname);
                ComponentRouter.openChat(id,nickname);
                break;
        }
    }
}
