package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The background a bought room background stands for: id, picture kind, title, kind of item and
 * its link.
 */
public class BackInfoEntity extends BaseEntity {
    private int id;
    private String title;
    /**
     * type is a String, not a number, so compare it with equals.
     */
    private String type;
    private String img_extend;
    private String jump_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImg_extend() {
        return img_extend;
    }

    public String getJump_url() {
        return jump_url;
    }
}
