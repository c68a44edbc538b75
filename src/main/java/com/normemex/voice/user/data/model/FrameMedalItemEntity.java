/*
 * Describes one avatar frame or medal item: its image, its unlock and level class, two type
 * strings, and the int flags can_set and dressed. It also holds an isSelect boolean that nothing
 * else in the class reads or sets.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * 头像框/勋章
 */
public class FrameMedalItemEntity extends BaseEntity {
    private String img;
    private int unlock_class;
    private String r_type;
    private int level_class;
    /**
     * can_set and dressed are ints, not booleans, and this class does not interpret them.
     */
    private int can_set;
    private int dressed;
    private String type;

    public int getDressed() {
        return dressed;
    }

    public void setDressed(int dressed) {
        this.dressed = dressed;
    }

    /**
     * isSelect starts false and changes only through setSelect. It does not depend on dressed or
     * can_set.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getUnlock_class() {
        return unlock_class;
    }

    public void setUnlock_class(int unlock_class) {
        this.unlock_class = unlock_class;
    }

    public String getR_type() {
        return r_type;
    }

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public int getLevel_class() {
        return level_class;
    }

    public void setLevel_class(int level_class) {
        this.level_class = level_class;
    }

    public int getCan_set() {
        return can_set;
    }

    public void setCan_set(int can_set) {
        this.can_set = can_set;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
