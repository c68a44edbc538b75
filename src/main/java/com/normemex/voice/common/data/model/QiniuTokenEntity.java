package com.normemex.voice.common.data.model;

/**
 * One Qiniu upload ticket: the upload token and the object key to store the file under.
 */
public class QiniuTokenEntity extends BaseEntity {
    /**
     * token and key come as one pair; use both from the same object.
     */
    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
