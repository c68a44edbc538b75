/*
 * Wraps one greeting text read from the server; it stays null when the answer omits it.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The user's greeting line.
 */
public class PrologueBean extends BaseEntity {
    private String prologue;

    public String getPrologue() {
        return prologue;
    }
}
