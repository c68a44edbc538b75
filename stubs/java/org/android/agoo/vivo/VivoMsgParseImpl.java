// Stand-in for the Umeng vivo channel VivoMsgParseImpl: reads the push body from a vivo
// notification click.
package org.android.agoo.vivo;

import android.content.Intent;

import com.taobao.agoo.BaseNotifyClickActivity;

import org.android.agoo.common.AgooConstants;

public class VivoMsgParseImpl implements BaseNotifyClickActivity.INotifyListener {
    @Override
    public String parseMsgFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(AgooConstants.MESSAGE_BODY);
    }

    @Override
    public String getMsgSource() {
        return "vivo";
    }
}
