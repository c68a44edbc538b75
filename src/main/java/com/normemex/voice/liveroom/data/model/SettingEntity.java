/*
 * Describes one settings row, built in code through its six-argument constructor. The name, icon
 * and four boolean toggles (manager, forbiddenWords, black, host) are set there. The toggles and
 * the name can be changed later through setters, but the icon cannot.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One row of the user-card settings menu (host, manager, mute, report, block, follow) and its
 * toggles.
 */
public class SettingEntity extends BaseEntity {
    private String name;
    /**
     * An int with no setter, so it is fixed once the constructor runs.
     */
    private int icon;
    private boolean manager;
    private boolean forbiddenWords;
    private boolean black;
    private boolean host;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean isForbiddenWords() {
        return forbiddenWords;
    }

    public void setForbiddenWords(boolean forbiddenWords) {
        this.forbiddenWords = forbiddenWords;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    /**
     * The four booleans follow one after another, so passing them in the wrong order still
     * compiles but swaps the toggles. Keep the order: manager, forbiddenWords, black, host.
     */
    public SettingEntity(String name, int icon, boolean manager, boolean forbiddenWords, boolean black, boolean host) {
        this.name = name;
        this.icon = icon;
        this.manager = manager;
        this.forbiddenWords = forbiddenWords;
        this.black = black;
        this.host = host;
    }
}
