package com.normemex.voice.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Answer of the device activation report: the channel the server settled on.
 */
public class DeviceActiveEntity extends BaseEntity {
    /**
     * The server's channel, which need not equal the one the device reported.
     */
    private String channel;

    public String getChannel() {
        return channel;
    }
}
