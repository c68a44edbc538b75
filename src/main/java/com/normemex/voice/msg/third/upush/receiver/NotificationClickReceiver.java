/*
 * Rebuilds a notice entity from the plain string and int extras of a tapped notification and opens
 * the notice page with it as JSON. It passes 3 where the receiver of the typed object passes 2.
 */
package com.normemex.voice.msg.third.upush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.msg.data.model.NotificeDetailsEntiry;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        // Without a msgtype extra the entity gets type 0, and any absent string extras stay null
        // in the entity.
        int msgtype = intent.getIntExtra("msgtype", 0);
        String rid = intent.getStringExtra("rid");
        String title = intent.getStringExtra("title");
        String txt = intent.getStringExtra("text");
        NotificeDetailsEntiry entiry = new NotificeDetailsEntiry();
        entiry.setMsgtype(msgtype);
        entiry.setRid(rid);
        entiry.setText(txt);
        entiry.setTitle(title);
        entiry.setUrl(url);
        ComponentRouter.openNotice(JsonUtils.toJson2(entiry), 3);
    }
}
