/*
 * Tracks one local image or video queued for upload: its path, the file name after upload, media
 * type, Qiniu token data, a success flag, a qnId and a Uri.
 */
package com.normemex.voice.user.data.model;

import android.net.Uri;

import com.normemex.voice.common.data.model.QiniuTokenEntity;

import java.io.Serializable;

public class LocalDeployMediaData implements Serializable {
    public static int TYPE_PIC = 0x00;
    public static int TYPE_VIDEO = 0x01;
    /**
     * TYPE_ADD is -1, the same value mediaType starts with, so a new instance reads as TYPE_ADD
     * until mediaType is set. The TYPE_ constants are static but not final.
     */
    public static int TYPE_ADD = -0x01;
    public String mediaPath = "";//图片或视频数据.文件地址
    public String fileName = "";//本次上传后的文件名称
    public int mediaType = -1;//媒体类型
    public QiniuTokenEntity mQiniuTokenEntity = null;//七牛TOKEN数据
    public boolean uploadResult = false;//文件是否上传成功
    public int qnId = -1;
    public Uri uri;
}
