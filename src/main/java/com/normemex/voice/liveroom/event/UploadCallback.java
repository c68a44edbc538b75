package com.normemex.voice.liveroom.event;

/**
 * <p>description：图片上传回调</p>
 */
public interface UploadCallback {
    /**
     * @param success   是否上传成功
     * @param imgUrl      上传成功时为图片地址，失败时为空字符串
     */
    void onResult(boolean success, String imgUrl);
}
