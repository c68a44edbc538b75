package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Target of a true-love red pack: the user on the mic and the room.
 */
public class TruthRedPackArg extends BaseEntity {
    /**
     * The target uid is text while the room id is an int; convert when one is passed where the
     * other kind is expected.
     */
    private String dstuid;
    private int rid;

    public String getDstuid() {
        return dstuid;
    }

    public void setDstuid(String dstuid) {
        this.dstuid = dstuid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
