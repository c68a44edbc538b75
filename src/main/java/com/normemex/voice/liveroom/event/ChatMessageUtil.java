/*
 * Builds local system chat messages, checks that a chat message has both a head and a body, and
 * decides whether the current user may send a room message right now. canSend reads the logged-in
 * user and the mic host state. It keeps the time of the last allowed send in static fields shared
 * by every caller, so the rate limit applies across the whole process.
 */
package com.normemex.voice.liveroom.event;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.SystemMsgBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

public class ChatMessageUtil {
    /**
     * 消息发送过滤
     */

    private static long sendIntervalMs;
    /**
     * Starts at zero, so the first check passes. It is updated only when canSend returns true, so
     * rejected attempts don't extend the wait.
     */
    private static long lastSendTime;
    private static String lastContent;

    /**
     * 用于产生系统消息
     *
     * @param msgid   消息id
     * @param content 消息内容
     * @return 系统消息
     */
    public static ChatMsgEntity createSystemMsg(int msgid, String content) {
        ChatMsgEntity chatMsg = new ChatMsgEntity();
        MsgHeadEntiry mHead = new MsgHeadEntiry();
        mHead.setMsgid(msgid);
        SystemMsgBodyEntity msgBodyEntity = new SystemMsgBodyEntity();
        msgBodyEntity.setContent(content);
        chatMsg.msghead = mHead;
        chatMsg.msgbody = msgBodyEntity;
        return chatMsg;
    }

    public static boolean isValid(ChatMsgEntity chatMsg) {
        LogUtil.error("chatMsg");
        return chatMsg != null && chatMsg.msghead != null && chatMsg.msgbody != null;
    }

    /**
     * 是否允许发送直播间消息
     *
     * @param msgText：消息的内容
     *
     * @return 是否允许发送
     */
    public static boolean canSend(String msgText) {
        UserEntity userEntity = AppContext.currentUser;
        if (userEntity == null) {
            ToastUtils.showShort("当前账号未登陆！");
            return false;
        }
        long time = System.currentTimeMillis();
        //发送间隔(毫秒)
        if (userEntity.getWealth_level() == 0) {
            // Interval by wealth level: 0 gives 3000 ms, 1 to 8 gives 2000 ms, and any other
            // value, including negatives, gives 1000 ms.
            sendIntervalMs = 3000;
        } else if (userEntity.getWealth_level() >= 1 && userEntity.getWealth_level() <= 8) {
            sendIntervalMs = 2000;
        } else {
            sendIntervalMs = 1000;
        }
        // The 100-character cap applies only to non-anchor users at wealth level 3 or more;
        // everyone else passes this check at any length.
        if (userEntity.getIs_anchor() == 0 && userEntity.getWealth_level() >= 3 && msgText.length() > 100) {
            ToastUtils.showShort("聊天最多输入100个字");
            return false;
        }
        if (MicStatusManager.getInstance().getHostStatus().isForbidden()) {
            ToastUtils.showShort("您已经被禁言");
            return false;
        }
        // Example: at level 5, with the last allowed send at 10000 ms and the time now 11500 ms,
        // 1500 < 2000, so the send is rejected.
        if (time - lastSendTime < sendIntervalMs) {
            ToastUtils.showShort("发言太快了，请稍后再试");
            return false;
        }
        lastContent = msgText;
        lastSendTime = System.currentTimeMillis();
        return true;
    }
}
