package com.normemex.voice.common.utils;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * None of these is a compile-time constant. Each is computed by generateShortId when the class
 * initializes, so they cannot be switch case labels or annotation values. Refer to the field,
 * never a copied literal.
 */
public class LiveBusKeys {


    /**
     * Fields initialize in declaration order, and distinctness depends wholly on generateShortId.
     * Nothing here checks for duplicates.
     */
    public static final String uiEvent1 = IdGenerator.generateShortId("ui");

    public static final String uiEvent2 = IdGenerator.generateShortId("ui");
    public static final String uiEvent3 = IdGenerator.generateShortId("ui");
    public static final String uiEvent4 = IdGenerator.generateShortId("ui");
    public static final String uiEvent5 = IdGenerator.generateShortId("ui");
    /**
     * The only key made with the "task" prefix.
     */
    public static final String taskEvent1 = IdGenerator.generateShortId("task");

    public static final String uiEvent6 = IdGenerator.generateShortId("ui");
    public static final String uiEvent7 = IdGenerator.generateShortId("ui");
    public static final String uiEvent8 = IdGenerator.generateShortId("ui");

    /**
     * Made with the no-prefix overload, unlike the prefixed keys around it.
     */
    public static final String plainEvent1 = IdGenerator.generateShortId();
    public static final String plainEvent2 = IdGenerator.generateShortId();
    public static final String plainEvent3 = IdGenerator.generateShortId();

    public static final String uiEvent9 = IdGenerator.generateShortId("ui");
    public static final String uiEvent10 = IdGenerator.generateShortId("ui");
    public static final String uiEvent11 = IdGenerator.generateShortId("ui");
    public static final String uiEvent12 = IdGenerator.generateShortId("ui");
    public static final String uiEvent13 = IdGenerator.generateShortId("ui");
    public static final String uiEvent14 = IdGenerator.generateShortId("ui");
    public static final String uiEvent15 = IdGenerator.generateShortId("ui");
    public static final String uiEvent16 = IdGenerator.generateShortId("ui");
    public static final String uiEvent17 = IdGenerator.generateShortId("ui");
    public static final String uiEvent18 = IdGenerator.generateShortId("ui");
    public static final String uiEvent19 = IdGenerator.generateShortId("ui");
    public static final String uiEvent20 = IdGenerator.generateShortId("ui");
    public static final String uiEvent21 = IdGenerator.generateShortId("ui");
    public static final String uiEvent22 = IdGenerator.generateShortId("ui");
    public static final String uiEvent23 = IdGenerator.generateShortId("ui");
    public static final String uiEvent24 = IdGenerator.generateShortId("ui");

    //聊天消息相关
    public static final String chatEvent1 = IdGenerator.generateShortId("chat");
    public static final String chatEvent2 = IdGenerator.generateShortId("chat");
    public static final String chatEvent3 = IdGenerator.generateShortId("chat");
    public static final String chatEvent4 = IdGenerator.generateShortId("chat");

    public static final String uiEvent25 = IdGenerator.generateShortId("ui");
    public static final String uiEvent26 = IdGenerator.generateShortId("ui");
    public static final String uiEvent27 = IdGenerator.generateShortId("ui");
    public static final String uiEvent28 = IdGenerator.generateShortId("ui");
    public static final String uiEvent29 = IdGenerator.generateShortId("ui");
    public static final String uiEvent30 = IdGenerator.generateShortId("ui");
    public static final String uiEvent31 = IdGenerator.generateShortId("ui");
    public static final String uiEvent32 = IdGenerator.generateShortId("ui");
    public static final String uiEvent33 = IdGenerator.generateShortId("ui");
    public static final String uiEvent34 = IdGenerator.generateShortId("ui");
    public static final String uiEvent35 = IdGenerator.generateShortId("ui");
    public static final String uiEvent36 = IdGenerator.generateShortId("ui");
    public static final String uiEvent37 = IdGenerator.generateShortId("ui");
    public static final String uiEvent38 = IdGenerator.generateShortId("ui");
    public static final String uiEvent39 = IdGenerator.generateShortId("ui");
    public static final String uiEvent40 = IdGenerator.generateShortId("ui");
    public static final String uiEvent41 = IdGenerator.generateShortId("ui");

    public static final String plainEvent4 = IdGenerator.generateShortId();
    public static final String plainEvent5 = IdGenerator.generateShortId();
    public static final String plainEvent6 = IdGenerator.generateShortId();
    public static final String plainEvent7 = IdGenerator.generateShortId();
    public static final String plainEvent8 = IdGenerator.generateShortId();
    public static final String plainEvent9 = IdGenerator.generateShortId();
    public static final String plainEvent10 = IdGenerator.generateShortId();
    public static final String plainEvent11 = IdGenerator.generateShortId();
    public static final String plainEvent12 = IdGenerator.generateShortId();
    public static final String plainEvent13 = IdGenerator.generateShortId();

    public static final String uiEvent42 = IdGenerator.generateShortId("ui");
    public static final String uiEvent43 = IdGenerator.generateShortId("ui");
    public static final String uiEvent44 = IdGenerator.generateShortId("ui");
    public static final String uiEvent45 = IdGenerator.generateShortId("ui");
    public static final String uiEvent46 = IdGenerator.generateShortId("ui");
    public static final String plainEvent14 = IdGenerator.generateShortId();
    public static final String uiEvent47 = IdGenerator.generateShortId("ui");
    public static final String uiEvent48 = IdGenerator.generateShortId("ui");
    public static final String uiEvent49 = IdGenerator.generateShortId("ui");
    public static final String uiEvent50 = IdGenerator.generateShortId("ui");
    public static final String uiEvent51 = IdGenerator.generateShortId("ui");
    public static final String uiEvent52 = IdGenerator.generateShortId("ui");
    public static final String uiEvent53 = IdGenerator.generateShortId("ui");
    public static final String uiEvent54 = IdGenerator.generateShortId("ui");
    public static final String uiEvent55 = IdGenerator.generateShortId("ui");
    public static final String uiEvent56 = IdGenerator.generateShortId("ui");
    public static final String uiEvent57 = IdGenerator.generateShortId("ui");
    public static final String uiEvent58 = IdGenerator.generateShortId("ui");
    public static final String uiEvent59 = IdGenerator.generateShortId("ui");
    public static final String uiEvent60 = IdGenerator.generateShortId("ui");
    public static final String uiEvent61 = IdGenerator.generateShortId("ui");
    public static final String uiEvent62 = IdGenerator.generateShortId("ui");
    public static final String uiEvent63 = IdGenerator.generateShortId("ui");



}
