package com.normemex.voice.common.data.model;

/**
 * Answer of the login SMS request: how many messages were sent to the number so far.
 */
public class MessageCount extends BaseEntity {
    /**
     * The count as the server reports it; 0 when never set.
     */
    private int send_times;

    public int getSend_times() {
        return send_times;
    }
}
