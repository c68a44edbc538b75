/*
 * Keeps one shared Netty TCP connection to a live room's chat server and sends JSON signalling
 * over it. connect stores the room info and UI Handler, then posts a ChatConnectTask on that
 * Handler; login sends the login packet and starts a Timer heartbeat. The send methods build a
 * message head from the room id and current uid, serialize it with Gson or org.json, and write
 * each message followed by "\r\n". Failed writes are reported to the Handler as code 80012 and
 * locally echoed chat as 80000. Room info, Handler and client are shared state set by connect, so
 * connect must run before login or any send; release tears everything down and drops the
 * singleton.
 */
package com.normemex.voice.liveroom.data.remote;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgEmojEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.message.json.ExtendedFieldExclusionStrategy;
import com.normemex.voice.liveroom.message.json.UserFieldExclusionStrategy;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.nschat.lib.net.ChatClient;
import com.normemex.voice.nschat.lib.net.ChatClientHandler;
import com.normemex.voice.nschat.lib.net.ChatConnectTask;
import com.normemex.voice.nschat.lib.net.ChatDecoder;
import com.normemex.voice.nschat.lib.net.ChatEncoder;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocketManager {
    public static final String TAG = "com.normemex.voice.liveroom.data.b.a";
    public static final String EMPTY = "";
    /**
     * Created lazily by getInstance and reset to null by release, so the next getInstance after a
     * release builds a new manager with its own event loop group.
     */
    private static ChatSocketManager instance = null;

    // 网络请求连接建议配置
    private final long heartbeatDelay = 10 * 1000; //10s
    /**
     * The first heartbeat goes out 10 s after startKeepAlive, then one every 20 s.
     */
    private final long heartbeatPeriod = 20 * 1000; //20s
    /**
     * Used only when the room's port text is empty; otherwise connect takes the port from the room
     * info.
     */
    private final int defaultPort = 8081;// 网络端口
    /**
     * The event loop group and bootstrap are set up once in the constructor and reused by every
     * connect; the group is shut down only in release.
     */
    private final EventLoopGroup eventLoopGroup = new NioEventLoopGroup();//线程池
    private final Bootstrap bootstrap = new Bootstrap();
    final private long lastReceiveTime = 0;// 最新一次数据通讯时间

    // 记录拓展字段 排除策略
    final private Map<String, UserFieldExclusionStrategy> exclusionStrategies = new HashMap<>();

    /**
     * Current connection; it is replaced on each connect, and a still-connected one is
     * disconnected first.
     */
    private ChatClient chatClient;
    private RoomInfoEntity roomInfo; //房间基本信息
    /**
     * UI Handler that receives status codes, echoed messages and the posted connect task; it is
     * also handed to ChatClientHandler when a channel is built.
     */
    private Handler handler;//消息句柄

    ///////////////  发消息 心跳 保活连接 /////////////////////////
    private Timer heartbeatTimer;
    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so startKeepAlive creates fresh
     * ones every time.
     */
    private TimerTask heartbeatTask;

    private ChatSocketManager() {
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true)
                //系统链接等待队列返现数量，操作系统限制
                .option(ChannelOption.SO_BACKLOG, 10000)
                //端口复用
                .option(ChannelOption.SO_REUSEADDR, true)
                //禁用Nagle算法：数据不在缓冲区累积，立即发送
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_LINGER, 0)
                .option(ChannelOption.SO_KEEPALIVE, true)
                //读取数据的缓存区
                .option(ChannelOption.SO_RCVBUF, 8192)
                //发送数据的缓存区
                .option(ChannelOption.SO_SNDBUF, 8192)
                //建立链接的超时时间(毫秒)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15000)
                .option(ChannelOption.SO_TIMEOUT, 5000);
        bootstrap.group(eventLoopGroup);
        // The initializer reads this.handler when each channel is initialised, not when the
        // bootstrap is built, so inbound data goes to the handler stored by the latest connect.
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {

            @Override
            protected void initChannel(SocketChannel channel) throws Exception {
                initPipeline(channel);
            }

            protected void initPipeline(SocketChannel ch) throws Exception {
                ChannelPipeline pipeline = ch.pipeline();
                // Frames start with a 2-byte length that counts itself: a length field of 7 gives
                // a 7-byte frame (7 - 2 + 2), and stripping the first 2 bytes passes the remaining
                // 5 bytes on to ChatDecoder.
                pipeline.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, -2, 2));
                pipeline.addLast(new ChatDecoder());
                pipeline.addLast(new ChatEncoder());
                // Inbound bytes pass through the frame decoder, then ChatDecoder, then
                // ChatClientHandler; ChatEncoder handles outbound writes.
                pipeline.addLast(new ChatClientHandler(ChatSocketManager.this.handler));
            }
        });

    }

    /**
     * Checks instance again under the class lock before creating it, so callers that race past the
     * first check do not each build a manager.
     */
    public static ChatSocketManager getInstance() {
        if (instance == null) {
            synchronized (ChatSocketManager.class) {
                if (instance == null) {
                    instance = new ChatSocketManager();
                }
            }
        }
        return instance;
    }


    /**
     * 进入房间之初，建立连接
     */
    public void connect(RoomInfoEntity roomInfo, Handler handler, boolean isReconnect) {
        // Room info and handler are stored first, so reconnect, login and the senders use the
        // values from the latest call.
        this.roomInfo = roomInfo;
        this.handler = handler;
        // An existing live connection is closed and dropped before a new client is created.
        if (chatClient != null && chatClient.isConnected()) {
            LogUtil.errorWithTag(TAG, "-----mChatClient.isConnect----");
            chatClient.disconnect();
            chatClient = null;
        }

        try {
            // With an empty gateway IP no connection is attempted.
            if (!TextUtils.isEmpty(roomInfo.getG_ip())) {
                chatClient = new ChatClient();
                String servPort = "" + roomInfo.getG_port();
                int port = defaultPort;
                // When the port text is non-empty, the room's port replaces defaultPort and code
                // 80002 is sent to the handler before the connect task is posted.
                if (!TextUtils.isEmpty(servPort)) {
                    port = roomInfo.getG_port();
                    handler.sendEmptyMessage(80002);
                }

                if (isReconnect) {
                    LogUtil.errorWithTag("SSSSSSSSSS", "connectServer: 2021/8/3=====>重连发送同步请求");
                }
                final ChatConnectTask task = new ChatConnectTask(chatClient, bootstrap, roomInfo.getG_ip(), port);
                // The connect runs as a Runnable on the Handler's thread rather than inline, so
                // handler must be non-null; any exception here is only logged.
                handler.post(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NONet", "connectServer error = " + e.toString());
        }
    }

    /**
     * 登录
     */
    public void login() {
        // The uid comes from the logged-in user when there is one, otherwise from the room info,
        // where the room uid also serves as nickname; Long.parseLong throws NumberFormatException
        // on a non-numeric uid, and that is not a JSONException.
        try {
            long uid;
            String nickName;
            if (AppContext.currentUser == null) {
                uid = roomInfo.getUid();
                nickName = String.valueOf(uid);
            } else {
                uid = Long.parseLong(AppContext.currentUser.getUid());
                nickName = AppContext.currentUser.getNickname();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msghead", buildMsgHead(1));
            JSONObject msgBody = new JSONObject();
            msgBody.put("token", roomInfo.getRoom_token());
            msgBody.put("uid", uid);
            msgBody.put("msgid", 1);
            msgBody.put("nickname", nickName);
            msgBody.put("", 1);
            jsonObject.put("", msgBody);
            // Heartbeats start only after the login packet has been written; send reports a failed
            // write to the handler as 80012.
            send(jsonObject.toString());
            startKeepAlive();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.error(e.toString());
        }
    }

    /**
     * Copies only IP, port and token into the stored room info, so a later reconnect uses the new
     * address; it does nothing before the first connect.
     */
    public void updateRoomInfo(RoomInfoEntity newRoomInfo) {
        // 修改token
        if (roomInfo != null) {
            roomInfo.setG_ip(newRoomInfo.getG_ip());
            roomInfo.setG_port(newRoomInfo.getG_port());
            roomInfo.setRoom_token(newRoomInfo.getRoom_token());
        }
    }

    /**
     * Reuses the room info and handler stored by the last connect, with isReconnect set to true.
     */
    public void reconnect() {
        connect(roomInfo, handler, true);
    }

    public boolean isConnected() {
        return chatClient != null && chatClient.isConnected();
    }

    ///////////////////保活部分//////////////////
    public void startKeepAlive() {
        // Cancelling first means a repeated call, for example on each login, replaces the previous
        // heartbeat timer instead of adding a second one.
        stopKeepAlive();
        LogUtil.errorWithTag(TAG, "----------startkeepAlive------------");
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
        }
        heartbeatTask = new KeepAliveTask();
        heartbeatTimer = new Timer();
        if (heartbeatTask != null)
            heartbeatTimer.schedule(heartbeatTask, heartbeatDelay, heartbeatPeriod);
    }


    public void stopKeepAlive() {
        LogUtil.errorWithTag(TAG, "----------TimerTask-----stopMicHeart-------");
        // Works when nothing is scheduled, since both fields may be null.
        if (heartbeatTimer != null) heartbeatTimer.cancel();
        if (heartbeatTask != null) heartbeatTask.cancel();
        heartbeatTimer = null;
        heartbeatTask = null;
    }

    private class KeepAliveTask extends TimerTask {

        @Override
        public void run() {
            LogUtil.errorWithTag(TAG, "----------TimerTask------------");
            // Sends a head-only packet with msgid 7; notify is true, so a failed heartbeat write
            // is not reported to the UI.
            try {
                // 心跳
                sendSimpleMsg(7, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /////////////////// 数据拼接//////////////////////
    private JSONObject buildMsgHead(int msgId) throws JSONException {
        // Without room info an empty head is returned instead of throwing.
        if (roomInfo == null) return new JSONObject();
        long uid;
        if (AppContext.currentUser == null) {
            uid = roomInfo.getUid();
        } else {
            uid = Long.parseLong(AppContext.currentUser.getUid());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgid", msgId);
        jsonObject.put("", roomInfo.getRid());
        jsonObject.put("uid", uid);
        // msgid 3, the id used for chat messages here, gets transmode 1; every other id gets 0.
        if (msgId == 3) jsonObject.put("transmode", 1);
        else jsonObject.put("transmode", 0);
        return jsonObject;
    }

    /**
     * 构建消息头实体
     */
    private MsgHeadEntiry buildMsgHeadEntity(int msgId) {
        // Entity form of buildMsgHead for Gson; unlike buildMsgHead it has no room-info check and
        // throws NullPointerException if called before connect.
        MsgHeadEntiry headEntiry = new MsgHeadEntiry();
        headEntiry.setUid(AppContext.currentUser == null ? roomInfo.getUid() : Long.parseLong(AppContext.currentUser.getUid()));
        headEntiry.setMsgid(msgId);
        headEntiry.setRid(roomInfo.getRid());
        if (msgId == 3) headEntiry.setTransmode(1);
        else headEntiry.setTransmode(0);
        return headEntiry;
    }

    private JSONObject buildSelfInfoJson() {
        return buildUserWealthJson(AppContext.currentUser);
    }

    private JSONObject buildUserInfoJson(UserEntity userinfo) {
        // Returns null for a null user, since buildUserWealthJson would throw on it.
        if (userinfo == null) return null;
        return buildUserWealthJson(userinfo);
    }

    private JSONObject buildUserWealthJson(UserEntity userinfo) {
        // Only wealth, credit and identity are copied; a JSONException leaves a partly filled
        // object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wealth", userinfo.getWealth());
            jsonObject.put("credit", userinfo.getCredit());
            jsonObject.put("identity", userinfo.getIdentity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 发送只含消息头的信令
     *
     * @param msgid  信令
     * @param notify 为 true 时发送失败不通知 UI
     * @throws JSONException
     */
    private void sendSimpleMsg(int msgid, boolean notify) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msghead", buildMsgHead(msgid));
        jsonObject.put("", new JSONObject());
        writeToServer(jsonObject.toString(), notify);
    }

    ///////////////////// 数据写入/////////////////////////
    private void writeToServer(String msg, boolean notify) {
        LogUtil.errorWithTag(TAG, "post json msg =" + msg);
        try {
            // Every message gets the "\r\n" terminator; a false return from sendMessage triggers
            // 80012 unless notify is true, and any exception, including a null chatClient before
            // connect, is caught and printed.
            if (!chatClient.sendMessage(msg + "\r\n")) {
                LogUtil.errorWithTag(TAG, "writeMsgToServer()");
                if (!notify) handler.sendEmptyMessage(80012);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(String msg) {
        // Regular sends pass notify false, so each failed write is reported to the UI as 80012.
        writeToServer(msg, false);
    }


    /**
     * 数据通知 UI
     */
    private void notifyHandler(String msg) {
        // After release the handler is null and the message is dropped; otherwise the JSON text
        // goes to the UI with what 80000.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 80000;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * 发聊天
     *
     * @param cmid     信令
     * @param srcUser  发送方 用户
     * @param dstUser  接收方 用户
     * @param content  内容
     * @param isPublic 与内容同时为空时不发送
     */
    public void sendChatMsg(int cmid, UserEntity srcUser, UserEntity dstUser, String content, String isPublic) {
        //// 发对象 或内容空  回调 异常
        if (null != srcUser && null != AppContext.currentUser) {
            // Empty content and empty isPublic together mean nothing to send: a toast is shown and
            // no packet goes out.
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(isPublic)) {
                ToastUtils.showShort(EMPTY);
                return;
            }

            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.msghead = buildMsgHeadEntity(cmid);

            SpeakMsgBodyEntity msgBody = new SpeakMsgBodyEntity();
            msgBody.content = content;
            // Uid strings are parsed with Integer.parseInt, so a non-numeric or out-of-int-range
            // uid throws NumberFormatException.
            msgBody.srcuid = Integer.parseInt(srcUser.getUid());
            msgBody.srcnickname = srcUser.getNickname();
            msgBody.srcos = Integer.parseInt("1");
            // fillUserState writes the host-status fields into srcUser itself, so the caller's
            // entity is changed.
            msgBody.sender = fillUserState(srcUser);
            // Without a receiver the dst fields stay unset, which is the group-chat case used by
            // sendTextMsg.
            if (dstUser != null) {
                msgBody.dstuid = Integer.parseInt(dstUser.getUid());
                msgBody.dstnickname = dstUser.getNickname();
                msgBody.dstos = dstUser.getOs(); // 目标用户 操作系统
                msgBody.getter = dstUser; // 聊天 接收方 参数

            }
            chatMsgEntity.msgbody = msgBody;

            // Serialized with the extended-field exclusion strategy before the echo below changes
            // the head, so the server receives msgid cmid.
            String jsonStr = toJsonWithExclusion(chatMsgEntity);
            send(jsonStr);
            LogUtil.errorWithTag(TAG, "jsonStr = " + jsonStr);
            // 自己发的消息在本地回显
            if (cmid == 3 && TextUtils.equals(srcUser.getUid(), AppContext.currentUser.getUid())) {
                // The echo reuses the same entity with msgid -33, letting the UI tell a local echo
                // from a server message; because send already ran, the server copy keeps msgid 3.
                chatMsgEntity.msghead.setMsgid(-33);
                notifyHandler(toJsonWithExclusion(chatMsgEntity));
            }
        } else {
            ToastUtils.showShort("聊天发送对象为空，请重新登录");
        }

    }

    public void sendEmojiMsg(int cmid, UserEntity srcUser, ExpressionEntity expeEntity) {
        //// 发送对象为空时提示
        if (null != srcUser && null != AppContext.currentUser) {
            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
            chatMsgEntity.msghead = buildMsgHeadEntity(cmid);

            SpeakMsgBodyEntity msgBody = new SpeakMsgBodyEntity();
            msgBody.srcuid = Integer.parseInt(srcUser.getUid());
            msgBody.srcnickname = srcUser.getNickname();
            msgBody.srcos = Integer.parseInt("1");
            msgBody.sender = fillUserState(srcUser);

            // expeEntity must be non-null; its content becomes the message text.
            msgBody.content = expeEntity.getContent();
            MsgEmojEntity msgEmojEntity = new MsgEmojEntity();
            msgEmojEntity.setId(expeEntity.getId());
            msgEmojEntity.setSource_url(expeEntity.getSource_url());
            msgEmojEntity.setType(expeEntity.getType());
            // Only type 1 expressions carry a result value; other types send id, source URL and
            // type alone.
            if (expeEntity.getType() == 1)
                msgEmojEntity.setResult(expeEntity.getResult());
            msgBody.emoj = msgEmojEntity;
            chatMsgEntity.msgbody = msgBody;

            String jsonStr = toJsonWithExclusion(chatMsgEntity);
            send(jsonStr);
            // 自己发的消息在本地回显
            if (cmid == 3 && TextUtils.equals(srcUser.getUid(), AppContext.currentUser.getUid())) {
                chatMsgEntity.msghead.setMsgid(-33);
                notifyHandler(toJsonWithExclusion(chatMsgEntity));
            }

        } else {
            ToastUtils.showShort("聊天发送对象为空，请重新登录");
        }

    }

    public UserEntity fillUserState(UserEntity userEntity) {
            // Every value comes from MicStatusManager's host status, not from the passed user;
            // booleans become 1/0 ints, except is_truelove, which becomes the string "1" or "0".
            userEntity.setIs_new_user(MicStatusManager.getInstance().getHostStatus().isNewUser() ? 1 : 0);
            userEntity.setLove_level(MicStatusManager.getInstance().getHostStatus().getTrueLoveLevel());
            userEntity.setTrue_love_brage(MicStatusManager.getInstance().getHostStatus().getTrue_love_brage());
            userEntity.setIs_host(MicStatusManager.getInstance().getHostStatus().isRoomOwnerOrHost() ? 1 : 0);

            userEntity.setIs_truelove(MicStatusManager.getInstance().getHostStatus().isTrueLove() ? "1" : "0");
            userEntity.setParams(MicStatusManager.getInstance().getHostStatus().getParams());

        return userEntity;
    }

    /**
     * 普通聊天 群聊
     */
    public void sendTextMsg(String content, String isPublic) throws JSONException {
        // Group chat: msgid 3 from the current user with no receiver, which also triggers the
        // local echo.
        sendChatMsg(3, AppContext.currentUser, null, content, isPublic);
    }

    /**
     * 发送给指定用户的聊天
     */
    public void sendTextMsgTo(UserEntity getter, int type, String content, String isPublic) throws JSONException {
        // Same as sendTextMsg but with getter filled in as the receiver.
        sendChatMsg(3, AppContext.currentUser, getter, content, isPublic);
    }

    public void sendEmoji(ExpressionEntity expeEntity)
            throws JSONException {
        // Sent as msgid 3 from the current user, so it is echoed locally like text chat.
        sendEmojiMsg(3, AppContext.currentUser, expeEntity);
    }

    /////////////////////////////////

    public void release() {
        LogUtil.errorWithTag("music_log", "------- release -----");
        // Teardown order: stop the heartbeat so no write hits a closed client, close the client,
        // stop the Netty threads, drop pending Handler callbacks, then clear the singleton.
        stopKeepAlive();
        if (chatClient != null) chatClient.disconnect();
        // A shut-down event loop group cannot be restarted, so this manager cannot connect again;
        // clearing instance makes getInstance build a new one.
        eventLoopGroup.shutdownGracefully();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        instance = null;
    }

    //////////////////////////
    public String toJsonWithExclusion(BaseEntity object) {
        // 按排除策略序列化聊天消息
        if (exclusionStrategies.get("chat_exclusion_key") == null) {
            // The strategy is created once and cached under one key; a new Gson is still built on
            // every call.
            UserFieldExclusionStrategy extendedFieldExclusionStrategy = new ExtendedFieldExclusionStrategy();
            exclusionStrategies.put("chat_exclusion_key", extendedFieldExclusionStrategy);
        }
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategies.get("chat_exclusion_key")).create();
        String jsonStr = gson.toJson(object);
        return jsonStr;
    }

    public String toJson3(BaseEntity object) {
        // Plain Gson with no exclusion strategy, so every field the default Gson rules include is
        // written.
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(object);
        return json;
    }

    public void sendNotifyMsg(String uid, int notifyType) {
        NotifyMsgEntity updateEntity = new NotifyMsgEntity();
        // A msgid 218 notification carrying a target uid string and a notify type; unlike chat it
        // is not echoed to the UI.
        updateEntity.msghead = buildMsgHeadEntity(218);
        NotifyMsgBodyEntity msgBodyEntity = new NotifyMsgBodyEntity();
        msgBodyEntity.uid = uid;
        msgBodyEntity.notifyType = notifyType;
        updateEntity.msgbody = msgBodyEntity;
        send(toJsonWithExclusion(updateEntity));
    }

}
