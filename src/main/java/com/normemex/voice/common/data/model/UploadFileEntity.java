package com.normemex.voice.common.data.model;

/**
 * One uploaded file as the server answers it: the address it is reachable at.
 */
public class UploadFileEntity extends BaseEntity {
    /**
     * The stored file's address; null if the answer lacks src.
     */
    private String src;

    public String getSrc() {
        return src;
    }
}
