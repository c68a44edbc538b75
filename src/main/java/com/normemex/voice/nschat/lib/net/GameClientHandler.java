/*
 * Reassembles String reads from the game channel into CRLF-terminated messages and posts each one
 * to an Android Handler as MSG_GAME_RECEIVED, plus MSG_GAME_CONNECTED when the channel becomes
 * active. The partial text is kept per instance, so each channel needs its own handler.
 */
package com.normemex.voice.nschat.lib.net;

import android.os.Handler;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class GameClientHandler extends ChannelInboundHandlerAdapter {
    private final Handler handler;
    private String partial = "";

    public GameClientHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        if (ctx != null) {
            // Closing the channel after an exception ends the connection, and no Message is posted
            // for it.
            ctx.close();
        }
        Log.e("Game", cause.toString());
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        super.channelRead(ctx, msg);
        if (msg == null) {
            return;
        }
        // The cast throws ClassCastException for any read that is not a String, so bytes must
        // already be decoded to String before this handler.
        String res = (String) msg;
        // accumulate fragments until a full line terminated by CRLF arrives
        if (res.endsWith("\r\n")) {
            // Reads "ab" then "c\r\n" post "abc\r\n", CRLF included; partial is cleared after
            // posting.
            res = partial + res;
            handler.sendMessage(handler.obtainMessage(GameClient.MSG_GAME_RECEIVED, res));
            partial = "";
        } else {
            // A chunk with CRLF inside but not at its end is held whole here until a later chunk
            // ends with CRLF.
            partial += res;
        }
    }


    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.e("Game", "channelInactive ---  ");
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        Log.e("Game", "channelActive ---  ");
        handler.sendMessage(handler.obtainMessage(GameClient.MSG_GAME_CONNECTED, null));
    }
}
