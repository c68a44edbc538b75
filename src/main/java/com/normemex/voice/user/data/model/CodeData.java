/*
 * Wraps a single int code with a getter and setter, nothing more.
 */
package com.normemex.voice.user.data.model;

public class CodeData {

    private int mcode;

    public int getMcode() {
        return mcode;
    }

    public void setMcode(int mcode) {
        this.mcode = mcode;
    }

}
