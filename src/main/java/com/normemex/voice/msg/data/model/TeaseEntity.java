/*
 * Wraps the single tease text string delivered inside the tease response, with a getter and
 * setter.
 */
package com.normemex.voice.msg.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class TeaseEntity extends BaseEntity {
    private String tease;

    public String getTease() {
        return tease;
    }

    public void setTease(String tease) {
        this.tease = tease;
    }

}
