package com.normemex.voice.msg.constant;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

public class EventKeys {



    /**
     * Each key comes from IdGenerator at class load, so compare keys by reference to these fields,
     * never by a literal string.
     */
    public static final String EVENT_KEY_A = IdGenerator.generateId();
    public static final String EVENT_KEY_B = IdGenerator.generateId();
    public static final String EVENT_KEY_C = IdGenerator.generateId();
    public static final String EVENT_KEY_D = IdGenerator.generateId();
    public static final String EVENT_KEY_E = IdGenerator.generateId();
}
