package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The room a related user is in ("0" = none).
 */
public class EnterRoomEntity extends BaseEntity {
    /**
     * A string, so test it against "0" as text; it is null when absent.
     */
    private String rid;

    public String getRid() {
        return rid;
    }
}
