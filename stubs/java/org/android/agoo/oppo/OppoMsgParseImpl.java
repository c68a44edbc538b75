// Stand-in for the Umeng OPPO channel OppoMsgParseImpl: reads the push body from an OPPO
// notification click.
package org.android.agoo.oppo;

import android.content.Intent;

import com.taobao.agoo.BaseNotifyClickActivity;

import org.android.agoo.common.AgooConstants;

public class OppoMsgParseImpl implements BaseNotifyClickActivity.INotifyListener {
    @Override
    public String parseMsgFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(AgooConstants.MESSAGE_BODY);
    }

    @Override
    public String getMsgSource() {
        return "oppo";
    }
}
