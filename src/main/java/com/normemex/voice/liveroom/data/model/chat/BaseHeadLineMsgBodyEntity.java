package com.normemex.voice.liveroom.data.model.chat;

/**
 * Base of the headline (runway) message bodies of msgid 25; type picks the concrete body (30 gift-
 * more, 31 noble, 35 up-wall, others generic).
 */
public class BaseHeadLineMsgBodyEntity extends BaseMsgBodyEntity {
    /**
     * Subclasses must not declare their own type field, or Gson rejects the duplicate name.
     */
    private int type;

    public int getType() {
        return type;
    }
}
