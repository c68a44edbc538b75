/*
 * Owns the chat connection: connect blocks until the bootstrap's connect attempt finishes and
 * keeps the resulting channel, sendMessage wraps a string in a ChatWriteCommand for the pipeline,
 * and disconnect tears the channel down. The MSG_ codes are the Message what-values used with the
 * Android Handler, of which ChatClientHandler posts MSG_CONNECTED, MSG_READ, MSG_DISCONNECTED and
 * MSG_ERROR.
 */
package com.normemex.voice.nschat.lib.net;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import com.normemex.voice.nschat.lib.connect.start.ChannelConnector;

public class ChatClient implements ChannelConnector {


    public final static int MSG_READ = 80000;
    public final static int MSG_CONNECTED = 80001;
    public final static int MSG_RETRY = 80002;
    public final static int MSG_DISCONNECTED = 80004;
    public final static int MSG_ERROR = 80008;
    public final static int MSG_TIMEOUT = 80012;
    public final static int MSG_RECONNECT = 80016;

    Channel channel;

    public static final String TAG = "c";

    @Override
    public void connect(Bootstrap bootstrap, String host, int port) {
        try {
            ChannelFuture connect = bootstrap.connect(host, port);

            // get() blocks until the attempt ends and throws if it failed, so on failure the
            // channel field keeps its previous value; awaitUninterruptibly then returns at once
            // because the future is already done.
            connect.get();
            connect.awaitUninterruptibly();
            channel = connect.channel();

        } catch (Exception e) {
            Log.e("Chat", e.toString());
            e.printStackTrace();
        }
    }


    public boolean sendMessage(String msg) {
        if (channel == null) {
            Log.i(TAG, "聊天通道为空");
            return false;
        }

        if (channel.isActive() && channel.isWritable()) {
            // A CRLF is appended before compression, so "hi" is sent as "hi\r\n"; true means the
            // write was queued, not that it reached the server.
            ChatWriteCommand cmd = new ChatWriteCommand(msg + "\r\n");
            channel.writeAndFlush(cmd);
            return true;
        } else {
            if (!channel.isActive()) {
                Log.i(TAG, "聊天通道未连接");
            } else if (!channel.isWritable()) {
                Log.i(TAG, "聊天通道连接，但不可写");
            }
        }
        return false;
    }

    public boolean isConnected() {
        return channel != null && channel.isActive();
    }

    /**
     * Safe to call repeatedly; channel is nulled so later sends return false and isConnected
     * reports false. A channel the app closes itself posts no disconnect (its handler leaves first).
     */
    public void disconnect() {
        try {
            if (this.channel != null) {
                // pipeline.remove by class throws when the handler is absent, hence the check;
                // removing it before closing also keeps its channelInactive from setting
                // AppFlags.enabled back to true.
                if (this.channel.pipeline().get(ChatClientHandler.class) != null) {
                    this.channel.pipeline().remove(ChatClientHandler.class);
                }
                this.channel.disconnect();
                this.channel.close();
                this.channel = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
