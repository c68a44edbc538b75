/*
 * Relays chat channel events to an Android Handler as Messages, so consumers run on that Handler's
 * looper rather than on the Netty event-loop thread. It posts MSG_CONNECTED when the channel
 * becomes active, MSG_READ with the decoded text for each ChatReadCommand, MSG_DISCONNECTED when
 * the channel goes inactive and MSG_ERROR on exceptions. It also sets the shared AppFlags.enabled
 * flag, false while connected and true once the channel is inactive.
 */
package com.normemex.voice.nschat.lib.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import com.normemex.voice.nschat.lib.codec.AppFlags;

public class ChatClientHandler extends ChannelInboundHandlerAdapter {

    private final Handler handler;

    public ChatClientHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Each override calls super first, which passes the event on to the next handler in the
        // pipeline before the Android Handler is notified.
        super.channelActive(ctx);
        AppFlags.enabled = false;
        handler.sendMessage(handler.obtainMessage(ChatClient.MSG_CONNECTED, null));
        Log.e("ChatClientHandler","channelActive222");
        Log.d("SSSSSSSSSSSSSS", "连接聊天服务器 success");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.e("ChatClientHandler","channelInactive");
        AppFlags.enabled = true;
        handler.sendEmptyMessage(ChatClient.MSG_DISCONNECTED);
        Log.e("NONet", "channelInactive");
    }


    // Replaces the handler looper's message queue with a new one built through its boolean constructor
    private void disableQueueBlocking() {
        try {
            final Field mQueue = Looper.class.getDeclaredField("mQueue");
            mQueue.setAccessible(true);
            Constructor<?>[] cons = Class.forName("android.os.MessageQueue").getDeclaredConstructors();
            for (Constructor<?> con : cons) {
                con.setAccessible(true);
                Class<?>[] ts = con.getParameterTypes();
                for (Class<?> t : ts) {
                    if (t.getName().equalsIgnoreCase("boolean")) {
                        mQueue.set(handler.getLooper(), con.newInstance(true));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(ChatClient.MSG_DISCONNECTED);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // super forwards msg to later handlers as well; only ChatReadCommand instances, which
        // ChatDecoder produces, are posted, and any other object is ignored here.
        super.channelRead(ctx, msg);
        Log.e("ChatClientHandler","channelRead333");
        if (msg == null) {
            return;
        }

        if (!(msg instanceof ChatReadCommand)) {
            return;
        }
        ChatReadCommand chatReadCommand = (ChatReadCommand) msg;
        String text = chatReadCommand.getText();
        // The Message obj is the text alone; the command and its buffer are not passed to the
        // Handler.
        handler.sendMessage(handler.obtainMessage(ChatClient.MSG_READ, text));
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
        Log.e("ChatClientHandler","channelReadComplete4444");
        // Flushes any writes that handlers queued on this channel during the read batch.
        ctx.flush();
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
        Log.e("ChatClientHandler","channelRegistered111");
    }


    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
        Log.e("ChatClientHandler","channelUnregistered");
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception also goes on to the next handler; this handler does not close the channel,
        // it only posts MSG_ERROR with a null obj.
        super.exceptionCaught(ctx, cause);
        handler.sendMessage(handler.obtainMessage(ChatClient.MSG_ERROR, null));
        Log.e("ChatClientHandler","exceptionCaught");
    }


}
