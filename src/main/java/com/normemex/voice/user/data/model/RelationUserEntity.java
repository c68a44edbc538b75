package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The other user of an intimate relation.
 */
public class RelationUserEntity extends BaseEntity {
    /**
     * A string here, while some requests take the uid as a long, so the caller converts it.
     */
    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
