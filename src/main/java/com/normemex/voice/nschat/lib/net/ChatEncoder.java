/*
 * Outbound encoder for ChatOutCommand objects: the command writes its body into a fresh pooled
 * direct buffer, and a separate small buffer holding the body's size is emitted ahead of it.
 */
package com.normemex.voice.nschat.lib.net;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/**
 * It keeps no per-channel state, so one instance can be added to several pipelines.
 */
@ChannelHandler.Sharable
public class ChatEncoder extends MessageToMessageEncoder {
    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, List out) throws Exception {
        encodeCommand(ctx, (ChatOutCommand) msg, out);
    }

    // writes a two-byte length prefix followed by the command body
    protected void encodeCommand(ChannelHandlerContext ctx, ChatOutCommand command, List<Object> out) throws Exception {
        ByteBuf buffer = PooledByteBufAllocator.DEFAULT.directBuffer();
        command.setBuffer(buffer);
        command.writeBody();
        // The prefix counts the whole body, including the command's own short length inside it: a
        // 10-byte compressed payload makes a 12-byte body and prefix 0x000C; writeShort keeps only
        // the low 16 bits of the size.
        out.add(ctx.alloc().buffer(Short.BYTES).writeShort(buffer.readableBytes()));
        out.add(buffer);
    }
}
