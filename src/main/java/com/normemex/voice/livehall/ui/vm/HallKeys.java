/*
 * Static event keys for the hall screens, each fixed once from IdGenerator.generateShortId when
 * the class is first loaded. Most pass the "hall" argument; defaultKey passes an empty one. Two
 * fields are aliases rather than new keys: taskListKey holds the same string as taskKey, and
 * KEY_SIGN_IN the same as signInKey, so code using either name of a pair works with one key.
 */
package com.normemex.voice.livehall.ui.vm;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * 大厅事件键
 */
public class HallKeys {

    public static final String roomListKey = IdGenerator.generateShortId("hall");
    public static final String bannerKey = IdGenerator.generateShortId("hall");
    public static final String categoryKey = IdGenerator.generateShortId("hall");
    public static final String defaultKey = IdGenerator.generateShortId("");
    public static final String rankKey = IdGenerator.generateShortId("hall");
    public static final String searchKey = IdGenerator.generateShortId("hall");
    public static final String giftListKey = IdGenerator.generateShortId("hall");
    public static final String followKey = IdGenerator.generateShortId("hall");

    public static final String historyKey = IdGenerator.generateShortId("hall");
    public static final String recommendKey = IdGenerator.generateShortId("hall");
    public static final String taskKey = IdGenerator.generateShortId("hall");
    public static final String signInKey = IdGenerator.generateShortId("hall");
    public static final String noticeKey = IdGenerator.generateShortId("hall");
    public static final String shareKey = IdGenerator.generateShortId("hall");

    /**
     * Must stay below taskKey, since Java rejects a forward reference to a static field in a
     * static initialiser.
     */
    public static final String taskListKey = taskKey;
    public static final String signStatusKey = IdGenerator.generateShortId("hall");
    /**
     * Same value as signInKey, not a separately generated key.
     */
    public static final String KEY_SIGN_IN = signInKey;
    public static final String listKey = IdGenerator.generateShortId("hall");
    public static final String randomTitleKey = IdGenerator.generateShortId("hall");
    public static final String setRoomInfoKey = IdGenerator.generateShortId("hall");

}
