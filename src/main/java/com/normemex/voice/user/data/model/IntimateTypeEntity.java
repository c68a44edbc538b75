package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One kind of intimate relation: its name (text), id (type) and whether it can be applied for /
 * changed to (1 = yes).
 */
public class IntimateTypeEntity extends BaseEntity {
    private int type;
    private String text;
    /**
     * Both flags have setters and can be changed on the object after loading; 1 means yes.
     */
    private int can_apply;
    private int can_change;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getCan_apply() {
        return can_apply;
    }

    public void setCan_apply(int can_apply) {
        this.can_apply = can_apply;
    }

    public int getCan_change() {
        return can_change;
    }

    public void setCan_change(int can_change) {
        this.can_change = can_change;
    }
}
