package com.normemex.voice.common.data.model;

/**
 * One row of a user's action menu (follow, block, report): label, icon and the two toggles it
 * shows.
 */
public class UserJurisdictionEntity extends BaseEntity {
    private String name;
    private int icon;
    /**
     * black and follow hold the row's toggle states; they and name have setters, so a built row
     * can change, but icon cannot.
     */
    private boolean black;
    private boolean follow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public UserJurisdictionEntity(String name, int icon, boolean black, boolean follow) {
        this.name = name;
        this.icon = icon;
        this.black = black;
        this.follow = follow;
    }
}
