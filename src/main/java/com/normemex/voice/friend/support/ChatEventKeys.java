/*
 * Defines event keys, each computed once when the class initialises by calling
 * IdGenerator.generateShortId with the prefix "chat". The later names are aliases that reuse
 * earlier keys, so code posting under one name and code observing under its alias meet on the same
 * string.
 */
package com.normemex.voice.friend.support;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

public class ChatEventKeys {
    /**
     * These fields are set at class initialisation, not at compile time, so they cannot serve as
     * switch case labels.
     */
    public static final String chatEvent1 = IdGenerator.generateShortId("chat");
    public static final String chatEvent2 = IdGenerator.generateShortId("chat");
    public static final String chatEvent3 = IdGenerator.generateShortId("chat");
    public static final String chatEvent4 = IdGenerator.generateShortId("chat");
    public static final String chatEvent5 = IdGenerator.generateShortId("chat");
    public static final String chatEvent6 = IdGenerator.generateShortId("chat");
    public static final String chatEvent7 = IdGenerator.generateShortId("chat");
    public static final String chatEvent8 = IdGenerator.generateShortId("chat");
    public static final String chatEvent9 = IdGenerator.generateShortId("chat");
    public static final String chatEvent10 = IdGenerator.generateShortId("chat");
    public static final String chatEvent11 = IdGenerator.generateShortId("chat");

    // Keys read under these names; a name set to another key is the same event seen from the other side (poster / observer).
    public static final String closeRecord = IdGenerator.generateShortId("chat");
    /**
     * closeRecord and playFinished each get a fresh id of their own instead of aliasing a numbered
     * key.
     */
    public static final String playFinished = IdGenerator.generateShortId("chat");
    /**
     * uploadResult is the very same string as chatEvent2, just as uploadDone is chatEvent11 and
     * recordVoiceText is chatEvent3.
     */
    public static final String uploadResult = chatEvent2;
    public static final String uploadDone = chatEvent11;
    public static final String recordVoiceText = chatEvent3;
}
