/*
 * Groups eight MicEntity references, one per named slot mic1 to mic8, as a plain BaseEntity data
 * holder. Each slot is read and written separately, there is no indexed access, and any slot may
 * be null.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class HeartResultEntity extends BaseEntity {


    /**
     * Slots default to null, and setters store the caller's reference without copying.
     */
    private MicEntity mic1;

    private MicEntity mic2;

    private MicEntity mic3;

    private MicEntity mic4;

    private MicEntity mic5;
    private MicEntity mic6;
    private MicEntity mic7;
    private MicEntity mic8;

    public MicEntity getMic1() {
        return mic1;
    }

    public void setMic1(MicEntity mic1) {
        this.mic1 = mic1;
    }

    public MicEntity getMic2() {
        return mic2;
    }

    public void setMic2(MicEntity mic2) {
        this.mic2 = mic2;
    }

    public MicEntity getMic3() {
        return mic3;
    }

    public void setMic3(MicEntity mic3) {
        this.mic3 = mic3;
    }

    public MicEntity getMic4() {
        return mic4;
    }

    public void setMic4(MicEntity mic4) {
        this.mic4 = mic4;
    }

    public MicEntity getMic5() {
        return mic5;
    }

    public void setMic5(MicEntity mic5) {
        this.mic5 = mic5;
    }

    public MicEntity getMic6() {
        return mic6;
    }

    public void setMic6(MicEntity mic6) {
        this.mic6 = mic6;
    }

    public MicEntity getMic7() {
        return mic7;
    }

    public void setMic7(MicEntity mic7) {
        this.mic7 = mic7;
    }

    public MicEntity getMic8() {
        return mic8;
    }

    public void setMic8(MicEntity mic8) {
        this.mic8 = mic8;
    }

    /**
     * Builds the text by string concatenation, so a null slot prints as "null" and a filled slot
     * prints whatever MicEntity's own toString returns; for example, with only mic1 set the output
     * ends in ", mic8=null}".
     */
    @Override
    public String toString() {
        return "HeartResultEntity{" +
                "mic1=" + mic1 +
                ", mic2=" + mic2 +
                ", mic3=" + mic3 +
                ", mic4=" + mic4 +
                ", mic5=" + mic5 +
                ", mic6=" + mic6 +
                ", mic7=" + mic7 +
                ", mic8=" + mic8 +
                '}';
    }
}
