package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Answer of the music file upload: stored key, size, length in seconds and the storage (third).
 */
public class UploadMusicResponseEntity extends BaseEntity {
    private String key;
    /**
     * Size and duration are text even though duration counts seconds; parse before arithmetic.
     */
    private String size;
    private String duration;
    /**
     * An int code that also reads 0 when the field is missing.
     */
    private int third;

    public String getKey() {
        return key;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public int getThird() {
        return third;
    }
}
