package com.normemex.voice.common.base;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * Each key gets a fresh value when the class loads, so its identity lasts only for one process and
 * must not be stored.
 */
public class EventKeyHolder {

    public static final String eventKeyA = IdGenerator.generateId();
    public static final String eventKeyB = IdGenerator.generateId();
    public static final String eventKeyC = IdGenerator.generateId();
    public static final String eventKeyD = IdGenerator.generateId();
    public static final String eventKeyE = IdGenerator.generateId();
    public static final String eventKeyF = IdGenerator.generateId();
    public static final String eventKeyG = IdGenerator.generateId();
}
