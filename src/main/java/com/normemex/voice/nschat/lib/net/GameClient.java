/*
 * Holds the game connection: connect waits for the bootstrap's connect attempt and keeps the
 * channel, sendMessage writes a raw String when the channel is active and writable, and disconnect
 * closes the channel and clears the field. MSG_GAME_RECEIVED and MSG_GAME_CONNECTED are the
 * what-codes GameClientHandler posts to its Android Handler.
 */
package com.normemex.voice.nschat.lib.net;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import com.normemex.voice.nschat.lib.connect.start.ChannelConnector;

public class GameClient implements ChannelConnector {

    public final static int MSG_GAME_RECEIVED = 90000;
    public final static int MSG_GAME_CONNECTED = 90001;
    ChannelFuture connectFuture;
    Channel channel;

    private final String TAG = "GameClient";

    @Override
    public void connect(Bootstrap bootstrap, String host, int port) {
        try {
            connectFuture = bootstrap.connect(host, port);
            if (null != connectFuture) {
                // get() throws on a failed attempt, leaving channel unchanged;
                // awaitUninterruptibly returns at once after it.
                connectFuture.get();
                connectFuture.awaitUninterruptibly();
                channel = connectFuture.channel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean sendMessage(String msg) {

        if (channel == null) {
            Log.i(TAG, "12游戏通道为空");
            return false;
        }

        if (channel.isActive() && channel.isWritable()) {
            // The String itself goes down the pipeline with no CRLF added and no command wrapping,
            // unlike ChatClient; true only means the write was queued.
            channel.writeAndFlush(msg);
            return true;
        } else {
            if (!channel.isActive()) {
                Log.i(TAG, "12游戏通道未连接");
            } else if (!channel.isWritable()) {
                Log.i(TAG, "12游戏通道连接，但不可写");
            }
        }
        return false;
    }


    public boolean isConnected() {
        return channel != null && channel.isActive();
    }

    public void disconnect() {
        Log.v("ChatClient", "ChatClient disconnect...");
        try {
            // No handler is removed first, unlike ChatClient, so GameClientHandler still sees
            // channelInactive, which only logs.
            if (this.channel != null) {
                this.channel.disconnect();
                this.channel.close();
                this.channel = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
