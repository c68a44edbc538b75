package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Holds new-item markers for badge, avatar frame, car and dressup. Each has* method returns true
 * for any value above 0, so 1 and 5 both count, while 0 or a negative value does not.
 */
public class NewDressBean extends BaseEntity {
    private int badge;
    private int avatarframe;
    private int car;
    private int dressup; //是否有新的 1有 0没有


    public int getBadge() {
        return badge;
    }

    public int getAvatarframe() {
        return avatarframe;
    }

    public int getDressup() {
        return dressup;
    }

    public boolean hasNewDress() {
        return dressup > 0;
    }

    /**
     * Resets only dressup; the badge, avatarframe and car markers keep their values.
     */
    public void clearState() {
        dressup = 0;
    }

    public boolean hasNewBadge() {
        return badge > 0;
    }

    public boolean hasNewFrame() {
        return avatarframe > 0;
    }

    public boolean hasNewCar() {
        return car > 0;
    }
}
