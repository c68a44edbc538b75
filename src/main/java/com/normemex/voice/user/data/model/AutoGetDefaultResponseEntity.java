package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The user's automatic reply setting: on/off (status), kind (type), text, picture and the storage
 * of the picture (response_third).
 */
public class AutoGetDefaultResponseEntity extends BaseEntity {
    /**
     * Status and type are strings, so compare them as text rather than as numbers. Any field left
     * unset stays null.
     */
    private String status;
    private String type;
    private String response_text;
    private String response_image;
    private String response_third;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getResponse_text() {
        return response_text;
    }

    public String getResponse_image() {
        return response_image;
    }

    public String getResponse_third() {
        return response_third;
    }
}
