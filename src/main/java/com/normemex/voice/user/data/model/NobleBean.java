package com.normemex.voice.user.data.model;

/**
 * Pairs a noble name with imageuUrl, which holds an int rather than a string.
 */
public class NobleBean {
    public String nobleName;
    public int imageuUrl;

    public int getImageuUrl() {
        return imageuUrl;
    }

    public void setImageuUrl(int imageuUrl) {
        this.imageuUrl = imageuUrl;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }
}
