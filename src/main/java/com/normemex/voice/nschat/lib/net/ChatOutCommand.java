/*
 * Base for outbound commands that write into a ByteBuf handed in through setBuffer, which
 * ChatEncoder calls before writeBody; the write helpers throw if no buffer has been set.
 */
package com.normemex.voice.nschat.lib.net;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public abstract class ChatOutCommand {
    private ByteBuf buffer;

    public ByteBuf getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public abstract void writeBody();

    public void writeString(String content) {
        writeBytes(content.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(byte[] content) {
        // An empty array writes nothing, not even a zero length; for longer arrays only the low 16
        // bits of the length are written, so 70000 bytes would be prefixed as 4464.
        if (content.length > 0) {
            buffer.writeShort(content.length);
            buffer.writeBytes(content);
        }
    }

    public void writeByte(byte value) {
        buffer.writeByte(value);
    }

    public void writeShort(short value) {
        buffer.writeShort(value);
    }

    public void writeInt(int value) {
        buffer.writeInt(value);
    }

    public void writeLong(long value) {
        buffer.writeLong(value);
    }
}
