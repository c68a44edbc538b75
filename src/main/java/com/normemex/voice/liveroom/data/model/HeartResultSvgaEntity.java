/*
 * Holds four SVGA effect addresses, effect1 to effect4, for one heart-beat result. Each is null
 * when the data leaves it out. There are no setters.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The four SVGA effect files of a heart-beat result.
 */
public class HeartResultSvgaEntity extends BaseEntity {
    private String effect1;
    private String effect2;
    private String effect3;
    private String effect4;

    public String getEffect1() {
        return effect1;
    }

    public String getEffect2() {
        return effect2;
    }

    public String getEffect3() {
        return effect3;
    }

    public String getEffect4() {
        return effect4;
    }
}
