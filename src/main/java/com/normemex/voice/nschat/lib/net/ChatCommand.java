/*
 * Base for inbound commands: wraps a received ByteBuf and offers big-endian reads, where readBytes
 * and readString take a signed two-byte length followed by that many bytes. Subclasses give a
 * name, say whether they are binary and implement decode, which fills their fields from the
 * buffer.
 */
package com.normemex.voice.nschat.lib.net;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.nio.charset.StandardCharsets;

public abstract class ChatCommand {
    private final ByteBuf buffer;
    private ChannelHandlerContext context;

    public ChatCommand(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public ChannelHandlerContext getContext() {
        return context;
    }

    public void setContext(ChannelHandlerContext context) {
        this.context = context;
    }

    public boolean isReply() {
        return false;
    }


    public abstract String getName();

    public abstract boolean isBinary();

    public abstract ChatCommand decode();

    public byte readByte() {
        return buffer.readByte();
    }

    public short readShort() {
        return buffer.readShort();
    }

    public int readInt() {
        return buffer.readInt();
    }

    public long readLong() {
        return buffer.readLong();
    }

    public byte[] readBytes() {
        // The length is a signed short, so a prefix of 0x8000 or more reads as negative and the
        // array allocation throws NegativeArraySizeException; a buffer holding fewer bytes than
        // the length makes readBytes throw.
        int length = buffer.readShort();
        byte[] content = new byte[length];
        buffer.readBytes(content);
        return content;
    }

    public String readString() {
        // Same framing as readBytes, with the bytes decoded as UTF-8: prefix 0x0002 followed by
        // the bytes of "hi" yields "hi".
        int length = readShort();
        byte[] content = new byte[length];
        buffer.readBytes(content);
        return new String(content, StandardCharsets.UTF_8);
    }
}
