package com.normemex.voice.common.data.model;

/**
 * A head tap in an H5 page: the room and user it names and the state it asks for.
 */
public class WebViewHeaderEntity extends BaseEntity {
    /**
     * rid and uid arrive as strings; convert them before numeric use.
     */
    private String rid;
    private String uid;
    private int state;

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }
}
