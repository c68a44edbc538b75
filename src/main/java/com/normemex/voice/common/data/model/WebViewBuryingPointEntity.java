package com.normemex.voice.common.data.model;

/**
 * A tracking event asked for by an H5 page: the event id to record.
 */
public class WebViewBuryingPointEntity extends BaseEntity {
    /**
     * The event id is carried under the key msg.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
