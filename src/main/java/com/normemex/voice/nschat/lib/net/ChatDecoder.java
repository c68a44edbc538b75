/*
 * Turns each inbound ByteBuf into a ChatReadCommand holding decompressed UTF-8 text, for
 * ChatClientHandler to relay.
 */
package com.normemex.voice.nschat.lib.net;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

public class ChatDecoder extends MessageToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, Object msg, List out) throws Exception {
        decodeCommand(ctx, (ByteBuf) msg, out);
    }

    protected void decodeCommand(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        try {
            // Any failure, such as a buffer shorter than its length prefix or an exception from
            // decompression, is logged and adds nothing to out, so that buffer produces no read
            // event; MessageToMessageDecoder releases the input buffer afterwards either way.
            ChatReadCommand decode = new ChatReadCommand(in).decodeText();
            out.add(decode);
        } catch (Exception e) {
            String errorDesc = e.toString();
            Log.e("MessageEncoder", "dd---------errorDesc--------" + errorDesc);
        }
    }
}
