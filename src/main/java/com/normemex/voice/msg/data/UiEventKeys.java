/*
 * Holds UI-layer event keys as static strings, each set once at class initialization by its own
 * IdGenerator.generateShortId("ui") call. They are not compile-time constants, so senders and
 * observers must read these fields.
 */
package com.normemex.voice.msg.data;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * @description: UI层事件键值管理类
 */
public class UiEventKeys {

    public static final String UI_EVENT_KEY_A = IdGenerator.generateShortId("ui");

    public static final String UI_EVENT_KEY_B = IdGenerator.generateShortId("ui");

    public static final String UI_EVENT_KEY_C = IdGenerator.generateShortId("ui");

    public static final String UI_EVENT_KEY_D = IdGenerator.generateShortId("ui");

    public static final String UI_EVENT_KEY_E = IdGenerator.generateShortId("ui");

    // Keys read under these names.
    public static final String MESSAGE_COUNT = IdGenerator.generateShortId("ui");
    public static final String SYSTEM_MSG_RECEIVED = IdGenerator.generateShortId("ui");
    public static final String TRUTH_WORD_CLICK = IdGenerator.generateShortId("ui");
}
