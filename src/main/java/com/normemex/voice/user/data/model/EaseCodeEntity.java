package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Whether the easy sign-in code is switched on (isOpen 1).
 */
public class EaseCodeEntity extends BaseEntity {
    /**
     * Any value other than 1, including the unset 0, means off.
     */
    private int isOpen;

    public int getIsOpen() {
        return isOpen;
    }
}
