/*
 * Groups the five showcase sections of a profile, each a UserResBean with its own count and
 * entries. A section the answer omits stays null, so readers check each one before use.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * What a user shows on their profile, by section.
 */
public class UserDressInfo extends BaseEntity {
    private UserResBean relation;
    private UserResBean photo;
    private UserResBean giftwall;
    private UserResBean frame;
    private UserResBean badge;

    public UserResBean getRelation() {
        return relation;
    }

    public UserResBean getPhoto() {
        return photo;
    }

    public UserResBean getGiftwall() {
        return giftwall;
    }

    public UserResBean getFrame() {
        return frame;
    }

    public UserResBean getBadge() {
        return badge;
    }
}
