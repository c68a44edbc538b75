/*
 * Inbound chat command whose decodeText reads one length-prefixed block, decompresses it with
 * ZipUtils and stores the result as UTF-8 text; decode simply calls decodeText.
 */
package com.normemex.voice.nschat.lib.net;

import io.netty.buffer.ByteBuf;

import com.normemex.voice.nschat.lib.codec.ZipUtils;

import java.nio.charset.StandardCharsets;

public class ChatReadCommand extends ChatCommand {
    private String text;

    public ChatReadCommand(ByteBuf buffer) {
        super(buffer);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ChatReadCommand decodeText() {
        // Returns this, so ChatDecoder can create, decode and emit the command in one expression.
        byte[] bytes = ZipUtils.decompress(readBytes());
        text = new String(bytes, StandardCharsets.UTF_8);
        return this;
    }


    @Override
    public String getName() {
        return "BinaryReadCommand";
    }

    @Override
    public boolean isBinary() {
        return true;
    }

    @Override
    public ChatCommand decode() {
        return decodeText();
    }
}
