/*
 * Outbound command carrying one string, written as its UTF-8 bytes compressed with ZipUtils behind
 * a short length; ChatReadCommand reverses these steps.
 */
package com.normemex.voice.nschat.lib.net;

import com.normemex.voice.nschat.lib.codec.ZipUtils;

import java.nio.charset.StandardCharsets;

public class ChatWriteCommand extends ChatOutCommand {

    private final String content;

    public ChatWriteCommand(String content) {
        this.content = content;
    }

    @Override
    public void writeBody() {
        writeBytes(ZipUtils.compress(content.getBytes(StandardCharsets.UTF_8)));
    }
}
