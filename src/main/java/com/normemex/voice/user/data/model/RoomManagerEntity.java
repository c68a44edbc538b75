package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A room the user manages, shown with its owner's head and name.
 */
public class RoomManagerEntity extends BaseEntity {
    private String nickname;
    private String headimage;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }
}
