package com.normemex.voice.common.data.model;

/**
 * One tab of the room-category / friend tab bar: its id and its title.
 */
public class FriendTabTitleEntity extends BaseEntity {
    private String tab_name;
    /**
     * Identifies the tab; tab_name is only the text shown on it.
     */
    private int tab_id;

    public String getTab_name() {
        return tab_name;
    }

    public int getTab_id() {
        return tab_id;
    }

    public FriendTabTitleEntity(String tab_name, int tab_id) {
        this.tab_name = tab_name;
        this.tab_id = tab_id;
    }
}
