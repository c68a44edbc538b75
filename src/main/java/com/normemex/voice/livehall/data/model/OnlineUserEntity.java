package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A user in a room, shown by head and sex ("1" = male).
 */
public class OnlineUserEntity extends BaseEntity {
    private String headimage;
    /**
     * Compared as text: "1" is male, and any other value is not.
     */
    private String sex;

    public String getHeadimage() {
        return headimage;
    }

    public String getSex() {
        return sex;
    }
}
