package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A manager of the host's room: uid, head and name.
 */
public class RoomManagerEntity extends BaseEntity {
    private String uid;
    private String nickname;
    /**
     * Field names follow the JSON keys. headimage is null when the answer omits it.
     */
    private String headimage;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }
}
