/*
 * Holds event keys generated once by IdGenerator when the class loads, so a key has meaning only
 * within one process run. Posters and observers must read the field each time rather than keep its
 * value across runs.
 */
package com.normemex.voice.common.base;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

public class EventKeyHolder {

    public static final String eventKeyA = IdGenerator.generateId();
    public static final String eventKeyB = IdGenerator.generateId();
    public static final String eventKeyC = IdGenerator.generateId();
    public static final String eventKeyD = IdGenerator.generateId();
    public static final String eventKeyE = IdGenerator.generateId();
    public static final String eventKeyF = IdGenerator.generateId();
    public static final String eventKeyG = IdGenerator.generateId();

    // Keys read under these names; a name set to another key is the same event seen from the other side (poster / observer).
    public static final String DELETE_LOCAL_CHAT = IdGenerator.generateId();
    public static final String DELETE_LOCAL_CHAT_DONE = IdGenerator.generateId();
    public static final String OPEN_LINK_URL = IdGenerator.generateId();
    public static final String OPEN_ROOM = IdGenerator.generateId();
    public static final String RELATION_APPLY_ACCEPT = IdGenerator.generateId();
    public static final String RELATION_APPLY_REJECT = IdGenerator.generateId();
    public static final String RELATION_CARD_CLICK = IdGenerator.generateId();
    /**
     * These aliases copy an existing key instead of generating a new one. Posting under
     * OPEN_WEB_URL therefore reaches observers of OPEN_LINK_URL and KEY_OPEN_LINK, and the other
     * pairs work the same way.
     */
    public static final String OPEN_WEB_URL = OPEN_LINK_URL;
    public static final String KEY_OPEN_LINK = OPEN_LINK_URL;
    public static final String INVITE_ROOM = OPEN_ROOM;
    public static final String KEY_ENTER_ROOM = OPEN_ROOM;
    public static final String OPEN_RELATION = RELATION_CARD_CLICK;
    public static final String RELATION_APPLY_FIRST = RELATION_APPLY_ACCEPT;
    public static final String RELATION_APPLY_SECOND = RELATION_APPLY_REJECT;
}
