package com.normemex.voice.liveroom.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the host tools panel: a section title, or a tool with icon, name and action (type).
 */
public class HostUtilsEntity extends SectionEntity<Integer> {
    private int res;
    private String title;
    private int type;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The super call stores isHeader and header; res, title and type stay 0 or null until their
     * setters run.
     */
    public HostUtilsEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
