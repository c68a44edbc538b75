package com.normemex.voice.arch.mvvm.event;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the keys of LiveBus events: each call answers a key no other call in this process has
 * answered. The values differ from run to run, so they must not be stored.
 */
public final class IdGenerator {

    private static final AtomicLong COUNTER = new AtomicLong();

    private IdGenerator() {
    }

    public static String generateId() {
        // A random UUID; a repeat is possible only by chance, and the chance is negligible.
        return UUID.randomUUID().toString();
    }

    public static String generateId(String prefix) {
        return prefix + generateId();
    }

    public static String generateShortId() {
        return generateShortId("");
    }

    public static String generateShortId(String prefix) {
        // The counter is shown in base 36, so the 36th call gives prefix + "#10". It is atomic, so
        // two threads never get the same number, and it is shared by all prefixes.
        return prefix + "#" + Long.toString(COUNTER.incrementAndGet(), 36);
    }
}
