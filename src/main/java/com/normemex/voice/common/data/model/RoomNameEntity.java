package com.normemex.voice.common.data.model;

/**
 * A room's name (nickname) as the server holds it.
 */
public class RoomNameEntity extends BaseEntity {
    /**
     * The room's name arrives under the key nickname.
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
