package com.normemex.voice.common.data.model;

/**
 * The envelope every API answer comes in: {"code": 200, "message": "...", "data": ...}. Code 200
 * means success; callers check it themselves.
 */
public class BaseResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * There is no setter for data; it stays null unless filled by reflection, such as a JSON
     * reader.
     */
    public T getData() {
        return data;
    }
}
