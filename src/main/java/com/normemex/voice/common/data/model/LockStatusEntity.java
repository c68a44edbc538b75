/*
 * Holds a single is_lock value as a String behind a plain getter and setter.
 */
package com.normemex.voice.common.data.model;

public class LockStatusEntity extends BaseEntity {

    private String is_lock;

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }
}
