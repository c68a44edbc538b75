package com.normemex.voice.user.event;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * Each key is produced by IdGenerator at class load, so the values are fixed only for one process
 * run; compare keys by reference to these fields, never by a literal string copied from a log.
 */
public class EventKeys {
    /**
     * Keys are unique only as far as generateShortId guarantees it; the numbering carries no
     * meaning, and reordering or removing a field changes nothing for the others.
     */
    public static final String eventKey1 = IdGenerator.generateShortId();
    public static final String eventKey2 = IdGenerator.generateShortId();
    public static final String eventKey3 = IdGenerator.generateShortId();
    public static final String eventKey4 = IdGenerator.generateShortId();
    public static final String eventKey5 = IdGenerator.generateShortId();
    public static final String eventKey6 = IdGenerator.generateShortId();
    public static final String eventKey7 = IdGenerator.generateShortId();
    public static final String eventKey8 = IdGenerator.generateShortId();
    public static final String eventKey9 = IdGenerator.generateShortId();
    public static final String eventKey10 = IdGenerator.generateShortId();
    public static final String eventKey11 = IdGenerator.generateShortId();
    public static final String eventKey12 = IdGenerator.generateShortId();
    public static final String eventKey13 = IdGenerator.generateShortId();
    public static final String eventKey14 = IdGenerator.generateShortId();
    public static final String eventKey15 = IdGenerator.generateShortId();
    public static final String eventKey16 = IdGenerator.generateShortId();
    public static final String eventKey17 = IdGenerator.generateShortId();
    public static final String eventKey18 = IdGenerator.generateShortId();
    public static final String eventKey19 = IdGenerator.generateShortId();
    public static final String eventKey20 = IdGenerator.generateShortId();
    public static final String eventKey21 = IdGenerator.generateShortId();
    public static final String eventKey22 = IdGenerator.generateShortId();
    public static final String eventKey23 = IdGenerator.generateShortId();
    public static final String eventKey24 = IdGenerator.generateShortId();
    public static final String eventKey25 = IdGenerator.generateShortId();
    public static final String eventKey26 = IdGenerator.generateShortId();
    public static final String eventKey27 = IdGenerator.generateShortId();
    public static final String eventKey28 = IdGenerator.generateShortId();
    public static final String eventKey29 = IdGenerator.generateShortId();
    public static final String eventKey30 = IdGenerator.generateShortId();
    public static final String eventKey31 = IdGenerator.generateShortId();
    /**
     * The only key built with an argument; slot 32 is taken by this named key, so numbering jumps
     * from 31 to 33.
     */
    public static final String chatEventKey = IdGenerator.generateShortId("chat");
    public static final String eventKey33 = IdGenerator.generateShortId();
    public static final String eventKey34 = IdGenerator.generateShortId();
    public static final String eventKey35 = IdGenerator.generateShortId();
    public static final String eventKey36 = IdGenerator.generateShortId();
    public static final String eventKey37 = IdGenerator.generateShortId();
    public static final String eventKey38 = IdGenerator.generateShortId();
    public static final String eventKey39 = IdGenerator.generateShortId();
    public static final String eventKey40 = IdGenerator.generateShortId();
    public static final String eventKey41 = IdGenerator.generateShortId();
    public static final String eventKey42 = IdGenerator.generateShortId();
    public static final String eventKey43 = IdGenerator.generateShortId();
    public static final String eventKey44 = IdGenerator.generateShortId();
    public static final String eventKey45 = IdGenerator.generateShortId();
    public static final String eventKey46 = IdGenerator.generateShortId();
    public static final String eventKey47 = IdGenerator.generateShortId();
    public static final String eventKey48 = IdGenerator.generateShortId();
    public static final String eventKey49 = IdGenerator.generateShortId();
    public static final String eventKey50 = IdGenerator.generateShortId();
    public static final String eventKey51 = IdGenerator.generateShortId();
    public static final String eventKey52 = IdGenerator.generateShortId();
    public static final String eventKey53 = IdGenerator.generateShortId();
    public static final String eventKey54 = IdGenerator.generateShortId();
    public static final String eventKey55 = IdGenerator.generateShortId();
    public static final String eventKey56 = IdGenerator.generateShortId();
}
