/*
 * Holds three ints, gameLen, rid and invite_rid, behind plain accessors with no checks or defaults
 * beyond 0.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class SendInviteEntity extends BaseEntity {
    private int gameLen;

    public int getGameLen() {
        return gameLen;
    }

    public void setGameLen(int gameLen) {
        this.gameLen = gameLen;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getInvite_rid() {
        return invite_rid;
    }

    public void setInvite_rid(int invite_rid) {
        this.invite_rid = invite_rid;
    }

    private int rid;
    /**
     * A separate field from rid; both stay 0 when unset.
     */
    private int invite_rid;
}
