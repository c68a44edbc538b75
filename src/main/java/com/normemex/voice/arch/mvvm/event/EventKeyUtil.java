package com.normemex.voice.arch.mvvm.event;

/**
 * Event keys for pages that make their own: a fresh key, or a fresh key marked with a name.
 */
public final class EventKeyUtil {

    private EventKeyUtil() {
    }

    public static String getEventKey() {
        return IdGenerator.generateId();
    }

    public static String getEventKey(String name) {
        // For name "chat" the key is "chat_" followed by a random UUID.
        return IdGenerator.generateId(name + "_");
    }
}
