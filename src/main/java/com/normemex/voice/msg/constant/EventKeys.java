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

    // Keys read under these names; a name set to another key is the same event seen from the other side (poster / observer).
    public static final String EVENT_KEY_FOLLOW_STATE = IdGenerator.generateId();
    public static final String EVENT_KEY_TEASE = IdGenerator.generateId();
    public static final String EVENT_KEY_TOPICS = IdGenerator.generateId();
    public static final String INVITE_JOIN = IdGenerator.generateId();
    public static final String FOLLOW_STATE = EVENT_KEY_FOLLOW_STATE;
    public static final String TEASE = EVENT_KEY_TEASE;
    public static final String WORD_LIST = EVENT_KEY_TOPICS;
    public static final String INVITE_MSG = INVITE_JOIN;
}
