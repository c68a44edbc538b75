package com.normemex.voice.common.data.model;

/**
 * Steps of a progress bar: how many steps (size), how far (progressNum) and which style (type).
 */
public class ProgressViewEntity extends BaseEntity {
    /**
     * Not checked against size: a value below 0 or above size is stored as given.
     */
    private int progressNum;
    private int size;
    private int type;

    public int getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(int progressNum) {
        this.progressNum = progressNum;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
