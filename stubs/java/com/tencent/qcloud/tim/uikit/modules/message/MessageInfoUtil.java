// Stand-in for TUIKit 4.x MessageInfoUtil (with the app fork's 3-argument custom builder): builds
// outgoing messages and wraps received IM messages as MessageInfo.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return outgoing(elem, MessageInfo.MSG_TYPE_TEXT, text);
    }

    public static MessageInfo buildCustomMessage(String data) {
        return buildCustomMessage(data, null, "[自定义消息]");
    }

    /** title and description also go into the message's offline push settings. */
    public static MessageInfo buildCustomMessage(String data, String title, String description) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        elem.setDesc(description);
        MessageInfo info = outgoing(elem, MessageInfo.MSG_TYPE_CUSTOM, description);
        if (title != null) {
            TIMMessageOfflinePushSettings push = new TIMMessageOfflinePushSettings();
            push.setTitle(title);
            push.setDescr(description);
            info.getTIMMessage().setOfflinePushSettings(push);
        }
        return info;
    }

    /** duration in milliseconds; the element keeps whole seconds. */
    public static MessageInfo buildAudioMessage(String recordPath, int duration) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(recordPath);
        elem.setDuration(duration / 1000);
        MessageInfo info = outgoing(elem, MessageInfo.MSG_TYPE_AUDIO, "[语音]");
        info.setDataPath(recordPath);
        return info;
    }

    private static MessageInfo outgoing(TIMElem elem, int type, String summary) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setMsgType(type);
        info.setExtra(summary);
        return info;
    }

    /** Wraps a stored or received IM message. */
    public static MessageInfo createMessageInfo(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setSelf(msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setMsgTime(msg.timestamp());
        // Every wrapped message is marked as sent, whatever the IM message's own status; TUIKit
        // takes the status from the message, so rows can also show as sending or failed.
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        TIMElem elem = msg.getElement(0);
        TIMElemType type = elem == null ? TIMElemType.Invalid : elem.getType();
        switch (type) {
            case Text:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(((TIMTextElem) elem).getText());
                break;
            case Custom:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra(((TIMCustomElem) elem).getDesc());
                break;
            case Sound:
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setDataPath(((TIMSoundElem) elem).getPath());
                info.setExtra("[语音]");
                break;
            case Image:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                break;
            // Every other element kind, video and file included, becomes a tips row with an empty
            // summary here, whereas TUIKit gives video and file messages types of their own.
            default:
                info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                info.setExtra("");
                break;
        }
        return info;
    }
}
